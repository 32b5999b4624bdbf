/*
 * Shows a coach-schedule list between two places for one date, and lets the user pick another date
 * in a calendar activity. The constructor shows a progress dialog, asks GetMotorcoachNumberModel
 * for departures, and then builds the views. The model answers through OnMessageResponse. That
 * method closes the dialog, then either dismisses the popup when no schedules came back or fills
 * the list with a Travel_Lines_Adapter. A date picked in the calendar comes back as a broadcast
 * whose handler relabels the date and repeats the same request with the stored date.
 */
package com.norririx.Move_Android.View;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norririx.Move_Android.Adapter.Travel_Lines_Adapter;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.UIHelper;
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.seltalio.BeeFramework.view.MyProgressDialog;
import com.midero.lebamanager.calemdar.CalenderActivity;
import com.midero.lebamanager.model.GetMotorcoachNumberModel;

import org.json.JSONException;
import org.json.JSONObject;

public class TravelLinePopuwindow extends PopupWindow implements View.OnClickListener,BusinessResponse {

	private Context mContext;
	private View view;
	private Activity myActivity;
	/**
	 * Self reference so the response handler can dismiss this popup from inside the listener
	 * callback.
	 */
	private TravelLinePopuwindow travelLinePopuwindow = null;
	private ImageView toDownBtn;//关闭图片控件
	private TextView calendarText;//日历控件
	private View hotView;
	private ListView travelLinesListView;
	private Travel_Lines_Adapter travelLinesAdapter = null;
	/**
	 * Shared by the constructor and the date receiver; OnMessageResponse reads its schedulesList
	 * and getTimeTablesPath to recognise and use the answer.
	 */
	private GetMotorcoachNumberModel getMotorcoachNumberModel = null;//调用接口使用
	private String mDeparturePlace;
	private String mArrivalPlace;
	/**
	 * Replaced with a new dialog before each request; OnMessageResponse and the 101 message
	 * dismiss whichever dialog is current.
	 */
	private MyProgressDialog pd;
	/**
	 * Message 101 closes the progress dialog; only initListViewAndGridView posts it, one second
	 * after showing a dialog.
	 */
	private Handler handle = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				pd.dismiss();
				break;
			}
		};
	};
	
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {  
		  
	    @Override  
	    public void onReceive(Context context, Intent intent) {  
	    	// The new date is read from the "date_time" entry in AppData.sp, not from the intent.
	    	// The two trailing spaces match the label format set in findViewById.
	    	if("com.midero.lebamanger.calendar".equals(intent.getAction())){
	    		calendarText.setText(AppData.sp.getString("date_time", "") + "  ");
	    		pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
	    		pd.show();
	    		getMotorcoachNumberModel.GetDepartureStation(mDeparturePlace, mArrivalPlace,AppData.sp.getString("date_time", ""));
	    	}
	    }  
	};  

	/**
	 * height is subtracted from the display height. dptTime is both the first queried date and the
	 * first label text.
	 */
	public TravelLinePopuwindow(Activity context, int height, String departurePlace,String arrivalPlace,String dptTime) {
		super();
		mContext = context;
		myActivity = context;
		travelLinePopuwindow = this;
		mDeparturePlace = departurePlace;
		mArrivalPlace = arrivalPlace;
		getMotorcoachNumberModel = new GetMotorcoachNumberModel(context);
		getMotorcoachNumberModel.addResponseListener(this);
		pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		pd.show();
		getMotorcoachNumberModel.GetDepartureStation(
				departurePlace,
				arrivalPlace,dptTime);
		initView(context, height);
		findViewById(dptTime);
		IntentFilter filter = new IntentFilter("com.midero.lebamanger.calendar");  
        
        // Registered on the activity; unregistered when the popup is dismissed, however it closes.
        context.registerReceiver(broadcastReceiver, filter);  
	}

	private void initView(Activity mContext, int mHeight) {
		
		view = LayoutInflater.from(mContext).inflate(
				R.layout.travel_line_popuwindow, null);
		// 设置弹出窗体的宽
		setWidth(mContext.getWindowManager().getDefaultDisplay().getWidth());
		// 设置弹出窗体的高
		setHeight(mContext.getWindowManager().getDefaultDisplay().getHeight()-mHeight);
		// 设置弹出窗体的View
		setContentView(view);

		// 设置与软件盘显示方式
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// 按键时关闭弹窗
		view.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning false leaves the key event unconsumed after the popup closes.
				dismiss();
				return false;
			}
		});
		// 设置可获取焦点
		setFocusable(true);
		// 触摸其他窗口即可hide
		setOutsideTouchable(true);
		update();
	}

	private void findViewById(String dptTime) {
		toDownBtn = (ImageView) view.findViewById(R.id.to_down_btn);
		this.view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击弹窗时返回
				dismiss();
			}
		});
		
		this.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				UIHelper.setWindowAttributes(myActivity, 0f, 1f);
				// unregisterReceiver throws IllegalArgumentException for a receiver that is not
				// registered. That is the case after onClick's close-icon branch, which
				// unregisters before calling dismiss.
				try {
					mContext.unregisterReceiver(broadcastReceiver);
				} catch (IllegalArgumentException e) {
					// already unregistered by the close icon
				}
			}
		});
		
		calendarText = (TextView) view.findViewById(R.id.calendar_text);
		travelLinesListView = (ListView) view.findViewById(R.id.travel_lines_listview);
		toDownBtn.setOnClickListener(this);
		// OnMessageResponse trims this label back to the bare date before handing it to the
		// adapter.
		calendarText.setText(dptTime + "  ");
		calendarText.setOnClickListener(this);
	}

	/**
	 * Shows a fresh progress dialog and closes it through the handler after 1000 ms; the handler
	 * ignores the context carried in msg.obj.
	 */
	private void initListViewAndGridView(Activity context) {
		pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		pd.show();
		Message msg = new Message();
		msg.what = 101;
		msg.obj = context;
		handle.sendMessageDelayed(msg, 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.to_down_btn://点击图标返回
			// Unregisters first, so the second attempt in onDismiss ends in its catch block.
			mContext.unregisterReceiver(broadcastReceiver); 
			dismiss();
			break;
		case R.id.calendar_text://点击日历下拉列表
			// The chosen date returns through the broadcast handled by broadcastReceiver, not as
			// an activity result.
			Intent date_intent = new Intent(mContext.getApplicationContext(), CalenderActivity.class);
			mContext.startActivity(date_intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// The progress dialog closes whether or not a body arrived.
		pd.dismiss();
		if (jo != null) {
			// Only timetable responses matter. An empty schedule list closes the popup instead of
			// showing an empty list, and a null body leaves the current list in place.
			if(url.equals(getMotorcoachNumberModel.getTimeTablesPath) && getMotorcoachNumberModel.schedulesList.size() < 1){
				travelLinePopuwindow.dismiss();
		       } else if (url.equals(getMotorcoachNumberModel.getTimeTablesPath)) {
				// The calendar label holds the date that was queried.
				travelLinesAdapter = new Travel_Lines_Adapter(myActivity, mContext, getMotorcoachNumberModel.schedulesList, calendarText.getText().toString().trim());
				travelLinesListView.setAdapter(travelLinesAdapter);
		       }
			}
	}
  
}
