/*
 * Lists guide drivers as rows that show a license number and a mobile number, each with a button
 * that dials that number. The ListView asks getCount for the row count, then calls getView for
 * each visible position. getView reads the GuideBusInfo at that index from the caller's list,
 * applies margins and text to the item layout, and wires the call button. The list is stored by
 * reference, so changes the caller makes to it appear after the adapter is refreshed.
 */
package com.norririx.Move_Android.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norririx.Move_Android.Model.GuideBusInfo;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.SetLayoutMargin;

import java.util.ArrayList;

/**
 * @Description 专职导游司机信息适配器
 */
public class AdatperGuideDriverInfo extends BaseAdapter {
	private final String TAG = "AdatperGuideDriverInfo";
	
	private ArrayList<GuideBusInfo> mDrivers;
	private Context mContext;
	private LayoutInflater inflater;

	/**
	 * The Activity is kept as mContext; it supplies the inflater here and later starts the call
	 * intent when a button is tapped.
	 */
	public AdatperGuideDriverInfo(Activity ctx, ArrayList<GuideBusInfo> drivers) {
		this.mContext = ctx;
		this.mDrivers = drivers;
		LogFactory.createLog(TAG).d("mDrivers.size() = "+mDrivers.size());
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give zero rows, so getView is never asked for a
		// position in either case.
		return ((mDrivers == null || mDrivers.isEmpty()) ? 0 : mDrivers.size());
	}

	@Override
	public Object getItem(int position) {
		return (mDrivers == null ? null : mDrivers.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (inflater == null) {
			return null;
		}

		final GuideBusInfo bus = mDrivers.get(position);

		// A layout is inflated only when no recycled row is offered. A recycled row keeps its
		// views, and the text and listener set below overwrite it with this driver's data.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_guide_driver_info_item, null);
		}

		TextView tv_adapter_guide_driver_item_driver_number = (TextView) convertView.findViewById(R.id.tv_adapter_guide_driver_item_driver_number);
		TextView tv_adapter_guide_driver_item_phone_number = (TextView) convertView.findViewById(R.id.tv_adapter_guide_driver_item_phone_number);
		ImageButton ib_adapter_guide_driver_item_call = (ImageButton) convertView.findViewById(R.id.ib_adapter_guide_driver_item_call);
		LinearLayout ll_adapter_guide_driver_item_info = (LinearLayout) convertView.findViewById(R.id.ll_adapter_guide_driver_item_info);
		LinearLayout ll_adapter_guide_driver_item_driver = (LinearLayout) convertView.findViewById(R.id.ll_adapter_guide_driver_item_driver);
		
		
		// Margins are applied again on every bind, including recycled rows, through the chained
		// SetLayoutMargin calls. The numbers are passed to that helper as they stand.
		SetLayoutMargin slm = new SetLayoutMargin();
		slm.setRelativeLayoutMargin(ll_adapter_guide_driver_item_info, 20, 20, 0, 20)
		.setLinearLayoutMargin(ll_adapter_guide_driver_item_driver, 0, 0, 0, 16)
		.setRelativeLayoutMargin(ib_adapter_guide_driver_item_call, 26, 0, 26, 0);

		tv_adapter_guide_driver_item_driver_number.setText(bus.licenseNumber);
		tv_adapter_guide_driver_item_phone_number.setText(bus.mobileNumber);
		LogFactory.createLog(TAG).d("bus.licenseNumber = "+bus.licenseNumber+"   bus.mobileNumber = "+bus.mobileNumber);
		// A new listener is created on each bind and captures this row's bus, so a recycled row
		// dials the driver it now shows.
		ib_adapter_guide_driver_item_call.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// mobileNumber is appended to "tel:" without encoding. ACTION_CALL places the call
				// directly, which Android allows only with the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" +bus.mobileNumber));
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}
}
