package com.midero.lebamanager.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.norririx.Move_Android.Activity.Detail_WebViewFragment;
import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.ToastUtil;
import com.norririx.Move_Android.wxapi.WXEntryActivity;
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.Utils.CommonUtils;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.adapter.A13_Social_Account_ListAdapter;
import com.midero.lebamanager.model.GetSettingsUiInfoModel;
import com.midero.lebamanager.model.LoginOutModel;
import com.midero.lebamanager.protocol.USERINFO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置：社交账号、官网、公众号、关于我们，登录后可退出登录。
 */
public class A13_SettingActivity extends BaseUmengCountActivity implements View.OnClickListener, BusinessResponse {

	private ListView listview_social_account;
	private A13_Social_Account_ListAdapter listAdapter;
	private List<Map<String, String>> mlist;
	private TextView tv_official_site;
	private TextView tv_public_account;
	private Button btn_logout;

	private GetSettingsUiInfoModel getSettingsUiInfoModel;
	private LoginOutModel loginOutModel;
	private String getSettingsUiInfoPath = "http://manager.appserver.example/ui/getSettingsUIInfo";
	private String loginOutPath = "https://www.service.example/user/logout";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a13_setting);

		getSettingsUiInfoModel = new GetSettingsUiInfoModel(this);
		getSettingsUiInfoModel.addResponseListener(this);
		loginOutModel = new LoginOutModel(this);
		loginOutModel.addResponseListener(this);

		initData();
		initView();
		getSettingsUiInfoModel.GetSettingsUiInfo();
	}

	private void initData() {
		mlist = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("social_account_title", getResources().getString(R.string.a13_weixin));
		map.put("social_account_isopen", WXEntryActivity.opendid.equals("") ? "0" : "1");
		mlist.add(map);
	}

	private void initView() {
		// 字体为蓝亭体
		TextView title_TV = (TextView) findViewById(R.id.title_tv);
		title_TV.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/lanting.TTF"));
		listview_social_account = (ListView) findViewById(R.id.a13_listview_social_account);
		listAdapter = new A13_Social_Account_ListAdapter(mlist, this);
		listview_social_account.setAdapter(listAdapter);
		tv_official_site = (TextView) findViewById(R.id.a13_tv_official_site);
		tv_public_account = (TextView) findViewById(R.id.a13_tv_public_account);
		findViewById(R.id.a13_RL_about_us).setOnClickListener(this);
		btn_logout = (Button) findViewById(R.id.a13_btn_logout);
		btn_logout.setOnClickListener(this);
		if (AppData.sp().getString("token", "").equals("")) {
			btn_logout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (CommonUtils.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.a13_RL_about_us:
			if (getSettingsUiInfoModel.settingsUiInfoResult != null
					&& getSettingsUiInfoModel.settingsUiInfoResult.getAboutUsUrl() != null
					&& !getSettingsUiInfoModel.settingsUiInfoResult.getAboutUsUrl().equals("")) {
				Intent i = new Intent();
				i.setClass(this, Detail_WebViewFragment.class);
				i.putExtra("micro", getResources().getString(R.string.a13_about_us));
				i.putExtra("weburl", getSettingsUiInfoModel.settingsUiInfoResult.getAboutUsUrl());
				startActivity(i);
			}
			break;
		case R.id.a13_btn_logout:
			loginOutModel.LoginOut(AppData.sp().getString("phone", ""), AppData.sp().getString("token", ""));
			break;
		default:
			break;
		}
	}

	public void onBack(View v) {
		finish();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (jo == null) {
			return;
		}
		if (url.equals(getSettingsUiInfoPath)) {
			if (getSettingsUiInfoModel.responseStatus.errorCode == 0 && getSettingsUiInfoModel.settingsUiInfoResult != null) {
				tv_official_site.setText(getSettingsUiInfoModel.settingsUiInfoResult.getOfficialSite());
				tv_public_account.setText(getSettingsUiInfoModel.settingsUiInfoResult.getPublicAccountOfWeiChat());
			}
		} else if (url.equals(loginOutPath)) {
			// 0 已退出；1 登录已失效，本地同样清除
			if (loginOutModel.responseStatus.errorCode == 0 || loginOutModel.responseStatus.errorCode == 1) {
				AppData.editor = AppData.sp().edit();
				AppData.editor.remove("token");
				AppData.editor.commit();
				AppData.userInfo = new USERINFO();
				Intent intent = new Intent("com.midero.lebamanger.refreshAction");
				sendBroadcast(intent);
				ToastUtil.showToast(this, R.string.a13_logout_success);
				finish();
			} else {
				ToastUtil.showToast(this, loginOutModel.responseStatus.errorMessage);
			}
		}
	}
}
