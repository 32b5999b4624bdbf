/*
 * Hosts the resources screen: a three-tab pager with a tab strip, top buttons that broadcast menu
 * and message actions, and buttons that open the picture and search screens. On creation it
 * requests picture album categories and caches the raw reply in shared preferences under SP_KEY,
 * but only when the category list is non-empty. onResume repeats the request while nothing is
 * cached. ifQueryOnClick lets only one picture or search screen open until onResume or a result
 * code of 0 resets it. A gesture listener records the video tab's banner position and treats a
 * leftward fling on that tab as a request for the picture screen.
 */
package com.norririx.Move_Android.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.norririx.Move_Android.Adapter.TabPageIndiCatorAdapter;
import com.norririx.Move_Android.Fragment.Resources_VedioFragment;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.AsyncTaskHttpRequest;
import com.norririx.Move_Android.Util.CommonLog;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.SetLayoutMargin;
import com.norririx.Move_Android.View.PagerSlidingTabStrip;
import com.external.viewbadger.BadgeView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资源模块入口页
 * 
 */
@SuppressLint("ResourceAsColor")
public class ResourcesFragment extends Fragment {

	private final String TAG = "ResourcesFragment";
	private CommonLog commonlog;

	/**
	 * Preference key under which the whole category reply text is stored; a null value there means
	 * no reply has been cached yet.
	 */
	public static final String SP_KEY = "sp_key";

	private View mainView;
	private PagerSlidingTabStrip indicator;
	public boolean isFling = false;
	public ViewPager viewPage;
	private TextView pictureTxt;
	private ImageButton queryBtn;


	private Context sContext;
	private TabPageIndiCatorAdapter tpicAdapter;
	// tab栏标题：游戏、应用、视频
	private String[] TITLE = null; 
	
	/**
	 * Cleared when the picture or search screen is launched, and set again in onResume and in
	 * onActivityResult for result code 0.
	 */
	private boolean ifQueryOnClick = true;
	private ImageView menu, msg;
	public BadgeView personalBadge;

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		sContext = getActivity();
		mainView = inflater.inflate(R.layout.resources_channel_layout, null);
		return mainView;
	}
 
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Must run first, because it assigns msg, the view the badge is attached to.
		initMenuView();

		personalBadge = new BadgeView(getActivity(), msg);
		initOldCode();
	}
	
	private void initOldCode()
	{
		commonlog = LogFactory.createLog(TAG);
		// TITLE is built before initWin, which passes it to the pager adapter.
		TITLE = new String[] { getResources().getString(R.string.game_tab_text), getResources().getString(R.string.app_tab_text), getResources().getString(R.string.vedio_tab_text) };
		initWin();
		gestureDetector = new GestureDetector(new TabHostTouch());
		OnTouchListener touchListener = new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return gestureDetector.onTouchEvent(event);
			}
		};

		picTitleThead();
	}

	private void initMenuView() {
		menu = (ImageView) mainView.findViewById(R.id.top_menu);
		menu.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Each top button sends a broadcast whose "msgContent" extra repeats its action
				// string.
				Intent intent = new Intent("com.midero.lebamanger.menuAction");
				intent.putExtra("msgContent",
						"com.midero.lebamanger.menuAction");
				getActivity().sendBroadcast(intent);
			}
		});

		msg = (ImageView) mainView.findViewById(R.id.top_msg);
		msg.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent("com.midero.lebamanger.infoAction");
				intent.putExtra("msgContent",
						"com.midero.lebamanger.infoAction");
				getActivity().sendBroadcast(intent);
			}
		});
	}
	
	/**
	 * Handles only the 90001 reply. A missing or empty categoryList, or a parse error, leaves the
	 * cache unset, so the next onResume asks again.
	 */
	private Handler handler = new Handler() {

		@SuppressWarnings("unused")
		public void handleMessage(android.os.Message msg) {
			final Bundle bundle = msg.getData();
			final String resultStr = bundle.getString("jsonStr");
			final JSONArray obj = (JSONArray) msg.obj;
			super.handleMessage(msg);
			switch (msg.what) {

			// 获取图片专辑分类
			case 90001:
				try {
					JSONArray jsonresult = new JSONObject(resultStr).getJSONObject("result").getJSONArray("categoryList");
					if (jsonresult.length() > 0) {
						// commit writes the preference synchronously before returning.
						AppData.sp().edit().putString(SP_KEY, resultStr).commit();
						 
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		}
	};

	// 图片专辑分类
	public void picTitleThead() {
		// The request carries an empty JSON body.
		JSONObject jsonobj = new JSONObject();

		new AsyncTaskHttpRequest(ResourcesFragment.this, handler,
				GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(
						jsonobj, 3,
						90001, "/cs/pictureAlbumCategory")));
	}

	public void onResume() {
		super.onResume(); 
		AppData.sp.getString(SP_KEY, null);

		if (AppData.sp.getString(SP_KEY, null) == null) {
			picTitleThead();
		}
		ifQueryOnClick = true;
	} 

	public int bannerIndex;

	private GestureDetector gestureDetector = null;

	private void initWin() {
		indicator = (PagerSlidingTabStrip) mainView.findViewById(R.id.indicator);
		indicator.setShouldExpand(true);
		// Scales a height of 88 from a 1280-pixel design, using integer division; a 1920-pixel
		// screen gives 132.
		LayoutParams llTabPageIndicator = new LayoutParams(
				LayoutParams.WRAP_CONTENT, Constant.PHONE_SCREEN_HEIGHT * 88
						/ 1280);
		indicator.setLayoutParams(llTabPageIndicator);

		viewPage = (ViewPager) mainView.findViewById(R.id.pager);

		pictureTxt = (TextView) mainView.findViewById(R.id.resources_layout_picture_txt);
		pictureTxt.setOnClickListener(onClickListener);
		queryBtn = (ImageButton) mainView.findViewById(R.id.resources_channel_query);  
		new SetLayoutMargin().setLinearLayout(queryBtn, 36, 36, 0, 0, 15, 0);
		queryBtn.setOnClickListener(onClickListener);
		
		tpicAdapter = new TabPageIndiCatorAdapter(getActivity()
				.getSupportFragmentManager(), TITLE);

		viewPage.setAdapter(tpicAdapter);
		indicator.setViewPager(viewPage);

		indicator.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int positions) {
				// The stored index is read by the gesture listener and sent to the search screen.
				position = positions;
				// Both branches refresh the strip and colour the selected tab; for page 0 they
				// pass the same value.
				if (position > 0) {
					indicator.notifyDataSetChanged();
					indicator.setSelectTabTextColor(position);
				} else {
					indicator.notifyDataSetChanged();
					indicator.setSelectTabTextColor(0);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int positions) {
				
			}
		});
	}
	
	private class TabHostTouch extends SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			// On the video tab (index 2), records the banner's current screen whenever that
			// fragment's banner exists.
			if (2 == ResourcesFragment.this.position && null != ((Resources_VedioFragment)ResourcesFragment.this.tpicAdapter.getItem(2)).head_resoures_App_Banner)
			{
				bannerIndex = ((Resources_VedioFragment)ResourcesFragment.this.tpicAdapter.getItem(2)).head_resoures_App_Banner.getCurrentScreenIndex();
			}
			return super.onDown(e);
		}
		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// jdz is the unsigned vertical distance and jdzX the signed horizontal one, positive
			// for a leftward swipe. From x 500 to 350 with 40 of vertical travel, jdzX is 150,
			// which beats both 40 and 100, so the picture screen opens when isAbleRun is set.
			int jdz = (int) Math.abs(e1.getY() - e2.getY());
			int jdzX = (int) (e1.getX() - e2.getX());
			// 必须用swipe手势才会触发，不能用scroll
			if ((jdzX > jdz) && (jdzX > 100) && (2 == position)) // 显示精彩视频页时横向滑动
			{
				Resources_VedioFragment item = (Resources_VedioFragment)tpicAdapter.getItem(2);
				if (Resources_VedioFragment.isAbleRun)
				{
					Intent intent = new Intent(getActivity(), Resources_PicFragment.class);
					startActivity(intent);
				}
			}
			// Returning false leaves the fling unconsumed.
			return false;
		}
	}
	
	/**
	 * Starts at 0, the first tab, until a page is selected.
	 */
	private int position; // 当前页索引
 
	// 单击事件
	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.resources_layout_picture_txt:
				if (ifQueryOnClick) {
					ifQueryOnClick = false;
					Intent intent1 = new Intent(getActivity(),Resources_PicFragment.class);
					startActivity(intent1);
				}
				break;
			case R.id.resources_channel_query:
				if (ifQueryOnClick) {
					ifQueryOnClick = false;
					Intent intent = new Intent(getActivity(),Resources_QueryFragment.class);
					// Sends the current tab index as text, for example "1" for the second tab.
					intent.putExtra("typeLogo", "" + ResourcesFragment.this.position);
					startActivityForResult(intent, 0);
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Switches on the result code, not the request code; 0 is RESULT_CANCELED, which re-enables
	 * the buttons at once.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case 0:
			ifQueryOnClick = true;
			break;

		default:
			break;
		}
	}
}
