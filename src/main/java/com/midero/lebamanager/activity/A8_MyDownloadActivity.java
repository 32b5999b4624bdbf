/*
 * Shows an empty download screen. isNoinfo starts true and nothing in this class changes it, so
 * initView always fills the no-info layout with a hint and a link text and makes the link visible.
 * Tapping the link shows a toast, and the server response callback has an empty body.
 */
package com.midero.lebamanager.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.ToastUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.model.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class A8_MyDownloadActivity extends BaseUmengCountActivity implements View.OnClickListener, BusinessResponse{
	
	/**
	 * 空页面相关组件
	 */
	private Boolean isNoinfo = true;
	private View layout_no_info ;
	private TextView tv_no_info_hint,tv_no_info_text;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a8_mydownload);
		initView();
		
	}
	private void initView() {
		// When isNoinfo is false, none of the empty-state fields are bound and all stay null.
		if(isNoinfo) {
			layout_no_info = findViewById(R.id.a8_layou_no_info);
			
			// Both text views are looked up inside layout_no_info, so the search is scoped to that
			// container rather than the whole screen.
			tv_no_info_hint = (TextView) layout_no_info.findViewById(R.id.tv_no_info_hint);
			tv_no_info_hint.setText("还没有下载任务哦~");
			tv_no_info_text = (TextView) layout_no_info.findViewById(R.id.tv_no_info_text);
			tv_no_info_text.setText("更多热门游戏等你发现>");
			tv_no_info_text.setVisibility(View.VISIBLE);
			tv_no_info_text.setOnClickListener(this);
			
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		// Only the empty-state link is handled; any other id reaches default and does nothing.
		case R.id.tv_no_info_text:
			ToastUtil.showToast(this, "更多热门游戏等你发现");
			break;

		default:
			break;
		}
	}
	
	public void onBack(View view) {
		finish();
	}
}
