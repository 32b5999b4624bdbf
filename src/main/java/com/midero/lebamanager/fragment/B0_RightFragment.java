/*
 * Builds a panel with a push-notification checkbox, four image buttons, a message list and an
 * on-demand bottom dialog. onCreateView inflates the view and stores the activity as mContext, and
 * onActivityCreated then runs initView, which relies on both. The four image buttons share this
 * fragment's onClick, which shows one toast per button id. The list gets one hard-coded message
 * row, and the adapter is handed this fragment along with the data. showPopuwindow builds a fresh
 * full-width dialog on each call.
 */
package com.midero.lebamanager.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ListView;

import com.norririx.Move_Android.BaseClass.BaseUmengCountFragment;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.ToastUtil;
import com.seltalio.BeeFramework.Utils.CommonUtils;
import com.seltalio.BeeFramework.view.MyColsePushDialog;
import com.midero.lebamanager.adapter.B0_Movement_Message_Adapter;

import java.util.ArrayList;
import java.util.List;

public class B0_RightFragment extends BaseUmengCountFragment implements OnClickListener {

	private View RootView;
	private Context mContext;
	private CheckBox cb_movement;
	private ListView listview_movement_message;
	private B0_Movement_Message_Adapter mMovement_adpater;
	private ImageButton imgbtn_car_ticket,imgbtn_train_ticket,imgbtn_group_buy,imgbtn_movie_ticket;
	private MyColsePushDialog cpd = null;
	/**
	 * Rows for the message adapter; each row is a list of text pieces, and initView adds one row
	 * holding two strings.
	 */
	private List<List<String>> list = new ArrayList<List<String>>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		RootView = inflater.inflate(R.layout.b0_right_fragment_menu, null);
		mContext = getActivity();
		return RootView;
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}
	
	
	private void initView(){
		cb_movement = (CheckBox) RootView.findViewById(R.id.b0_cb_movement);
		// Checked before the listener is attached, so this initial state change does not fire it
		// and no dialog opens at startup.
		cb_movement.setChecked(true);
		cb_movement.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if(isChecked){
					
					cb_movement.setText("关闭推送");
				}else {
					cb_movement.setText("开启推送");
					// Each uncheck creates a new dialog and overwrites cpd; its button dismisses
					// whatever cpd holds at click time, which is the dialog just shown.
					cpd = new MyColsePushDialog(mContext,new OnClickListener() {
						@Override
						public void onClick(View v) {
							
							cpd.dismiss();
						}
					});
					cpd.show();
				}
			}
		});
		
		imgbtn_car_ticket = (ImageButton) RootView.findViewById(R.id.b0_imgbtn_car_ticket);
		imgbtn_car_ticket.setOnClickListener(this);
		imgbtn_train_ticket = (ImageButton) RootView.findViewById(R.id.b0_imgbtn_train_ticket);
		imgbtn_train_ticket.setOnClickListener(this);
		imgbtn_group_buy = (ImageButton) RootView.findViewById(R.id.b0_imgbtn_group_buy);
		imgbtn_group_buy.setOnClickListener(this);
		imgbtn_movie_ticket = (ImageButton) RootView.findViewById(R.id.b0_imgbtn_movie_ticket);
		imgbtn_movie_ticket.setOnClickListener(this);
		
		listview_movement_message = (ListView) RootView.findViewById(R.id.b0_listview_movement_message);
		View footview = LayoutInflater.from(mContext).inflate(R.layout.a_listview_bottom_transparent_view, null);
		// The footer is added before setAdapter because older ListView versions reject
		// addFooterView once an adapter is set.
		listview_movement_message.addFooterView(footview);
		List<String> mList = new ArrayList<String>();
		
		String text1 = "班车准点出发，";
		String text2 = "通知亲朋好友！";
		mList.add(text1);
		mList.add(text2);
		list.add(mList);
		mMovement_adpater = new B0_Movement_Message_Adapter(list, mContext,this);
		listview_movement_message.setAdapter(mMovement_adpater);
	}
	
	
	@Override
	public void onClick(View v) {
		// Taps for which isFastDoubleClick returns true are dropped without a toast.
		if(!CommonUtils.isFastDoubleClick()){
			switch (v.getId()) {
			case R.id.b0_imgbtn_car_ticket:
				
				ToastUtil.showToast(mContext, "汽车票");
				break;
			case R.id.b0_imgbtn_train_ticket:
				
				ToastUtil.showToast(mContext, "火车票");
				break;
			case R.id.b0_imgbtn_group_buy:
				
				ToastUtil.showToast(mContext, "团购");
				break;
			case R.id.b0_imgbtn_movie_ticket:
				
				ToastUtil.showToast(mContext, "电影票");
				break;
	
			default:
				break;
			}
		}
	}
	
	
	public void showPopuwindow(){
		// A new Dialog is built on every call, so nothing is kept between openings; the cancel
		// button dismisses this instance through the final local.
		final Dialog dialog = new Dialog(mContext,R.style.dialog);
		View popu_view = LayoutInflater.from(mContext).inflate(R.layout.b0_show_dilog, null);
		
		popu_view.findViewById(R.id.b0_img_btn_send_weixin).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				ToastUtil.showToast(mContext, "发送微信");
			}
		});
		popu_view.findViewById(R.id.b0_img_btn_send_sms).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				ToastUtil.showToast(mContext, "发送短信");
			}
		});
		popu_view.findViewById(R.id.b0_btn_dialog_cancel).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		
		dialog.setContentView(popu_view);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		
		WindowManager windowManager = getActivity().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		LayoutParams lp = dialog.getWindow().getAttributes();
		// Sets the window to the full display width: with a 1080-pixel display, 1080 * 100 / 100 =
		// 1080, and the multiply runs first in int arithmetic.
		lp.width = display.getWidth() * 100 / 100;
		dialog.getWindow().setAttributes(lp);
		// Touching outside the dialog also cancels it, in addition to the cancel button.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	} 
}
