/*
 * Shows one guide's name, phone number and certificate image, all taken from a GuideGuiderInfo
 * passed in the launching Intent, under a header title that is also passed in. onCreate builds the
 * image options, then calls initData to read the extras and initView to bind the views. initView
 * fills the texts, starts an asynchronous image load that shows and hides a progress spinner, and
 * sets layout sizes. Taps on the back area close the screen, and taps on the call button place a
 * phone call to the guide.
 */
package com.norririx.Move_Android.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.Model.GuideGuiderInfo;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.SetLayoutMargin;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;

public class GuideGuiderInfoActivity extends BaseUmengCountActivity implements View.OnClickListener {
	private final String TAG = "GuideGuiderInfoActivity";
	
	/**
	 * Intent extra keys: callers put a Serializable GuideGuiderInfo under GUIDE_INFO and the
	 * header text under TITLE.
	 */
	public static final String GUIDE_INFO = "guideInfo"; 
	public static final String TITLE = "title";
	
	private TextView tv_base_title_layout_title;
	
	private LinearLayout ll_person_center_title_back;
	
	private GuideGuiderInfo guideGuiderInfo;
	
	private String title;
	
	private TextView tv_guide_guide_info_name;
	
	private TextView tv_guide_guide_info_phone;
	
	private ImageView iv_guide_guide_info_image;
	
	private LinearLayout ll_guide_guide_info;
	
	private LinearLayout ll_guide_guide_info_image_layout;
	
	private LinearLayout ll_guide_guide_info_name;
	
	private ImageView ib_guide_guide_info_call;
		
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_guider_info_layout);
		
		// Empty URIs and failed loads show placeholder drawables. The view is cleared before each
		// load and files are cached on disc. RGB_565 uses 2 bytes per pixel instead of ARGB_8888's
		// 4, and the image fades in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_is_empty)
				.showImageOnFail(R.drawable.image_load_faile)
				.resetViewBeforeLoading(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();
		
		// initData must run before initView, because initView reads guideGuiderInfo's fields
		// directly and needs it to be non-null.
		initData();
		
		initView();

	}
	
	private void initData() {
		
		guideGuiderInfo = (GuideGuiderInfo) getIntent().getSerializableExtra(GUIDE_INFO);
		title = getIntent().getStringExtra(TITLE);
	}

	private void initView() {
		
		tv_base_title_layout_title = (TextView) findViewById(R.id.tv_base_title_layout_title);
		tv_base_title_layout_title.setText(title);
		
		ll_person_center_title_back = (LinearLayout) findViewById(R.id.ll_person_center_title_back);
		ll_person_center_title_back.setOnClickListener(this);
		
		tv_guide_guide_info_name = (TextView) findViewById(R.id.tv_guide_guide_info_name);
		tv_guide_guide_info_phone = (TextView) findViewById(R.id.tv_guide_guide_info_phone);
		
		ll_guide_guide_info_image_layout = (LinearLayout) findViewById(R.id.ll_guide_guide_info_image_layout);
		
		ll_guide_guide_info = (LinearLayout) findViewById(R.id.ll_guide_guide_info);
		ll_guide_guide_info_name = (LinearLayout) findViewById(R.id.ll_guide_guide_info_name);
		ib_guide_guide_info_call = (ImageView) findViewById(R.id.ib_guide_guide_info_call);
		ib_guide_guide_info_call.setOnClickListener(this);
		
		iv_guide_guide_info_image = (ImageView) findViewById(R.id.iv_guide_guide_info_image);
		
		final ProgressBar spinner = (ProgressBar) findViewById(R.id.loading);
		
		// Null or empty fields are skipped, so the layout's default text stays in place.
		if (!TextUtils.isEmpty(guideGuiderInfo.promoterName)) {
			tv_guide_guide_info_name.setText(guideGuiderInfo.promoterName);
		}
		if (!TextUtils.isEmpty(guideGuiderInfo.promoterMobile)) {
			tv_guide_guide_info_phone.setText(guideGuiderInfo.promoterMobile);
		}
		
		if (!TextUtils.isEmpty(guideGuiderInfo.promoterCertificateImg)) {
			// The URL joins HOST_PIC and the stored path with File.separator, which is "/" on
			// Android: host H and path c/1.jpg give H/c/1.jpg.
			imageLoader.displayImage(
					Constant.HOST_PIC + File.separator+ guideGuiderInfo.promoterCertificateImg,
					iv_guide_guide_info_image, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							// The spinner is final so these callbacks can reach it. It is shown
							// when the load starts and hidden on completion.
							spinner.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							// Every failure type falls through to default and hides the spinner.
							switch (failReason.getType()) {
							default:
								spinner.setVisibility(View.GONE);
								break;
							}
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
						}
					});
		}
		
		SetLayoutMargin setLayoutMargin = new SetLayoutMargin();
		// Each setter returns the helper so the calls chain: first a fixed height on the image
		// container, then margins on three views.
		setLayoutMargin.setHeight(ll_guide_guide_info_image_layout, 434)
			.setRelativeLayoutMargin(ll_guide_guide_info, 20, 20, 0, 20)
			.setLinearLayoutMargin(ll_guide_guide_info_name, 0, 0, 0, 20)
			.setRelativeLayoutMargin(ib_guide_guide_info_call, 26, 0, 34, 0);
	}
	
	@Override
	public void onClick(View v) {
		
		// Clicks are dispatched by view id. The back area and the call button both use this
		// activity as their listener.
		int tag = v.getId();
		
		switch (tag) {
			case R.id.ll_person_center_title_back:
				finish();
				break;
				
			case R.id.ib_guide_guide_info_call:
				// An empty number does nothing. ACTION_CALL dials at once rather than opening the
				// dialer, and Android requires the CALL_PHONE permission for it.
				if (!TextUtils.isEmpty(guideGuiderInfo.promoterMobile)) {
					Intent it = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ guideGuiderInfo.promoterMobile));
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(it);					
				}				
				break;
		}
	}
}
