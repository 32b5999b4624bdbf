/*
 * Shows an about screen with the app's version. onCreate hides the title bar, inflates the layout,
 * and then runs three helpers in order: findById binds the views and fills the version label,
 * initEvents sets the title text and the back handler, and initMargin adjusts spacing. The order
 * matters because the later two helpers use fields that findById assigns, so calling them first
 * would hit null views. The version label joins a string resource with getVersion's result, which
 * is the package versionName prefixed with "V".
 */
package com.norririx.Move_Android.Activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.SetLayoutMargin;

public class AboutActivity extends BaseUmengCountActivity {
	
	private LinearLayout title_Back_Image_lin;
	private TextView title_Back_title;
	private ImageView app_icon_iv;
	private LinearLayout rl_company;
	private TextView kefu;
	private TextView about_company;
	private TextView company_name;
	private TextView tv_version;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogFactory.createLog("leba").e("onCreate_first");
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about_layout);
		findById();
		initEvents();
		initMargin();
		LogFactory.createLog("leba").e("onCreate_end");
	}
	
	public void initMargin(){
		// Each call returns an object that takes the next call, so all margins and the icon height
		// are set in one chain on the views bound in findById.
		new SetLayoutMargin()
		.setLinearLayoutMargin(kefu, 0, 45, 0, 26)
		.setLinearLayoutMargin(about_company, 0, 0, 0, 0)
		.setLinearLayoutMargin(tv_version, 0, 18, 0, 0)
		.setLinearLayoutMargin(company_name, 0, 10, 0, 30)
		.setHeight(app_icon_iv, 187)
		;
	}
	
	/**
	 * This one listener is shared by the view ids it handles; only the title back row reacts, by
	 * closing the screen, and clicks from any other id fall through the switch and do nothing.
	 */
	OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.ll_person_center_title_back:
					finish();
					break;
			}
		}

	};

	private void initEvents() {
		title_Back_title.setText(getResources().getString(R.string.About));

		title_Back_Image_lin.setOnClickListener(clickListener);
	}

	private void findById() {
		title_Back_Image_lin = (LinearLayout) this.findViewById(R.id.ll_person_center_title_back);
		title_Back_title = (TextView) this.findViewById(R.id.tv_base_title_layout_title);
		app_icon_iv = (ImageView) this.findViewById(R.id.app_icon_iv);
		rl_company = (LinearLayout) this.findViewById(R.id.rl_company);
		kefu = (TextView) this.findViewById(R.id.kefu);
		about_company = (TextView) this.findViewById(R.id.about_company);
		company_name = (TextView) this.findViewById(R.id.company_name);
		tv_version = (TextView) this.findViewById(R.id.tv_version);
		// Runs only after tv_version is assigned on the line above, so the label is filled as part
		// of binding the views.
		tv_version.setText(this.getResources().getString(R.string.version1)+" "+getVersion());
	}

	/**
	 * 获取版本号
	 * 
	 * @return 当前应用的版本号
	 */
	public String getVersion() {
		// On any failure reading package info, the catch returns a fixed fallback string, so the
		// caller gets text instead of an exception.
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			String version = info.versionName;
			return "V"+version;
		} catch (Exception e) {
			e.printStackTrace();
			return "V1.6.1";
		}
	}
}
