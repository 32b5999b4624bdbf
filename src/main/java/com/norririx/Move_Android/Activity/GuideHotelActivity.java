/*
 * Shows hotel recommendations from a GuideInfo in the launching Intent as a swipeable banner of
 * images, with captions for the current image. buildRecommendView flattens each day's list of
 * detail images into one JSON array, arrData, and adds one banner ImageView per entry in the same
 * order. Because of that order, a banner position indexes both the image and its caption data.
 * When the banner scrolls, a broadcast receiver that is registered only between onResume and
 * onPause reads the banner's current index and refreshes the counter and captions. Tapping an
 * image opens a zoomable popup of the same picture.
 */
package com.norririx.Move_Android.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.Model.GuideHotelInfo;
import com.norririx.Move_Android.Model.GuideHotelInfoNextLayer;
import com.norririx.Move_Android.Model.GuideHotelInfoNextLayerImageInfo;
import com.norririx.Move_Android.Model.GuideInfo;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.BannerLayout;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.JsonUtil;
import com.norririx.Move_Android.View.PicPopupWindow;
import com.norririx.Move_Android.View.ZoomableImageView;
import com.norririx.Move_Android.afinal.FinalBitmap;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuideHotelActivity extends BaseUmengCountActivity implements
		View.OnClickListener {
	private final String TAG = "GuideHotelActivity";
	public static final String HOTEL_INFO = "driverInfo";
	public static final String TITLE = "title";

	private TextView tv_base_title_layout_title;

	private GuideHotelInfo hotels;

	private String title;

	private LinearLayout ll_person_center_title_back;

	private LinearLayout line_hori_view;

	/**
	 * Last banner index reported through the scroll broadcast.
	 */
	private int currentScreen = 0;

	private BannerLayout bl;

	private TextView tittleTextView;
	private TextView recommend_Tittle_text1;
	private TextView recommend_Content_text;
	private TextView recommend_Content_text_Description;

	private GuideHotelActivity mycontext;
	private FinalBitmap finalBitmap;
	/**
	 * One object per detail image with day, address, recommend and recommendimg. It stays null
	 * until buildRecommendView finds informations.
	 */
	private JSONArray arrData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_hotel_info_layout);

		// initView runs first because buildRecommendView, called from initData, needs bl,
		// finalBitmap and the caption views to exist already.
		initView();
		initData();
	}

	private void initData() {

		// The GuideInfo is read under the literal key "hotelInfos". Its hotels field must be
		// non-null for buildRecommendView.
		GuideInfo guideinfo = (GuideInfo) getIntent().getSerializableExtra(
				"hotelInfos");
		hotels = guideinfo.hotels;
		title = getIntent().getStringExtra(TITLE);

		buildRecommendView();

	}

	private void initView() {

		mycontext = this;
		finalBitmap = FinalBitmap.create(mycontext);

		tv_base_title_layout_title = (TextView) findViewById(R.id.tv_base_title_layout_title);
		// A null or empty title falls back to the hotel_info string resource.
		if (title == null || "".equals(title)) {
			title = getResources().getString(R.string.hotel_info);// 酒店信息
		}
		tv_base_title_layout_title.setText(title);

		ll_person_center_title_back = (LinearLayout) findViewById(R.id.ll_person_center_title_back);
		ll_person_center_title_back.setOnClickListener(this);

		line_hori_view = (LinearLayout) findViewById(R.id.line_hori_view);
		line_hori_view.setVisibility(View.GONE);

		bl = (BannerLayout) findViewById(R.id.recommend_Banner_guide);
		bl.stopScroll();

		tittleTextView = (TextView) findViewById(R.id.recommend_Tittle_text);
		recommend_Tittle_text1 = (TextView) findViewById(R.id.recommend_Tittle_text1);

		recommend_Content_text = (TextView) findViewById(R.id.recommend_Content_text);

		recommend_Content_text_Description = (TextView) findViewById(R.id.recommend_Content_text_Description);

		// The tapped position selects the arrData entry, so the popup shows the same picture. Any
		// exception, including a JSONException for a bad index, is printed and the popup is
		// skipped.
		bl.setOnItemClickListener(new BannerLayout.OnItemClickListener() {
			@Override
			public void onClick(int position, View childview) {
				try {
					PicPopupWindow picPop = new PicPopupWindow(
							GuideHotelActivity.this,
							R.layout.popup_window_layout, 1);
					ZoomableImageView zoomView = (ZoomableImageView) picPop.mView
							.findViewById(R.id.zoom_view);
					setViewBitmap(arrData, zoomView, position);

					zoomView.setOnClick(picPop);
					picPop.showPopupWindow();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void setViewBitmap(JSONArray aRecommendModelList, View blImage,
			int viewId) throws JSONException {
		// getJSONObject throws JSONException when viewId is outside arrData.
		JSONObject objs = aRecommendModelList.getJSONObject(viewId);
		String imageUriStr = JsonUtil.GetJsonItemDataToString(objs,
				"recommendimg");
		// An empty image path leaves the zoom view without a loaded picture.
		if (!"".equals(imageUriStr)) {
			finalBitmap.display(blImage, Constant.HOST_PIC + imageUriStr);
		}
	}

	private void buildRecommendView() {
		try {
			// When informations is null, arrData stays null and no images are added.
			// setImageRecommend then does nothing because of its null check.
			if (hotels.informations != null) {

				arrData = new JSONArray();
				int isIndex = 0;
				// The banner height is the screen height minus 300: a 1920-pixel screen gives
				// 1620-pixel images.
				int height = getWindowManager().getDefaultDisplay().getHeight() - 300;
				for (int i = 0; i < hotels.getInformations().size(); i++) {
					GuideHotelInfoNextLayer ghinl = hotels.getInformations()
							.get(i);
					String day = ghinl.getDay();
					String address = ghinl.getAddress();
					ArrayList<GuideHotelInfoNextLayerImageInfo> detailsArr = ghinl
							.getDetails();
					// Every day's entries are appended to the same array and banner. For example,
					// days with 3 and 2 details give 5 entries, indexed 0 to 4.
					for (int j = 0; j < detailsArr.size(); j++) {
						GuideHotelInfoNextLayerImageInfo ghinlii = detailsArr
								.get(j);
						String recommend = ghinlii.getRecommend();
						String recommendimg = ghinlii.getRecommendImg();

						JSONObject isobj = new JSONObject();
						isobj.put("day", day);
						isobj.put("address", address);
						isobj.put("recommend", recommend);
						isobj.put("recommendimg", recommendimg);
						arrData.put(isobj);

						ImageView blImage = new ImageView(mycontext);
						// isIndex keeps counting across days, so the ids match arrData indexes. In
						// the example above, the second day's first image gets id 3.
						blImage.setId(isIndex);
						blImage.setLayoutParams(new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, height));
						blImage.setScaleType(ImageView.ScaleType.FIT_START);
						// The placeholder stays visible until FinalBitmap replaces it, and it
						// remains if the path is empty.
						blImage.setImageResource(R.drawable.image_exception_small);
						bl.addView(blImage);

						if (!"".equals(recommendimg)) {
							finalBitmap.display(blImage, Constant.HOST_PIC
									+ recommendimg);
						}
						isIndex++;
					}
				}

				// Shows the captions for the first image.
				setImageRecommend(0);
				bl.stopScroll();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a 1-based counter and the total. Position 2 of 5 entries shows "3" and "5".
	 */
	public void setImageRecommend(int positon) {
		try {
			if (arrData != null && arrData.length() > 0) {
				tittleTextView.setText((positon + 1) + "");
				recommend_Tittle_text1.setText(arrData.length() + "");

				JSONObject objs = arrData.getJSONObject(positon);

				String days = JsonUtil.GetJsonItemDataToString(objs, "day");
				if (!"".equals(days)) {
					// A day value of "2" becomes "第2天", and a non-empty address gets a "，" prefix.
					// Day "2" with address A reads "第2天，A". An empty day with address A reads just
					// "，A".
					days = "第" + days + "天";
				}
				String address = JsonUtil
						.GetJsonItemDataToString(objs, "address");
				if (!"".equals(address)) {
					address = "，" + address;
				}
				String recommends = JsonUtil.GetJsonItemDataToString(objs,
						"recommend");

				recommend_Content_text.setText(days + address);
				recommend_Content_text_Description.setText(recommends);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 接受滑动的动作 ，设置当前时时相关信息
	 */
	public class BannerReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// Only the scroll action registered in onResume triggers an update. The action
				// text must match in both places.
				if (intent.getAction().equals(
						"com.norririx.MoveStation_Android.Util.BannerLayout.Scroll")) {
					currentScreen = bl.getCurrentScreenIndex();
					setImageRecommend(currentScreen);
					bl.stopScroll();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private BannerReceiver bannerReceiver;

	@Override
	public void onResume() {
		// A new receiver is registered on each resume and unregistered in onPause, so caption
		// updates happen only while the screen is in the foreground.
		bannerReceiver = new BannerReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.norririx.MoveStation_Android.Util.BannerLayout.Scroll");
		registerReceiver(bannerReceiver, intentFilter);
		super.onResume();
	}

	@Override
	public void onPause() {
		unregisterReceiver(bannerReceiver);
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// Only the back area is wired to this listener, and it closes the screen.
		int tag = v.getId();
		switch (tag) {
		case R.id.ll_person_center_title_back:
			finish();
			break;
		}
	}
}
