/*
 * Shows a screen whose top menu and message icons each broadcast an action intent, repeating the
 * action string as a msgContent extra for a receiver elsewhere. After onCreateView inflates the
 * view, onActivityCreated wires the icons and then attaches a BadgeView to the message icon, with
 * its count taken from LeBaApp.msgNumber.
 */
package com.midero.lebamanager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norririx.Move_Android.BaseClass.BaseUmengCountFragment;
import com.norririx.Move_Android.R;
import com.external.androidquery.callback.AjaxStatus;
import com.external.viewbadger.BadgeView;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.LeBaApp;

import org.json.JSONException;
import org.json.JSONObject;

public class D0_GameFragment extends BaseUmengCountFragment implements OnClickListener,BusinessResponse {
	 View mainView;

	 private ImageView menu;
	 private ImageView msg;
	 public BadgeView personalBadge;
	
	 @Override	
	 public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.d0_game, null);
		return mainView;
	 }

	 @Override
	 public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		initMenuView();
		
		// Must follow initMenuView, because the badge is anchored to msg, which is only looked up
		// there.
		personalBadge = new BadgeView(getActivity(), msg);
		updatePersonalBadge();
		
	 }
	 
		
	 private void initMenuView() {
		menu = (ImageView) mainView.findViewById(R.id.top_menu);
		menu.setOnClickListener(new OnClickListener(){
	
			@Override				
			public void onClick(View arg0) {
				Intent intent = new Intent("com.midero.lebamanger.menuAction"); 
				intent.putExtra("msgContent", "com.midero.lebamanger.menuAction");
				getActivity().sendBroadcast(intent);
			}
		});
	
		msg = (ImageView) mainView.findViewById(R.id.top_msg);
		msg.setOnClickListener(new OnClickListener(){
			
			@Override				
			public void onClick(View arg0) {
				Intent intent = new Intent("com.midero.lebamanger.infoAction"); 
				intent.putExtra("msgContent", "com.midero.lebamanger.infoAction");
				getActivity().sendBroadcast(intent);
			}
		});
	 }
	 /**
	  * Public so that other code can refresh the count; before onActivityCreated the badge is null
	  * and the call does nothing. A count of 3 shows "3", while 0 or less hides the badge.
	  */
	 public void updatePersonalBadge() {
			if (personalBadge != null) {
				if (LeBaApp.msgNumber > 0) {
					personalBadge.setText(""+LeBaApp.msgNumber);
					personalBadge.show();
				}else
					personalBadge.hide();
			}
	}

	/**
	 * Empty; the icons use their own anonymous listeners, not this one.
	 */
	@Override
	public void onClick(View arg0) {
		
		
	}


	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		
		
	}
}
