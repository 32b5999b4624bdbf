/*
 * Shows saved traveller maps (name, tel, id) as rows and lets the user delete one after confirming
 * in a dialog. Confirming queues the row's map in pendingDeletes and asks DeletePassangerModel to
 * delete it by name, with the phone and token from AppData.sp. The adapter is registered as the
 * model's listener, and OnMessageResponse later takes the oldest queued map and, if a JSON body
 * came back, removes that map from the list and redraws. Addlistitem puts new entries at the top.
 */
package com.midero.lebamanager.adapter;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.ToastUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.Utils.Utils;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.model.DeletePassangerModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class A4_1_NormalTraveller_ListAdapter extends BaseAdapter implements BusinessResponse{
	
	Context mContext;
	List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	/**
	 * Created in the constructor with this adapter added as its response listener, so its replies
	 * arrive in OnMessageResponse.
	 */
	private DeletePassangerModel deletePassangerModel =null;
	private String delPassangerPath = "http://manager.service.example/user/delPassenger";
	/**
	 * Maps waiting for a delete reply, oldest first; replies are matched to them strictly in the
	 * order the requests were sent.
	 */
	private List<Map<String, String>> pendingDeletes = new ArrayList<Map<String, String>>();
	private DialogShow dialogShow = null;
	/**
	 * Holds the most recently built confirm dialog; its confirm button dismisses whatever dialog
	 * this field holds at the moment it is pressed.
	 */
	AlertDialog alertDialog = null;
	
	public A4_1_NormalTraveller_ListAdapter(List<Map<String, String>> mlist, Context sContext,Activity myActivity) {
		list = mlist;
		mContext = sContext;
		deletePassangerModel = new DeletePassangerModel(mContext);
		deletePassangerModel.addResponseListener(this);
		dialogShow = new DialogShow(myActivity);
	}
	
	public void Addlistitem(Map<String, String> map){
		// Index 0 puts the new entry first, and notifyDataSetChanged makes the list redraw.
		list.add(0, map);
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {	
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final Map<String, String> map = list.get(position);
		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.a4_1_normaltraveller_listitem, null);
			holder = new ViewHolder();
			holder.RL_normaltraveller_item = (RelativeLayout)convertView.findViewById(R.id.a4_1_listitem_RL_normaltraveller_item);
			holder.tv_name = (TextView)convertView.findViewById(R.id.a4_1_listitem_tv_name);
			holder.tv_tel = (TextView)convertView.findViewById(R.id.a4_1_listitem_tv_tel);
			holder.tv_userid = (TextView)convertView.findViewById(R.id.a4_1_listitem_tv_userid);
			holder.tv_delete_btn = (TextView)convertView.findViewById(R.id.delect_tv_btn);
			convertView.setTag(holder);
		}
		
		holder.tv_name.setText(map.get("name"));
		// A value of three characters or fewer is shown as blank, and a longer one goes through
		// Utils.getStringHide; for example "123" gives blank while "1234" is passed on. Each map
		// needs "tel" and "id" entries, because length() is called on them directly.
		if(map.get("tel").length() > 3)holder.tv_tel.setText(Utils.getStringHide(map.get("tel")));
		else holder.tv_tel.setText("");
		if(map.get("id").length() > 3)holder.tv_userid.setText(Utils.getStringHide(map.get("id")));
		else holder.tv_userid.setText("");
		
		holder.RL_normaltraveller_item.setTag(map);
		holder.RL_normaltraveller_item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		holder.tv_delete_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog = dialogShow.existTitleConfirmStyleDailog1(mContext.getResources().getString(R.string.hint_flag), mContext.getResources().getString(R.string.hint_flag_content), 
							new OnClickListener() {
								@Override
								public void onClick(View view) {
									
									// The map is queued before the request goes out, so the reply
									// has an entry to match.
									pendingDeletes.add(map);
									deletePassangerModel.DelPassanger(AppData.sp.getString("phone", ""), 
											AppData.sp.getString("token", ""), map.get("name"));
									alertDialog.dismiss();
								}
					});
				alertDialog.show();				
			}
		});
		
		return convertView;
	}
	
	class ViewHolder {
		RelativeLayout RL_normaltraveller_item;
		TextView tv_tel;
		TextView tv_name;
		TextView tv_userid;
		TextView tv_delete_btn;
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Replies for other URLs, or replies that arrive with nothing queued, are ignored. A reply
		// with a null body still uses up the oldest queued entry and leaves that row in place.
		if(url.equals(delPassangerPath) && !pendingDeletes.isEmpty()){
			Map<String, String> removed = pendingDeletes.remove(0);
			if(jo != null){
				// List.remove(Object) drops the first element equal to the queued map under
				// Map.equals, that is, one with the same keys and values.
				list.remove(removed);
				this.notifyDataSetChanged();
				ToastUtil.showToast(mContext, R.string.delete_success);
			}
		}
	}
}
