/*
 * Inflates a screen whose top menu and message icons each broadcast an action intent, repeating
 * the action string as a msgContent extra. All wiring happens inside onCreateView, which also
 * attaches a BadgeView to the message icon and sets it from LeBaApp.msgNumber before returning the
 * view.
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

public class E0_NearbyFragment extends BaseUmengCountFragment implements OnClickListener,BusinessResponse {

	private ImageView menu;
	private ImageView msg;
	public BadgeView personalBadge;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.e0_nearby, null);
		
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
		
		// Created after msg is found, because the badge anchors to that icon.
		personalBadge = new BadgeView(getActivity(), msg);
		updatePersonalBadge();
		
		return mainView;
	}
	
	/**
	 * The null check covers calls made before onCreateView has run; a positive count such as 5 is
	 * shown as the text "5", and zero or less hides the badge.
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
	 * Empty; both icons use their own anonymous listeners.
	 */
	@Override
	public void onClick(View arg0) {
		
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		
	}
}
