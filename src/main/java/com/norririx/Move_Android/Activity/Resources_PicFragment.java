/*
 * Shows picture-album categories as tabs over a ViewPager, with one fragment per category built by
 * FragmentFoctory. The category list comes from the response cached in shared preferences when
 * present, otherwise from /cs/pictureAlbumCategory, whose reply reaches the handler as message
 * 90001. Both paths end in getPictureChannel, which fills the tab titles, caches the raw response
 * and installs the pager adapter. A rightward fling on the first tab closes the screen, as does
 * the back area in the title bar.
 */
package com.norririx.Move_Android.Activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norririx.Move_Android.BaseClass.BaseUmengCountFragmentActivity;
import com.norririx.Move_Android.Fragment.FragmentFoctory;
import com.norririx.Move_Android.Logic.Login;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.AsyncTaskHttpRequest;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.HttpHelp;
import com.norririx.Move_Android.Util.ResolveData;
import com.norririx.Move_Android.Util.SetLayoutMargin;
import com.norririx.Move_Android.View.PagerSlidingTabStrip;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Resources_PicFragment extends BaseUmengCountFragmentActivity {

	private DialogShow dialogShow;
	private String getResult;
	private LinearLayout back_image_lin;
	
	private HttpHelp httphelp = null;
	private JSONObject jsonobj = null;
	private JSONArray jsonresult = null;
	private Login login = null;
	private String[] TITLE = {};
	private ResolveData resolveData = null;
	
	private PagerSlidingTabStrip indicator = null;
	private ViewPager pager = null;
	private Context context = null;
	private GestureDetector gestureDetector = null;
	/**
	 * Index of the selected page, read by the fling handler.
	 */
	private int positions;
	/**
	 * Shared-preferences key under which the raw category response is cached.
	 */
	private String result_sp = "resources_pic_result";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.frag_pic);
		
		 httphelp = new HttpHelp(this);
		 context = this;
		 back_image_lin =  (LinearLayout) findViewById(R.id.title_Back_Image_lin);
		 back_image_lin.setOnClickListener(onClick);
		 new SetLayoutMargin().setLinearLayoutMargin(back_image_lin, 20, 0, 0, 0);
		 
		 resolveData = new ResolveData();
		 
		 dialogShow = new DialogShow(this);
		 pager = (ViewPager) findViewById(R.id.pager);
		 indicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
		 indicator.setShouldExpand(true);
		 // The tab strip's height is 88 px for each 1280 px of screen height; a 1920 px screen
		 // gives 132 px.
		 LinearLayout.LayoutParams llTabPageIndicator = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,Constant.PHONE_SCREEN_HEIGHT*88/1280);
		 indicator.setLayoutParams(llTabPageIndicator);
		 indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int position) {
					positions = position;
					// Both branches refresh the strip and highlight the selected tab's text.
					if (position > 0) {
						indicator.notifyDataSetChanged();
						indicator.setSelectTabTextColor(position);
					} else {
						indicator.notifyDataSetChanged();
						indicator.setSelectTabTextColor(0);
					}
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}
				
				@Override
				public void onPageScrollStateChanged(int state) {
				}
		});
		 
		 gestureDetector = new GestureDetector(new TabHostTouch());
		
		 View.OnTouchListener gestureListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {

			return gestureDetector.onTouchEvent(event);
		}
		};
		 
		 jsonobj = new JSONObject();
		 // use the cached category list when present, otherwise request it
		 String resultStr = AppData.sp.getString(result_sp, null);
		 if (resultStr == null) {
			 new AsyncTaskHttpRequest(this, handler, GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(jsonobj, 3, 90001, "/cs/pictureAlbumCategory")));
		} else {
			getPictureChannel(resultStr);
		}
	}
		 
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String resultStr = msg.getData().getString("jsonStr");
			JSONArray obj = (JSONArray) msg.obj;
			super.handleMessage(msg);
			// 90001 carries the response under jsonStr; 90004 and 90006 show a fetch-failure toast
			// and leave the pager empty.
			switch (msg.what) {
			case 90001:
				getPictureChannel(resultStr);
				break;
			case 90004:
				Toast.makeText(context, R.string.get_data_fail, Toast.LENGTH_SHORT).show();
				break;
			case 90006:
				Toast.makeText(context, R.string.get_data_fail, Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	
	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.title_Back_Image_lin:
					Resources_PicFragment.this.finish();
					break;
			}
		}
	};
	
	/**
	 * Expects result.categoryList in the JSON; a missing key or malformed text throws
	 * JSONException, which is printed and leaves the screen unchanged. An empty category list also
	 * changes nothing.
	 */
	public void getPictureChannel(String getPictureChannelStr) {
		try {
			jsonresult = (new JSONObject(getPictureChannelStr)).getJSONObject("result").getJSONArray("categoryList");
			if (jsonresult.length() > 0 ) {
				TITLE = new String[jsonresult.length()];
				for (int i =0 ; i < jsonresult.length(); i++) {
					JSONObject obj = jsonresult.getJSONObject(i);
				    // A missing field, or the literal text null, becomes an empty string.
				    String categoryId = obj.has("categoryId") && !"null".equals(obj.getString("categoryId")) ? obj.getString("categoryId") : "";
				    String categoryName = obj.has("categoryName") && !"null".equals(obj.getString("categoryName")) ? obj.getString("categoryName") : "";
				    String categoryType = obj.has("showType") && !"null".equals(obj.getString("showType")) ? obj.getString("showType") : "";
				    TITLE[i] =  categoryName;
				}
				if (jsonresult.length() > 0) {
					// Only a response with at least one category reaches this point, so an empty
					// reply is never cached.
					AppData.sp().edit().putString(result_sp, getPictureChannelStr).commit();
				}
				TabPageIndicatorAdapter adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
				pager.setAdapter(adapter);
				indicator.setViewPager(pager);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Pages follow TITLE order, and each fragment is built from its position and the whole
	 * category array.
	 */
	class TabPageIndicatorAdapter extends FragmentStatePagerAdapter {
		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index within TITLE.
			return TITLE[position % TITLE.length];
		}

		@Override
		public Fragment getItem(int position) {
			return FragmentFoctory.createFragment(position, jsonresult);
		}

		@Override
		public int getCount() {
			return TITLE.length;
		}

	}
	
	/**
	 * Each touch goes to the gesture detector before normal dispatch, so a fling is seen even when
	 * a child view handles the touch.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// a detected fling cancels the touch for the child views
		if (gestureDetector.onTouchEvent(ev)) {
			ev.setAction(MotionEvent.ACTION_CANCEL); 
		}
		return super.dispatchTouchEvent(ev);
	}
	
	// swiping right on the first tab closes the screen
	private class TabHostTouch extends GestureDetector.SimpleOnGestureListener {
		/**
		 * Finishes only when the rightward travel exceeds both 100 px and the vertical travel and
		 * the first tab is selected. From (50,300) to (260,340), 210 > 40 and 210 > 100, so the
		 * screen closes. A leftward fling gives a negative jdzX and never matches.
		 */
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			int jdz = (int) Math.abs(e1.getY() - e2.getY());
			int jdzX = (int) (e2.getX() - e1.getX());
			if (jdzX > jdz && jdzX > 100 && positions == 0) {
				Resources_PicFragment.this.finish();
			}
			return false;
		}
	}
	

}
