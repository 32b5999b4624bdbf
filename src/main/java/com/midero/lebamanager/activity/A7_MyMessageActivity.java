/*
 * Lists the user's messages from GetMessagesModel and lets the user mark them all as read through
 * SetMessagesRedModel. onCreate registers this activity with both models, binds the views and then
 * requests the messages. Each successful load replaces passanger_list and builds a new adapter.
 * Tapping the all-read text sends one mark-read request per unread item and counts them in unread.
 * When the last reply arrives, the messages are reloaded and a refresh broadcast is sent.
 */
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
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.adapter.A7_Message_ListAdapter;
import com.midero.lebamanager.model.GetMessagesModel;
import com.midero.lebamanager.model.SetMessagesRedModel;
import com.midero.lebamanager.protocol.MESSAGEITEM;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class A7_MyMessageActivity extends BaseUmengCountActivity implements BusinessResponse {

	private A7_Message_ListAdapter listAdapter;
	private ListView listview_message;
	private TextView tv_allread;

	/**
	 * Starts empty, so tapping all-read before the first load sends nothing; it is replaced by the
	 * model's list on each successful load.
	 */
	public ArrayList<MESSAGEITEM> passanger_list = new ArrayList<MESSAGEITEM>();
	private GetMessagesModel getMessageModel = null;
	private SetMessagesRedModel setMessagesRedModel = null;
	/**
	 * Number of mark-read replies still expected before the list is reloaded.
	 */
	private int unread = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a7_mymessage);
		getMessageModel = new GetMessagesModel(this);
		getMessageModel.addResponseListener(this);
		setMessagesRedModel = new SetMessagesRedModel(this);
		setMessagesRedModel.addResponseListener(this);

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
				for (MESSAGEITEM item : passanger_list) {
					if (item.isRead == 0) {
						// With three unread items the counter rises by 3 and three requests go
						// out, each carrying that item's createTime with the phone and token.
						unread++;
						setMessagesRedModel.GetMessages(AppData.sp.getString("phone", ""), AppData.sp.getString("token", ""), item.createTime);
					}
				}
			}
		});

		listview_message = (ListView) findViewById(R.id.a7_listview_message);
		View footview = LayoutInflater.from(this).inflate(R.layout.a_listview_bottom_transparent_view, null);
		// The footer is added before any adapter is set, because older ListView versions reject it
		// afterwards.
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
			// The adapter is rebuilt on every load, so the reload after marking all read shows the
			// fresh list.
			passanger_list = getMessageModel.messages.passanger_list;
			listAdapter = new A7_Message_ListAdapter(passanger_list, this);
			listview_message.setAdapter(listAdapter);
		} else if (url.equals("http://manager.appservice.example/user/setMessageRead")) {
			// 全部标记已读后刷新列表和菜单的红点
			if (--unread == 0) {
				getMessageModel.GetMessages(AppData.sp.getString("phone", ""), AppData.sp.getString("token", ""), 0, 0);
				sendBroadcast(new Intent("com.midero.lebamanger.refreshAction"));
			}
		} else if (getMessageModel.responseStatus.errorCode == 1) {
			Intent intent = new Intent(this, A1_SigninActivity.class);
			startActivity(intent);

		}
	}

}
