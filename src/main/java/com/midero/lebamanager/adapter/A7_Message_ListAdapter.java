/*
 * Lists messages and, when one is tapped, marks it as read and opens its page. getView binds the
 * title, time and text, and gives each row a MyOnClickListener holding that row's dot view,
 * position, createTime, title and url. A tap queues the listener in pendingClicks and sends a
 * SetMessagesRedModel request keyed by createTime. The model calls OnMessageResponse, which takes
 * the oldest queued listener, so replies are matched to clicks by arrival order. On a non-null
 * reply the dot turns grey, the item's isRead becomes 1, and Detail_WebViewFragment opens with the
 * title and url.
 */
package com.midero.lebamanager.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norririx.Move_Android.Activity.Detail_WebViewFragment;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.LogFactory;
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.Utils.CommonUtils;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.model.SetMessagesRedModel;
import com.midero.lebamanager.protocol.MESSAGEITEM;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class A7_Message_ListAdapter extends BaseAdapter implements
		BusinessResponse {

	/**
	 * This list is public and set by reference in the constructor; OnMessageResponse writes isRead
	 * back into it by position.
	 */
	public ArrayList<MESSAGEITEM> mPassanger_list = new ArrayList<MESSAGEITEM>();
	private SetMessagesRedModel setMessagesRedModel = null;
	Context mContext;
	private View myItemView = null;
	/**
	 * The row whose reply is being handled is kept in these fields, since the shared response
	 * callback carries no row info. Clicks wait in pendingClicks, and each reply takes the oldest.
	 */
	private int myPosition = 0;
	private String mTitle;
	private String mUrl;
	private ArrayList<MyOnClickListener> pendingClicks = new ArrayList<MyOnClickListener>();
	
	private SimpleDateFormat sdf;

	public A7_Message_ListAdapter(ArrayList<MESSAGEITEM> passanger_list,
			Context sContext) {
		mPassanger_list = passanger_list;
		mContext = sContext;
		// Registering this adapter as the listener routes every reply of the model to
		// OnMessageResponse.
		setMessagesRedModel = new SetMessagesRedModel(mContext);
		setMessagesRedModel.addResponseListener(this);
		
		// "HH" is the 24-hour clock, so 13:05 shows as 13:05.
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	@Override
	public int getCount() {
		return mPassanger_list.size();
	}

	@Override
	public Object getItem(int position) {
		return mPassanger_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final MESSAGEITEM map = mPassanger_list.get(position);
		Horder horder = null;
		if (convertView != null) {
			horder = (Horder) convertView.getTag();
		} else {
			
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.a7_mymessage_listitem, null);
			horder = new Horder();
			horder.tv_message_name = (TextView) convertView
					.findViewById(R.id.a7_listitem_tv_message_name);
			
			horder.tv_message_time = (TextView) convertView
					.findViewById(R.id.a7_listitem_tv_message_time);
			
			horder.tv_message_text1 = (TextView) convertView
					.findViewById(R.id.a7_listitem_tv_message_text1);
		
			horder.LL_message_item = (LinearLayout) convertView
					.findViewById(R.id.a7_listitem_LL_message_item);
			horder.view_message_isread = convertView
					.findViewById(R.id.a7_listitem_view_message_isread);
			convertView.setTag(horder);
		}
		horder.tv_message_name.setText(map.title);
		// createTime is in seconds; multiplying by 1000L turns it into the milliseconds Date
		// expects, using long arithmetic.
		horder.tv_message_time.setText(sdf.format(new Date(map.createTime * 1000L)));
		horder.tv_message_text1.setText(map.msg);

		/**
		 * 是否已阅读
		 */
		if (map.isRead == 1) {//已阅读
			horder.view_message_isread
					.setBackgroundResource(R.drawable.a7_shape_circle_grey_dot);
		} else {//未阅读
			horder.view_message_isread
					.setBackgroundResource(R.drawable.a7_shape_circle_blue_dot);
		}

		horder.LL_message_item.setTag(map);
		LogFactory.createLog("leba").e("map.url---" + map.url);
		// A new listener is made on each bind and captures this row's values at that moment, so a
		// recycled view carries the data of the row it now shows.
		horder.LL_message_item.setOnClickListener(new MyOnClickListener(
				horder.view_message_isread, position, map.createTime,
				map.title, map.url));

		return convertView;
	}

	/**
	 * 点击消息：标记为已读并打开详情
	 */
	private class MyOnClickListener implements OnClickListener {

		View myItemView1;
		int myPosition1;
		long myCreateTime = 0;
		String myTitle;
		String myUrl;

		public MyOnClickListener(View v, int position, long createTime,
				String title, String url) {

			// This is the read-dot view, not the whole row, so the reply can recolor it directly.
			myItemView1 = v;
			myPosition1 = position;
			myCreateTime = createTime;
			myTitle = title;
			myUrl = url;

		}

		@Override
		public void onClick(View v) {

			// A click inside the double-click window is dropped without queueing, so each queued
			// listener matches exactly one request sent.
			if (!CommonUtils.isFastDoubleClick()) {
				// The row waits for its own reply, so a second click before the first reply does
				// not change the row that reply acts on.
				pendingClicks.add(this);
				setMessagesRedModel.GetMessages(AppData.sp.getString("phone",
						""), AppData.sp.getString("token", ""), myCreateTime);
			}

		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		MyOnClickListener click = pendingClicks.remove(0);
		myItemView = click.myItemView1;
		myPosition = click.myPosition1;
		mTitle = click.myTitle;
		mUrl = click.myUrl;

		// A null reply still uses up its queued click, so the next reply pairs with the next
		// click; the message simply stays unread and nothing opens.
		if (jo != null) {
			myItemView
					.setBackgroundResource(R.drawable.a7_shape_circle_grey_dot);
			mPassanger_list.get(myPosition).isRead = 1;

			Intent i = new Intent();
			i.setClass(mContext, Detail_WebViewFragment.class);
			i.putExtra("micro", mTitle);
			i.putExtra("weburl", mUrl);
			LogFactory.createLog("leba").e("webUrl---" + mUrl);
			mContext.startActivity(i);
		}
	}

	class Horder {

		LinearLayout LL_message_item;

		TextView tv_message_name;

		TextView tv_message_time;

		TextView tv_message_text1;

		TextView tv_message_text2;

		View view_message_isread;

	}

}
