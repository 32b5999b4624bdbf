package com.midero.lebamanager.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.ToastUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.adapter.A7_Message_ListAdapter;
import com.midero.lebamanager.model.GetMessagesModel;
import com.midero.lebamanager.protocol.MESSAGEITEM;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class A7_MyMessageActivity extends BaseUmengCountActivity implements BusinessResponse {

	private A7_Message_ListAdapter listAdapter;
	private ListView listview_message;
	private TextView tv_allread;

	public ArrayList<MESSAGEITEM> passanger_list = new ArrayList<MESSAGEITEM>();
	private GetMessagesModel getMessageModel = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a7_mymessage);
		getMessageModel = new GetMessagesModel(this);
		getMessageModel.addResponseListener(this);

		initView();
		getMessageModel.GetMessages(AppData.sp.getString("phone", ""), AppData.sp.getString("token", "") ,0,0);
	}

	private void initView() {
		TextView title_View = (TextView) findViewById(R.id.title_tv);
		title_View.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/lanting.TTF"));
		tv_allread = (TextView) findViewById(R.id.a7_tv_allread);
		tv_allread.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ToastUtil.showToast(A7_MyMessageActivity.this, "一键阅读");
			}
		});

		listview_message = (ListView) findViewById(R.id.a7_listview_message);
		View footview = LayoutInflater.from(this).inflate(R.layout.a_listview_bottom_transparent_view, null);
		listview_message.addFooterView(footview); // 在底部创建一条透明条

	}

	public void onBack(View v) {
		finish();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (jo == null) {
			return;
		}

		if (url.equals("http://manager.portal.example/user/getMessages")
				&& getMessageModel.responseStatus.errorCode == 0) {
			passanger_list = getMessageModel.messages.passanger_list;
			listAdapter = new A7_Message_ListAdapter(passanger_list, this);
			listview_message.setAdapter(listAdapter);
		} else if (getMessageModel.responseStatus.errorCode == 1) {
			Intent intent = new Intent(this, A1_SigninActivity.class);
			startActivity(intent);

		}
	}

}
