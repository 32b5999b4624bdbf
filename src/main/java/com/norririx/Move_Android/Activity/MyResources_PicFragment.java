/*
 * Shows picture albums as swipeable tabs, one per category name in a server response. On create it
 * reuses the response cached in shared preferences under "sp_key", or requests it; the reply comes
 * back on the handler as message 90001. getPictureChannel turns that reply into the TITLE array
 * and jsonresult, caches it, and binds the pager and tab strip. Every touch also goes through a
 * gesture detector, and a rightward fling on the first tab closes the screen.
 */
package com.norririx.Move_Android.Activity;

import android.content.Context;
import android.content.SharedPreferences;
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
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norririx.Move_Android.BaseClass.BaseUmengCountFragmentActivity;
import com.norririx.Move_Android.Fragment.FragmentFoctory1;
import com.norririx.Move_Android.Logic.Login;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.AsyncTaskHttpRequest;
import com.norririx.Move_Android.Util.CheckNetwork;
import com.norririx.Move_Android.Util.CheckNetworkCallBack;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.HttpHelp;
import com.norririx.Move_Android.Util.ResolveData;
import com.norririx.Move_Android.Util.SetLayoutMargin;
import com.norririx.Move_Android.View.PagerSlidingTabStrip;
import com.midero.lebamanager.util.WanPuAd;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyResources_PicFragment extends BaseUmengCountFragmentActivity implements CheckNetworkCallBack {

	private HttpHelp httphelp = null;;
	private JSONObject jsonobj = null;
	private JSONArray jsonresult = null;
	private Login login = null;
	private LinearLayout back_image_lin;
	private DialogShow dialogShow;
	private String getResult;

	/** 栏目名 */
	private String[] TITLE = new String[] {};

	private ResolveData resolveData = null;
	/** ViewPagerIndicator */
	private PagerSlidingTabStrip indicator = null;
	private ViewPager pager = null;
	private Context context = null;
	/**
	 * 滑动手势处理器
	 */
	private GestureDetector gestureDetector = null;
	//万朴广告
	private WanPuAd wanPuAd = null;
	private LinearLayout lly_ad;
	/**
	 * 当前PAGER位置
	 */
	private int positions;

	private CheckNetwork checkNetwork = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.frag_pic);

		httphelp = new HttpHelp(MyResources_PicFragment.this);
		context = MyResources_PicFragment.this;
		//万朴广告相关
		wanPuAd = WanPuAd.getInstance(context);

		back_image_lin = (LinearLayout) findViewById(R.id.title_Back_Image_lin);
		back_image_lin.setOnClickListener(onClick);
		new SetLayoutMargin().setLinearLayoutMargin(back_image_lin, 20, 0, 0, 0);
		
		resolveData = new ResolveData();
		dialogShow = new DialogShow(this);

		pager = (ViewPager) findViewById(R.id.pager);
		lly_ad = (LinearLayout) findViewById(R.id.lly_ad);
		indicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
		
		indicator.setShouldExpand(true);

		// The tab strip height is scaled from 88 px on a 1280 px tall screen, so a 1920 px screen
		// gives 1920*88/1280 = 132 px.
		int phoneScreenHeight = Constant.PHONE_SCREEN_HEIGHT;

		LinearLayout.LayoutParams llTabPageIndicator = new LinearLayout.LayoutParams(
		        LinearLayout.LayoutParams.WRAP_CONTENT,
		        phoneScreenHeight*88/1280);
		indicator.setLayoutParams(llTabPageIndicator);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onPageSelected(int position) {
				// Saved so onFling knows whether the user is on the first tab.
				positions = position;
				if (position > 0) {
					indicator.notifyDataSetChanged();
					indicator.setSelectTabTextColor(position);
				} else {
					indicator.notifyDataSetChanged();
					indicator.setSelectTabTextColor(0);
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}
		});
		gestureDetector = new GestureDetector(new TabHostTouch());
		new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};
		
		// 获取分页数据
		jsonobj = new JSONObject();
		// A cached category response skips the network request entirely.
		String resultStr = AppData.sp.getString("sp_key", null);
		if(resultStr == null){
			@SuppressWarnings("unused")
			AsyncTaskHttpRequest asyncHttpRequest = new AsyncTaskHttpRequest(this,
					handler, GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(
					jsonobj, 6, 90001, "/manager/getAlbumCategoryList")));
		}else{
			getPictureChannel(resultStr);
		}
	
	}

	public void networkIsConnected() {
		// Callback from the network check: puts the banner ad into the lly_ad container.
		wanPuAd.showBannerPopAd(lly_ad);
	}

	public void networkNotConnected() {
		
	}
	
	/**
	 * 获取图片频道
	 * */
	public void getPictureChannel(String getPictureChannelStr) {
		try {
			JSONObject jsonObj = new JSONObject(getPictureChannelStr);
			JSONObject resultObj = jsonObj.getJSONObject("result");
			jsonresult = resultObj.getJSONArray("albumCategories");
			if (jsonresult.length() > 0) {
				TITLE = new String[jsonresult.length()];
				for (int i = 0; i < jsonresult.length(); i++) {
					TITLE[i] = jsonresult.getString(i);
				}
				
				if(jsonresult.length() > 0){
					SharedPreferences sp = AppData.sp();
					// The raw string is stored, so the next onCreate parses it again without any
					// request.
					sp.edit().putString("sp_key", getPictureChannelStr).commit();
				}
				
				// The adapter is built only after TITLE is filled, so its count and titles are
				// never read from the empty starting array.
				TabPageIndicatorAdapter adapter = new TabPageIndicatorAdapter(
				getSupportFragmentManager());
				pager.setAdapter(adapter);
				indicator.setViewPager(pager);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			// The reply text travels in the message bundle under "jsonStr".
			String resultStr = b.getString("jsonStr");
			JSONArray result = (JSONArray) msg.obj;
			switch (msg.what) {
			// 分页获取成功
			case 90001:
				getPictureChannel(resultStr);
				break;
			// Both numbers end in the same "get data failed" toast.
			case 90004:
			case 90006:
				Toast.makeText(context, R.string.get_data_fail,
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When the detector reports the event as handled, the event is changed to a cancel before
		// normal dispatch.
		if (gestureDetector.onTouchEvent(ev)) {
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * <p>
	 * TabHost滑动手势响应
	 */
	private class TabHostTouch extends
			android.view.GestureDetector.SimpleOnGestureListener {
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Vertical distance of the fling and signed horizontal distance, positive when moving
			// right. Example: from (50,300) to (250,340) gives jdz = 40 and jdzX = 200, which
			// passes the test below.
			int jdz = (int) Math.abs(e1.getY() - e2.getY());
			int jdzX = (int) (e2.getX() - e1.getX());

			// 值越大识别角度越精细
			if (jdzX > jdz && jdzX > 100) {
				if (positions == 0) {
					// 在第一页向右滑动时关闭页面
					finish();
					// Every branch returns false, so the fling is never reported as consumed.
					return false;
				} else {
					return false;
				}
			} else {
				return false;
			}

		}
	}

	/**
	 * 适配器
	 * */
	class TabPageIndicatorAdapter extends FragmentStatePagerAdapter {

		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Positions from the pager stay below TITLE.length, so the modulo leaves them
			// unchanged.
			return TITLE[position % TITLE.length];
		}

		@Override
		public Fragment getItem(int position) {
			// Each page is built from its index and the whole parsed category array.
			return FragmentFoctory1.createFragment(position,jsonresult);
		}

		@Override
		public int getCount() {
			return TITLE.length;
		}
	}

	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_Back_Image_lin:
				finish();
				break;
			}
		}
	};

}
