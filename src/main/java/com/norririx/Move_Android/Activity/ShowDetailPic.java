/*
 * Shows a set of images full screen in a horizontally paged BannerLayout, starting at a chosen
 * page. onCreate reads the image address list and start index from the launching intent. init
 * finds the views and attaches listeners, then inintData builds one image view and one indicator
 * dot per address and starts each image loading. As the user pages, the scroll listener highlights
 * the current page's dot, and tapping any image closes the screen. The static instance field
 * refers to the most recently created ShowDetailPic.
 */
package com.norririx.Move_Android.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.Interface.OnBannerScrollLinstener;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.BannerLayout;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.afinal.FinalBitmap;

import java.util.ArrayList;

public class ShowDetailPic extends BaseUmengCountActivity {
	private BannerLayout showDetail_pic;
	private ArrayList<String> imagsList;

	private int currentScreen ;
	private TextView[] pointViews;

	private LinearLayout head_resoures_App_Banner_ScreenPoint;
	private TextView pointView;

	private FinalBitmap finalBitmap = null;
	private boolean isFirst = true;
	private int sel_posi;
	public static ShowDetailPic instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showdetail_pic);
		imagsList = new ArrayList<String>();
		finalBitmap = FinalBitmap.create(getApplicationContext());
		finalBitmap.configLoadingImage(R.drawable.poster_image);
		finalBitmap.configLoadfailImage(R.drawable.poster_image);
		// This is a placeholder array; inintData replaces it with one sized to the image list.
		pointViews = new TextView[3];
		instance = this;
        imagsList = getIntent().getStringArrayListExtra("imagsList");
        // If the extra is absent, sel_posi defaults to 0, the first image.
        sel_posi = getIntent().getIntExtra("sel_posi", 0);
		// init must run first because inintData uses the views it looks up.
		init();
		inintData();
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		showDetail_pic = (BannerLayout) this.findViewById(R.id.showDetail_pic);
		head_resoures_App_Banner_ScreenPoint = (LinearLayout) findViewById(R.id.resoures_App_Banner_ScreenPoint1);
		showDetail_pic.setOnScrollListener(bannerScrollLinstener);
		
		// Every tap, whatever its index, just finishes this activity and returns to the caller.
		showDetail_pic.setOnItemClickListener(new BannerLayout.OnItemClickListener() {
			
			@Override
			public void onClick(int index, View v) {
				
				ShowDetailPic.this.finish();
			}
		});
	}

	private void inintData() {
		head_resoures_App_Banner_ScreenPoint.setVisibility(View.VISIBLE);
		// Both containers are emptied first, so rebuilding never stacks a second set of pages or
		// dots.
		showDetail_pic.removeAllViews();
		head_resoures_App_Banner_ScreenPoint.removeAllViews();
		pointViews = new TextView[imagsList.size()];
		for (int i = 0; i < imagsList.size(); i++) {
			final ImageView blImage = new ImageView(getApplicationContext());
			// Each view's id equals its page index.
			blImage.setId(i);
			blImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));
			blImage.setScaleType(ImageView.ScaleType.FIT_XY);
			// This drawable shows until finalBitmap, called below, replaces it. The loader's own
			// placeholder is the poster drawable.
			blImage.setImageResource(R.drawable.image_exception_small);
			showDetail_pic.addView(blImage);
			// 添加点

			pointView = new TextView(getApplicationContext());
			// Each dot is 6 x 6 px, with an 8 px right margin and a -10 px bottom margin that
			// pulls it downward.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(6, 6);
			lp.setMargins(0, 0,8, -10);

			pointView.setLayoutParams(lp);
			pointViews[i] = pointView;

			pointViews[i].setBackgroundResource(R.drawable.radio);

			finalBitmap.display(blImage,
					imagsList.get(i));
			try {
				// Scrolls to the requested page. With sel_posi 2 and a screen width of 720, the
				// offset is 2*720+5 = 1445. Catching Throwable covers errors as well as
				// exceptions, and any failure here is only logged.
				showDetail_pic.setScrollX(sel_posi* Constant.PHONE_SCREEN_WIDTH+5);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			
			head_resoures_App_Banner_ScreenPoint.addView(pointViews[i]);
		}
	}

	/**
	 * 界面滑动监听
	 */
	OnBannerScrollLinstener bannerScrollLinstener = new OnBannerScrollLinstener() {

		@Override
		public void onPageScrolled(int position) {
			// The position argument is not used; the page index comes from the layout itself. With
			// three dots and index 1, dot 1 gets radio_sel, and dots 0 and 2 get radio.
			currentScreen = showDetail_pic.getCurrentScreenIndex();
			try {
				for (int i = 0; i < pointViews.length; i++) {
					pointViews[currentScreen]
							.setBackgroundResource(R.drawable.radio_sel);
					if (currentScreen != i) {
						pointViews[i].setBackgroundResource(R.drawable.radio);
					}
				}
			} catch (Exception e) {
				// An index outside the dot array ends up here, and the only effect is a printed
				// stack trace.
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onResume() {
		if (!showDetail_pic.isScrolling()) {
		}
		// The dots are made visible again each time the screen returns to the foreground.
		head_resoures_App_Banner_ScreenPoint.setVisibility(View.VISIBLE);

		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();

	}

}
