/*
 * Shows a data-traffic summary screen with fixed placeholder values. initView binds the text views
 * and registers this activity as the click listener for the points row and three category buttons.
 * initData then writes the values into those views. The order matters: initData uses fields that
 * only initView assigns, so swapping the two calls would throw a NullPointerException. Clicks only
 * show toasts, and the server response callback has an empty body.
 */
package com.midero.lebamanager.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.ToastUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.model.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class A9_MyFlowActivity extends BaseUmengCountActivity implements View.OnClickListener, BusinessResponse{

	private TextView tv_flow,tv_wifi_name,tv_exchangeable_flow,tv_used_flow,tv_integral;
	private RelativeLayout RL_integral;
	private ImageButton img_btn_moive,img_btn_game,img_btn_application;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a9_myflow);
		initView();
		initData();
	}
	
	private void initView() {
		
		tv_flow = (TextView) findViewById(R.id.a9_tv_flow);
		tv_wifi_name = (TextView) findViewById(R.id.a9_tv_wifi_name);
		tv_exchangeable_flow = (TextView) findViewById(R.id.a9_tv_exchangeable_flow);
		tv_used_flow = (TextView) findViewById(R.id.a9_tv_used_flow);
		tv_integral = (TextView) findViewById(R.id.a9_tv_integral);
		RL_integral = (RelativeLayout) findViewById(R.id.a9_RL_integral);
		RL_integral.setOnClickListener(this);
		img_btn_moive = (ImageButton) findViewById(R.id.a9_img_btn_moive);
		img_btn_moive.setOnClickListener(this);
		img_btn_game = (ImageButton) findViewById(R.id.a9_img_btn_game);
		img_btn_game.setOnClickListener(this);
		img_btn_application = (ImageButton) findViewById(R.id.a9_img_btn_application);
		img_btn_application.setOnClickListener(this);
	}
	
	/**
	 * Assigns only literal strings, so the screen shows the same numbers every time it opens.
	 */
	public void initData() {
		tv_flow.setText("0.0");
		tv_wifi_name.setText("已连接到 leba101");
		tv_exchangeable_flow.setText("0");
		tv_used_flow.setText("0.0");
		// Html.fromHtml turns the font tag into a coloured span, so only the number is tinted.
		String str = "<font color='#ff7373'>1000</font>";
		// setText replaces any earlier content, and the two appends then build "你有" + coloured
		// "1000" + "分" in one TextView.
		tv_integral.setText("你有");
		tv_integral.append(Html.fromHtml(str));
		tv_integral.append("分");
	}

	@Override
	public void onClick(View v) {
		// Each handled id shows its own toast; ids not listed fall to default and do nothing.
		switch (v.getId()) {
		case R.id.a9_RL_integral:
			ToastUtil.showToast(this, "积分兑换流量");
			break;
		case R.id.a9_img_btn_moive:
			ToastUtil.showToast(this, "电影");
			break;
		case R.id.a9_img_btn_game:
			ToastUtil.showToast(this, "游戏");
			break;
		case R.id.a9_img_btn_application:
			ToastUtil.showToast(this, "应用");
			break;

		default:
			break;
		}
	}
	
	public void onBack(View view) {
		finish();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		
		
	}
}
