/*
 * Lists a user's saved passengers inside C04_CommonPassangersPopuwindow, shows each name with
 * phone and ID masked, and handles choosing and deleting them. Tapping a row hands the passenger
 * map and mType to C03_BookingActivity and dismisses the popup. Tapping delete queues the map in
 * mPendingDeletes and asks DeletePassangerModel to delete by name. OnMessageResponse then pairs
 * each reply from the delete path with the oldest queued map and removes that map from the list on
 * success. Addlistitem puts a new passenger at the top.
 */
package com.midero.lebamanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.View.C04_CommonPassangersPopuwindow;
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.Utils.Utils;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.activity.C03_BookingActivity;
import com.midero.lebamanager.model.DeletePassangerModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class C4_1_NormalTraveller_ListAdapter extends BaseAdapter implements
		BusinessResponse {

	/**
	 * The constructor sets this list by reference, and Addlistitem and successful deletes change
	 * the same list. Each map needs "name", "tel" and "id", and tel and id must be non-null
	 * because their length is read.
	 */
	List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	Context mContext;
	// 删除常用乘客
	private DeletePassangerModel deletePassangerModel = null;
	private String delPassangerPath = "http://api.example/user/delPassenger";
	/**
	 * Passengers whose delete request is still awaiting a reply, in the order they were sent.
	 */
	private List<Map<String, String>> mPendingDeletes = new ArrayList<Map<String, String>>();

	// 订票界面的popuwindow
	private C04_CommonPassangersPopuwindow c04_myPopuwindow = null;

	// 标志位，判断常用乘客列表如何处理数据
	private int mType = -1;

	public C4_1_NormalTraveller_ListAdapter(
			C04_CommonPassangersPopuwindow c04_popuwindow,
			List<Map<String, String>> mlist, Context sContext, int type) {
		this.list = mlist;
		this.mContext = sContext;
		this.c04_myPopuwindow = c04_popuwindow;
		// 注册删除常用乘客监听
		deletePassangerModel = new DeletePassangerModel(mContext);
		// Registration routes every reply from this model to OnMessageResponse, which filters the
		// replies by URL.
		deletePassangerModel.addResponseListener(C4_1_NormalTraveller_ListAdapter.this);
		this.mType = type;

	}

	/**
	 * 添加新增的常用乘客
	 * 
	 * @param map
	 */
	public void Addlistitem(Map<String, String> map) {

		// Index 0 puts the new passenger first; for example, a list [A, B] becomes [C, A, B].
		list.add(0, map);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final Map<String, String> map = list.get(position);

		ViewHolder holder = null;

		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.a4_1_normaltraveller_listitem1, null);
			holder = new ViewHolder();

			holder.RL_normaltraveller_item = (RelativeLayout) convertView
					.findViewById(R.id.a4_1_listitem_RL_normaltraveller_item);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.a4_1_listitem_tv_name);
			holder.tv_tel = (TextView) convertView
					.findViewById(R.id.a4_1_listitem_tv_tel);
			holder.tv_userid = (TextView) convertView
					.findViewById(R.id.a4_1_listitem_tv_userid);
			holder.tv_delete_btn = (TextView) convertView
					.findViewById(R.id.delect_tv_btn);
			convertView.setTag(holder);
		}

		holder.tv_name.setText(map.get("name"));
		// Values of three characters or fewer show as blank rather than masked; for example, tel
		// "123" shows "", while a longer value goes through Utils.getStringHide.
		if (map.get("tel").length() > 3) {
			
			holder.tv_tel.setText(Utils.getStringHide(map.get("tel")));
			
		}else {
			
			holder.tv_tel.setText("");
		}
		
		if (map.get("id").length() > 3) {
			
			holder.tv_userid.setText(Utils.getStringHide(map.get("id")));
			
		} else {
			
			holder.tv_userid.setText("");
		}
		holder.RL_normaltraveller_item.setTag(map);
		holder.RL_normaltraveller_item.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The chosen map is assigned to c03booking.map before
				// initCommonPassangersInformation runs with mType, and then the popup closes.
				C03_BookingActivity c03booking = new C03_BookingActivity();
				c03booking.map = map;
				c03booking.initCommonPassangersInformation(mType);
				c04_myPopuwindow.dismiss();
			}
		});

		// 删除常用乘客
		holder.tv_delete_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The map is queued before the request is sent, so it is already waiting when the
				// reply arrives.
				mPendingDeletes.add(map);
				deletePassangerModel.DelPassanger(
						AppData.sp.getString("phone", ""),
						AppData.sp.getString("token", ""), map.get("name"));

			}
		});

		return convertView;
	}

	class ViewHolder {

		RelativeLayout RL_normaltraveller_item;

		TextView tv_name;

		TextView tv_tel;

		TextView tv_userid;
		
		TextView tv_delete_btn;

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {

		// Only the delete endpoint's reply is handled here; it must equal delPassangerPath
		// exactly. Each reply, failed or not, settles the oldest pending passenger.
		if (url.equals(delPassangerPath) && !mPendingDeletes.isEmpty()) {
			Map<String, String> pending = mPendingDeletes.remove(0);
			if (jo != null) {
				// List.remove(Object) uses Map equality, so it removes the first entry with the
				// same contents, which may be an earlier duplicate rather than the row that was
				// tapped.
				list.remove(pending);
				notifyDataSetChanged();
			}
		}
	}

}
