package com.midero.lebamanager.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.ToastUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.Utils.CommonUtils;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.model.FeedBackModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈详情：显示所选的反馈类别（feedback_title、feedback_text），填写内容后提交。
 */
public class A12_1_FeedbackInfoActivity extends BaseUmengCountActivity implements View.OnClickListener, BusinessResponse {

	private String feedback_title;
	private EditText et_content;
	private FeedBackModel feedBackModel;
	private String feedBackPath = "http://manager.service.example/user/feedback";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a12_1_feedback_info);

		feedback_title = getIntent().getStringExtra("feedback_title");
		feedBackModel = new FeedBackModel(this);
		feedBackModel.addResponseListener(this);

		initView();
	}

	private void initView() {
		// 字体为蓝亭体
		TextView title_TV = (TextView) findViewById(R.id.title_tv);
		title_TV.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/lanting.TTF"));
		title_TV.setText(feedback_title);
		TextView tv_text = (TextView) findViewById(R.id.a12_1_tv_feedback_text);
		tv_text.setText(getIntent().getStringExtra("feedback_text"));
		et_content = (EditText) findViewById(R.id.a12_1_et_content);
		findViewById(R.id.a12_1_btn_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (CommonUtils.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.a12_1_btn_submit:
			String content = et_content.getText().toString().trim();
			if (content.equals("")) {
				ToastUtil.showToast(this, R.string.a12_1_input_content);
			} else {
				// 反馈类别放在内容前面一起提交
				feedBackModel.FeedBack(AppData.sp().getString("phone", ""), AppData.getInfor.returnUUID(), 0,
						feedback_title + "：" + content);
			}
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
		if (url.equals(feedBackPath)) {
			if (feedBackModel.responseStatus.errorCode == 0) {
				ToastUtil.showToast(this, R.string.a12_1_submit_success);
				finish();
			} else {
				ToastUtil.showToast(this, feedBackModel.responseStatus.errorMessage);
			}
		}
	}
}
