/*
 * Shows a full-screen advertisement popup. On creation it asks the model for the ad, and the model
 * answers through OnMessageResponse, which loads the ad image and schedules the popup to close
 * itself after the ad's delay. Tapping the image or the button opens the ad's link in a web view
 * and closes the popup. The click handler only works once a result with a non-empty link has
 * arrived.
 */
package com.midero.lebamanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.norririx.Move_Android.Activity.Detail_WebViewActivity;
import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.ToastUtil;
import com.norririx.Move_Android.afinal.FinalBitmap_new;
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.model.GetInsertAdvertiseModel;

import org.json.JSONException;
import org.json.JSONObject;

public class C01_Popuwindow extends BaseUmengCountActivity implements BusinessResponse, View.OnClickListener {
	private Button btn_advertising_go;
	private ImageView advertiseImage;

	private GetInsertAdvertiseModel getInsertAdvertiseModel = null;

	private FinalBitmap_new finalBitmap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.c01_popuwindow_layout);
		// 让窗口占满全屏
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		// Shows the same null_bg drawable while the image loads and if loading fails.
		finalBitmap = FinalBitmap_new.create(this);
		finalBitmap.configLoadingImage(R.drawable.null_bg);
		finalBitmap.configLoadfailImage(R.drawable.null_bg);

		btn_advertising_go = (Button) this.findViewById(R.id.btn_advertising_go);
		advertiseImage = (ImageView) findViewById(R.id.advertise_image);
		advertiseImage.setOnClickListener(this);

		getInsertAdvertiseModel = new GetInsertAdvertiseModel(this);
		// Registers the listener before the request is sent, so the callback is ready for the
		// response.
		getInsertAdvertiseModel.addResponseListener(this);
		getInsertAdvertiseModel.GetCheckSumModel();

		btn_advertising_go.setOnClickListener(this);
		super.onCreate(savedInstanceState);
	}

	/**
	 * 处理延时finish
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 101 is posted by OnMessageResponse and fires when the ad's delay has passed.
			case 101: {
				finish(); // 自动finish
				break;
			}
			default:
				break;
			}
		}
	};

	public void onBack(View v) {
		finish();
		// Called after finish so the push-up animations are used for the close.
		overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// A null response is ignored, so no auto-close is scheduled.
		if (jo == null)
			return;

		if (url.equals(getInsertAdvertiseModel.getCheckSumPath)) {
			if (getInsertAdvertiseModel.responseStatus.errorCode == 0) {
				finalBitmap.display1(advertiseImage,
						getInsertAdvertiseModel.insertAdvertiseResult.getAdvertise().getImageUrl());

				LogFactory
						.createLog()
						.e("delayTime "
								+ getInsertAdvertiseModel.insertAdvertiseResult.getAdvertise().getDelayTime());

				// The delay is multiplied by 1000 into milliseconds; for example, a delayTime of 3
				// closes the popup after 3000 ms.
				handler.sendEmptyMessageDelayed(101, getInsertAdvertiseModel.insertAdvertiseResult.getAdvertise()
						.getDelayTime() * 1000);

			} else {
				// On a non-zero errorCode no auto-close is scheduled, so the popup stays until the
				// user leaves it.
				ToastUtil.showToast(this, getInsertAdvertiseModel.responseStatus.errorMessage);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_advertising_go:
		case R.id.advertise_image:
			// Clicks before the response arrives, or on an ad without a link, do nothing.
			if (getInsertAdvertiseModel.insertAdvertiseResult != null
					&& getInsertAdvertiseModel.insertAdvertiseResult.getAdvertise() != null
					&& !TextUtils.isEmpty(getInsertAdvertiseModel.insertAdvertiseResult.getAdvertise().getLinkUrl())) {

				Intent i = new Intent();
				i.setClass(this, Detail_WebViewActivity.class);
				i.putExtra("micro", getInsertAdvertiseModel.insertAdvertiseResult.getAdvertise().getTitle());
				i.putExtra("weburl", getInsertAdvertiseModel.insertAdvertiseResult.getAdvertise().getLinkUrl());
				startActivity(i);
				// Closes the popup so it does not stay behind the opened web view.
				finish();

			}

			break;

		default:
			break;
		}

	}
}
