/*
 * Shows a popup of the given height listing station models through Type_Station_Adapter. The
 * adapter is handed the popup itself. The constructor builds the view, registers a receiver for
 * the calendar action, and then attaches the adapter. A key event or a tap on the root view
 * dismisses the popup. Dismissal restores the activity window attributes and releases the receiver
 * once, guarded by mReceiverRegistered.
 */
package com.norririx.Move_Android.View;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.norririx.Move_Android.Adapter.Type_Station_Adapter;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.UIHelper;
import com.midero.lebamanager.protocol.AllStationModel;

import java.util.ArrayList;

public class TypeStationPopuwindow extends PopupWindow{

	private Context mContext;
	private View view;
	private Activity myActivity;
	private TypeStationPopuwindow travelLinePopuwindow = null;
	private View hotView;
	private ListView travelLinesListView;
	private Type_Station_Adapter travelLinesAdapter = null;
	private String mDeparturePlace;
	private String mArrivalPlace;
	private ArrayList<AllStationModel> mTypeStationNameList = null;
	/**
	 * Set right after registration and cleared on the first dismissal, so unregisterReceiver runs
	 * at most once per registration.
	 */
	private boolean mReceiverRegistered = false;
  
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {  
		  
	    @Override  
	    public void onReceive(Context context, Intent intent) {  
	    	if(intent.getAction() == "com.midero.lebamanger.calendar"){
	    	}
	    }  
	};  

	/**
	 * Unlike TravelLinePopuwindow, height is used as the popup height directly rather than
	 * subtracted from the display height.
	 */
	public TypeStationPopuwindow(Activity context, int height, ArrayList<AllStationModel> typeStationName) {
		super();
		mContext = context;
		myActivity = context;
		travelLinePopuwindow = this;
		mTypeStationNameList = typeStationName;
		initView(context, height);
		IntentFilter filter = new IntentFilter("com.midero.lebamanger.calendar");  
        
        // Registered on the activity and unregistered when the popup is dismissed.
        context.registerReceiver(broadcastReceiver, filter);  
        mReceiverRegistered = true;
        // Must follow initView, because travelLinesListView is only assigned in findViewById,
        // which initView calls.
        travelLinesAdapter = new Type_Station_Adapter(travelLinePopuwindow,mContext,mTypeStationNameList );
        travelLinesListView.setAdapter(travelLinesAdapter);
	}

	private void initView(Activity mContext, int mHeight) {
		view = LayoutInflater.from(mContext).inflate(
				R.layout.type_station_popuwindow, null);
		// Runs before setContentView; this works because it only touches the freshly inflated view
		// and the popup's own listener.
		findViewById();
		// 设置弹出窗体的宽
		setWidth(mContext.getWindowManager().getDefaultDisplay().getWidth());
		// 设置弹出窗体的高
		setHeight(mHeight);
		// 设置弹出窗体的View
		setContentView(view);

		// 设置背景
		 setBackgroundDrawable(new BitmapDrawable());
		// 设置与软件盘显示方式
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// 按键时关闭弹窗
		view.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				dismiss();
				return false;
			}
		});
		setFocusable(true);
		// 触摸其他窗口即可hide
		setOutsideTouchable(true);
		update();
	}

	private void findViewById() {
		this.view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogFactory.createLog().e("view Click");
				// 点击弹窗时返回
				dismiss();
			}
		});
		
		this.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				UIHelper.setWindowAttributes(myActivity, 0f, 1f);
				// The flag is cleared before unregistering, so a repeated onDismiss does nothing.
				if (mReceiverRegistered) {
					mReceiverRegistered = false;
					myActivity.unregisterReceiver(broadcastReceiver);
				}
			}
		});
		travelLinesListView = (ListView) view.findViewById(R.id.travel_lines_listview);
        // Build.VERSION.SDK holds the API level as a string. setOverScrollMode exists from API 9,
        // hence the check.
        int SDKInt = Integer.parseInt(Build.VERSION.SDK);
        if ( SDKInt >= 9 ) { // 关闭列表滚动到边缘的回弹效果
        	travelLinesListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        }
	}
}
