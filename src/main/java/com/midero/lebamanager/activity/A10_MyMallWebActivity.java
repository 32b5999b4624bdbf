/*
 * Sets up a screen holding a title text and a web view, found by id after the layout is inflated.
 * The on-screen back control and the hardware back key both close the activity. Click and
 * network-response callbacks are present for the implemented interfaces but take no action.
 */
package com.midero.lebamanager.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.R;
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.model.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class A10_MyMallWebActivity extends BaseUmengCountActivity implements
		View.OnClickListener ,BusinessResponse{

	private TextView tv_title;

	private WebView webview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a10_mall_web);

		initView();
	}

	private void initView() {

		tv_title = (TextView) findViewById(R.id.a10_tv_title);

		webview = (WebView) findViewById(R.id.a10_webview);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Takes a View so it fits the click-handler signature; it simply finishes the activity.
	 */
	public void onBack(View v) {
		finish();
	}

	/**
	 * 手机返回上一个页面
	 */
	@Override
	public void onBackPressed() {

		finish();

		super.onBackPressed();

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		
	}

}
