/*
 * Shows the coach schedules between a departure and an arrival place for one chosen day, and lets
 * the user move that day, re-sort the list or filter it by departure station. Each date change
 * goes the same way: the date fields are updated, a "today/tomorrow/weekday" label is built into
 * dateTime, the progress dialog pd is shown and GetMotorcoachNumberModel is asked for the
 * timetable. The model answers through OnMessageResponse, which closes pd and rebuilds the list
 * adapter from the model's schedulesList. Dates come from intent extras at creation, from the
 * previous/next buttons, and from a broadcast sent after a calendar pick. A second broadcast
 * carries a station key that narrows the list through refreshUI.
 */
package com.midero.lebamanager.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norririx.Move_Android.Activity.Detail_WebViewFragment;
import com.norririx.Move_Android.Adapter.Travel_Lines_Adapter;
import com.norririx.Move_Android.Model.SchedulesItemModel;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.UIHelper;
import com.norririx.Move_Android.View.TypeStationPopuwindow;
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.seltalio.BeeFramework.view.MyProgressDialog;
import com.midero.lebamanager.calemdar.CalendarPopuwindow;
import com.midero.lebamanager.model.AnalysisHotAndAllCitysModel;
import com.midero.lebamanager.model.GetMotorcoachNumberModel;
import com.midero.lebamanager.protocol.AllStationModel;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class TravelLineActivity extends Activity implements View.OnClickListener , BusinessResponse{
	
	/**
	 * Holds the most recently created instance and is reassigned in onCreate; onResume passes it
	 * to UIHelper.
	 */
	public static Activity myActivity;
	
	private AnalysisHotAndAllCitysModel analysisHotAndAllCitysModel;
	private MyProgressDialog pd;
	private TextView calendarText;
	private TextView titleLeftText;
	private TextView titleRightText;
	private View hotView;
	public ListView travelLinesListView;
	public Travel_Lines_Adapter travelLinesAdapter = null;
	private CalendarPopuwindow caPopuwindow;
	private TypeStationPopuwindow typePopuwindow;

	private int mYear;
	private int mMonth;
	private int mDay;
	private String mMonthStr;
	private String mDayStr;
	private String mDeparturePlace;
	private String mArrivalPlace;
	
	private Button thePrevious;
	private Button theNext;
	
	private Button timeGroupBtn;
	private Button stationGroupBtn;

	private GetMotorcoachNumberModel getMotorcoachNumberModel = null;
	private DialogShow dialogShow = null;
	public Context mContext = null;
	private String mDptTime;
	private AlertDialog alertDialog = null;
	
	/**
	 * Mirror of the model's schedulesList, refilled by reverseChange after each response that
	 * reaches the adapter, so the time-order toggle can swap lists without sorting.
	 */
	private ArrayList<SchedulesItemModel> reverseSchedulesList =  new ArrayList<SchedulesItemModel>();//反转过列表
	/**
	 * True means the next time-group tap shows reverseSchedulesList; false means it goes back to
	 * the model's own order.
	 */
	private boolean reverseFlag = true;
	private ImageView bottomBgImageView;
	
	/**
	 * Filled by getTypeStationName, with the "all stations" entry first, and handed to the station
	 * popup.
	 */
	private ArrayList<AllStationModel> stationNameList = new ArrayList<AllStationModel>();
	public ArrayList<SchedulesItemModel> keySchedulesList = new  ArrayList<SchedulesItemModel>();

	/**
	 * Sunday-first, so Calendar.DAY_OF_WEEK (SUNDAY is 1) minus one indexes it directly.
	 */
	public String[] WEEK = {"星期日","星期一","星期二","星期三","星期四","星期五","星期六"};
    private String dateTime = "";
    /**
     * Day offset of the shown date from today; 0, 1 and 2 select the today/tomorrow/day-after
     * labels.
     */
    private int days = 0;
    /**
     * Counts empty timetable answers in a row; OnMessageResponse uses it to decide between asking
     * again and giving up.
     */
    private int callCount = 0;
    
	public void onBack(View v){finish();}
	
	/*********************************************************************************************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_line_activity_layout);
		myActivity = TravelLineActivity.this;
		//获取传递过来的时间
		Intent intent = getIntent();
		// Month and day arrive 1-based; getExtras() must not be null here or creation fails.
		mYear = intent.getExtras().getInt("year");
		mMonth = intent.getExtras().getInt("month");
		mDay = intent.getExtras().getInt("day");
		mContext = TravelLineActivity.this;
		mDeparturePlace=intent.getExtras().getString("departure");
		mArrivalPlace=intent.getExtras().getString("arrival");
		getMotorcoachNumberModel = new GetMotorcoachNumberModel(TravelLineActivity.this);
		getMotorcoachNumberModel.addResponseListener(this);
		dialogShow = new DialogShow(TravelLineActivity.this, 0);
        pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		// Shown before the request is sent; OnMessageResponse dismisses it whatever the answer
		// holds.
		pd.show();
		// Zero-pads month and day so mDptTime has fixed width, e.g. month 3 and day 7 give
		// "-03-07".
		if(mMonth<10){
			mMonthStr = "0" + (mMonth);
		}else {
			mMonthStr = "" + (mMonth);
		}
		if(mDay<10){
			mDayStr = "0" + (mDay);
		}else {
			mDayStr = "" + (mDay);
		}
		LogFactory.createLog().e("dateTime :"+mYear+"-"+mMonthStr+"-"+mDayStr);
		mDptTime = mYear+"-"+mMonthStr+"-"+mDayStr;
		// The request goes out before any view is bound; the answer is shown later through
		// OnMessageResponse.
		getMotorcoachNumberModel.GetDepartureStation(mDeparturePlace, mArrivalPlace, mDptTime);
		Calendar targetCal = Calendar.getInstance();
		targetCal.set(Calendar.YEAR,mYear);
		targetCal.set(Calendar.MONTH, (mMonth -1 ));
		targetCal.set(Calendar.DATE,mDay);  
		
		Calendar nowCal = Calendar.getInstance();
		// Offset = year difference × 365 plus the day-of-year difference, e.g. same year with
		// target day-of-year 45 and today 43 gives 2, which picks the day-after-tomorrow label.
		days = (targetCal.get(Calendar.YEAR) - nowCal.get(Calendar.YEAR))*365 + (targetCal.get(Calendar.DAY_OF_YEAR) - nowCal.get(Calendar.DAY_OF_YEAR));
		
		// onCreate does not reject a negative offset as the other date paths do; such a date falls
		// into the plain date-and-weekday branch.
		if(days == 0) {
			dateTime = mMonth + "月"+mDay+"日  "+getResources().getString(R.string.c0_today) + "  " + WEEK[((targetCal.get(Calendar.DAY_OF_WEEK))-1)%7];
		}else if(days == 1) {
			dateTime = mMonth + "月"+mDay+"日  "+getResources().getString(R.string.c0_tomorrow) + "  " + WEEK[((targetCal.get(Calendar.DAY_OF_WEEK))-1)%7];
		}else if(days == 2) {
			dateTime = mMonth + "月"+mDay+"日  "+getResources().getString(R.string.c0_the_day_after_tomorrow) + "  " + WEEK[((targetCal.get(Calendar.DAY_OF_WEEK))-1)%7];
		} else {
			dateTime = mMonth + "月"+mDay+"日  " + WEEK[((targetCal.get(Calendar.DAY_OF_WEEK))-1)%7];
		}
		
		// Calls the private String overload below, not Activity.findViewById(int); it binds views
		// and shows the label just built.
		findViewById(dateTime);
		
		IntentFilter intentFilter = new IntentFilter();
		// The calendar action reloads for a date read from shared preferences; the travel_line
		// action filters by a station key.
		intentFilter.addAction("com.midero.lebamanger.calendar");
		intentFilter.addAction("com.midero.lebamanger.travel_line");
		registerReceiver(broadcastReceiver, intentFilter);	
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(broadcastReceiver);
	}
	private void findViewById(String dateTime){
		calendarText = (TextView) findViewById(R.id.calendar_text);
		titleLeftText = (TextView) findViewById(R.id.title_left_text);
		titleRightText = (TextView) findViewById(R.id.title_right_text);
		travelLinesListView = (ListView) findViewById(R.id.travel_lines_listview);
		// The footer is added before any adapter is set, which older Android versions require for
		// addFooterView.
		travelLinesListView.addFooterView(View.inflate(TravelLineActivity.this,R.layout.bottom_layout,null));
		// setOverScrollMode exists from API level 9; the SDK field is a string, so it is parsed
		// first.
		if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
			travelLinesListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		thePrevious = (Button) findViewById(R.id.the_previous);
		theNext = (Button) findViewById(R.id.the_next);
		timeGroupBtn = (Button) findViewById(R.id.time_group_btn);
		stationGroupBtn = (Button) findViewById(R.id.station_group_btn);
		bottomBgImageView = (ImageView)findViewById(R.id.bottom_bg);
		
		calendarText.setText(dateTime+"  ");
		titleLeftText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/lanting.TTF"));
		titleLeftText.setText(mDeparturePlace+"-"+mArrivalPlace);
		
		
		calendarText.setOnClickListener(this);
		thePrevious.setOnClickListener(this);
		theNext.setOnClickListener(this);
		
		timeGroupBtn.setOnClickListener(this);
		stationGroupBtn.setOnClickListener(this);
		titleRightText.setBackgroundResource(R.drawable.a0_order_form);
		titleRightText.setOnClickListener(this);	
		
	}
	
	/**
	 * 显示等待框，一秒后自动关闭。
	 */
	@SuppressWarnings("unused")
	private void initListViewAndGridView(final Activity context){
		pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		pd.show();
		Message lvMessage = new Message();
		lvMessage.what = 101;
		lvMessage.obj = context;
		handle.sendMessageDelayed(lvMessage, 1000);	
	}
	/**
	 * Message 101 closes whatever dialog pd points to when the message is handled; other codes are
	 * ignored.
	 */
	private Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {	
			case 101:pd.dismiss();break;
			default:break;
			}
		}
	};
	
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogFactory.createLog().e("Action "+intent.getAction());
			if("com.midero.lebamanger.calendar".equals(intent.getAction())){
				pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
				pd.show();
				// Saved so the shown date can be restored if the picked one is before today.
				int oldYear = mYear;
				int oldMonth = mMonth;
				int oldDay = mDay;
				// The picked date is read from shared preferences, not from the intent; the
				// defaults apply only when a key is absent.
				mYear = AppData.sp().getInt("year", 2015);
				mMonth = AppData.sp().getInt("month", 12); 
				mDay = AppData.sp().getInt("day", 30);
				Calendar targetCal = Calendar.getInstance();
				targetCal.set(Calendar.YEAR,mYear);
				targetCal.set(Calendar.MONTH, (mMonth -1 ) );
				targetCal.set(Calendar.DATE,mDay);  
				if(mMonth<10){
					mMonthStr = "0" + (mMonth);
				}else {
					mMonthStr = "" + (mMonth);
				}
				if(mDay<10){
					mDayStr = "0" + (mDay);
				}else {
					mDayStr = "" + (mDay);
				}
				Calendar nowCal = Calendar.getInstance();
				days = (targetCal.get(Calendar.YEAR) - nowCal.get(Calendar.YEAR))*365 + (targetCal.get(Calendar.DAY_OF_YEAR) - nowCal.get(Calendar.DAY_OF_YEAR)) ;
				// A past date closes the dialog and restores the old fields; the label stays and
				// no request is sent.
				if(days<0){
					pd.dismiss();
					mYear = oldYear;
					mMonth = oldMonth;
					mDay = oldDay;
				}else{
					
					if(days == 0) {
						dateTime = mMonth + "月"+mDay+"日  "+getResources().getString(R.string.c0_today) + "  " + WEEK[((targetCal.get(Calendar.DAY_OF_WEEK))-1)%7];
					}else if(days == 1) {
						dateTime = mMonth + "月"+mDay+"日  "+getResources().getString(R.string.c0_tomorrow) + "  " + WEEK[((targetCal.get(Calendar.DAY_OF_WEEK))-1)%7];
					}else if(days == 2) {
						dateTime = mMonth + "月"+mDay+"日  "+getResources().getString(R.string.c0_the_day_after_tomorrow) + "  " + WEEK[((targetCal.get(Calendar.DAY_OF_WEEK))-1)%7];
					} else {
						dateTime = mMonth + "月"+mDay+"日  " + WEEK[((targetCal.get(Calendar.DAY_OF_WEEK))-1)%7];
					}

					calendarText.setText(dateTime+"  ");
					mDptTime = mYear+"-"+mMonthStr+"-"+mDayStr;
					getMotorcoachNumberModel.GetDepartureStation(mDeparturePlace, mArrivalPlace, mDptTime);
				}
				
			}else if("com.midero.lebamanger.travel_line".equals(intent.getAction())){
				// The "key" extra must be present, since refreshUI calls equals on it.
				refreshUI(intent.getStringExtra("key"));
			}
		}
	};
	
	
	/**
	 * Lists each distinct departure station in order of first appearance after a selected "all
	 * stations" entry, e.g. stations A, B, A give [all, A, B]; every schedule is checked against
	 * the whole list built so far.
	 */
	private void getTypeStationName(){
		stationNameList.clear();
		AllStationModel allStationModel = new AllStationModel();
		allStationModel.setName(getResources().getString(R.string.c04_all_station_name));
		allStationModel.setiSelected(true);
		stationNameList.add(allStationModel);
		for(int i=0;i<getMotorcoachNumberModel.schedulesList.size();i++){
			boolean addFlag = true;
			for(int j=0;j<stationNameList.size();j++){
				if(stationNameList.get(j).getName().equals(getMotorcoachNumberModel.schedulesList.get(i).getDptStation())){
					addFlag = false;
				}
			}
			if(addFlag){
				AllStationModel allStationModel1 = new AllStationModel();
				allStationModel1.setName(getMotorcoachNumberModel.schedulesList.get(i).getDptStation());
				allStationModel1.setiSelected(false);
				stationNameList.add(allStationModel1);
			}
		}
	}
	/**
	 * Copies schedulesList back to front, e.g. a size of 3 takes indices 2, 1, 0.
	 */
	private void reverseChange(){
		reverseSchedulesList.clear();
		for(int i=0;i<getMotorcoachNumberModel.schedulesList.size();i++ ){
			reverseSchedulesList.add(getMotorcoachNumberModel.schedulesList.get(getMotorcoachNumberModel.schedulesList.size()-i-1));
		}
	}
	
	/**
	 * Builds a new adapter each call, over either the full schedule list or keySchedulesList,
	 * which is cleared first so filters never pile up.
	 */
	public void refreshUI(String key){
		keySchedulesList.clear();
		
		LogFactory.createLog().e("key "+key);
		// Matches the same localized text used for the first entry of stationNameList, so choosing
		// that entry shows every schedule.
		if(key.equals(mContext.getResources().getString(R.string.c04_all_station_name))){
			travelLinesAdapter = null;
			travelLinesAdapter = new Travel_Lines_Adapter(this, mContext, getMotorcoachNumberModel.schedulesList,dateTime);
			travelLinesAdapter.notifyDataSetChanged();
			travelLinesListView.setAdapter(travelLinesAdapter);
			// With fewer than 7 rows the bottom background image is hidden.
			if(travelLinesAdapter.getCount()<7){
				bottomBgImageView.setVisibility(View.GONE);
			}else{
				bottomBgImageView.setVisibility(View.VISIBLE);
			}
		}else{
			
		
			// Keeps only schedules whose departure station equals the key exactly, in their
			// original order.
			for(int i=0 ; i< getMotorcoachNumberModel.schedulesList.size();i++){
				if(getMotorcoachNumberModel.schedulesList.get(i).getDptStation().equals(key)){
					keySchedulesList.add(getMotorcoachNumberModel.schedulesList.get(i));
				}
			}
			travelLinesAdapter = null;
			travelLinesAdapter = new Travel_Lines_Adapter(this, mContext, keySchedulesList,dateTime);
			travelLinesAdapter.notifyDataSetChanged();
			travelLinesListView.setAdapter(travelLinesAdapter);
			if(travelLinesAdapter.getCount()<7){
				bottomBgImageView.setVisibility(View.GONE);
			}else{
				bottomBgImageView.setVisibility(View.VISIBLE);
			}
		}

	}
	@Override
	protected void onResume() {
		// Passes 0f and 1f, where the popups opened in onClick pass 0.5f and 0.7f.
		UIHelper.setWindowAttributes(myActivity, 0f, 1f);
		super.onResume();
	}
	/**
	 * Lets the station list be built only on the first station-group tap; later taps reuse it even
	 * after the date changes.
	 */
	private boolean getFlag = true;
	/*********************************************************************************************************************************************/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_text://打开汽车订单界面
			Intent intent = new Intent();
			// A non-empty stored token opens the order screen; otherwise the sign-in screen opens.
			if(!AppData.sp().getString("token", "").equals("")){
				intent.setClass(mContext, A10_CarOrderActivity.class);
				mContext.startActivity(intent);
				
			}else{
			    intent.setClass(mContext, A1_SigninActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.calendar_text://日历点击按钮
			// The popup height is one fifth of the display height.
			caPopuwindow = new CalendarPopuwindow(1, this,getWindowManager().getDefaultDisplay().getHeight()/5);
			ColorDrawable dw1 = new ColorDrawable(0xFF000000);
			caPopuwindow.setBackgroundDrawable(dw1);
			caPopuwindow.setAnimationStyle(R.style.mypopwindow_anim_style);
			UIHelper.setWindowAttributes(this, 0.5f, 0.7f);
			// Anchored to the station button, offset downward by the full display height.
			caPopuwindow.showAtLocation((View) findViewById(R.id.station_group_btn), Gravity.LEFT | Gravity.TOP, 0,getWindowManager().getDefaultDisplay().getHeight());
			break;
		case R.id.the_previous://前一天
			Calendar beforecal = Calendar.getInstance();
			int oldYear = mYear;
			int oldMonth = mMonth;
			int oldDay = mDay;
			// Steps back one day; below day 1 it moves to the previous month, wrapping to December
			// of the previous year.
			mDay--;
			int lastDay = 1;
			if(mDay < lastDay){
				mMonth--;
				if(mMonth < 1){
			    	mYear--;
			    	mMonth = 12;
			    }
				beforecal.set(Calendar.YEAR, mYear);
				beforecal.set(Calendar.MONTH, mMonth - 1);
				beforecal.set(Calendar.DATE, 1);  
			    // Setting day 1 and rolling the date by -1 wraps to the month's last day without
			    // changing month, e.g. day 0 of March becomes the last day of February, 28 or 29.
			    beforecal.roll(Calendar.DATE, -1);  
			    int maxDate = beforecal.get(Calendar.DATE); 
			    mDay = maxDate ;
			}else {
				beforecal.set(Calendar.YEAR, mYear);
				beforecal.set(Calendar.MONTH, mMonth-1);
			}
			beforecal.set(Calendar.DATE, mDay);
			if(mMonth<10){
				mMonthStr = "0" + (mMonth);
			}else {
				mMonthStr = "" + (mMonth);
			}
			if(mDay<10){
				mDayStr = "0" + (mDay);
			}else {
				mDayStr = "" + (mDay);
			}
			Calendar nowCal = Calendar.getInstance();
			days = (beforecal.get(Calendar.YEAR) - nowCal.get(Calendar.YEAR))*365 + (beforecal.get(Calendar.DAY_OF_YEAR) - nowCal.get(Calendar.DAY_OF_YEAR)) ;
			// Stepping before today restores the old date and leaves before the dialog, label or
			// request.
			if(days<0){
				//不能早于今天，恢复原日期
				mYear = oldYear;
				mMonth = oldMonth;
				mDay = oldDay;
				break;
			}else{
				if(days == 0) {
					dateTime = mMonth + "月"+mDay+"日  "+getResources().getString(R.string.c0_today) + "  " + WEEK[((beforecal.get(Calendar.DAY_OF_WEEK))-1)%7];
				}else if(days == 1) {
					dateTime = mMonth + "月"+mDay+"日  "+getResources().getString(R.string.c0_tomorrow) + "  " + WEEK[((beforecal.get(Calendar.DAY_OF_WEEK))-1)%7];
				}else if(days == 2) {
					dateTime = mMonth + "月"+mDay+"日  "+getResources().getString(R.string.c0_the_day_after_tomorrow) + "  " + WEEK[((beforecal.get(Calendar.DAY_OF_WEEK))-1)%7];
				} else {
					dateTime = mMonth + "月"+mDay+"日  " + WEEK[((beforecal.get(Calendar.DAY_OF_WEEK))-1)%7];
				}
				calendarText.setText(dateTime+"  ");
				pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
				pd.show();
				mDptTime = mYear+"-"+mMonthStr+"-"+mDayStr;
				getMotorcoachNumberModel.GetDepartureStation(mDeparturePlace, mArrivalPlace, mDptTime);
			}
			
			break;
		case R.id.the_next://后一天
			// The current month's last day is found before the increment, e.g. day 31 of a 31-day
			// month becomes 32 > 31 and rolls over to the 1st of the next month.
			Calendar afterCal = Calendar.getInstance();
			afterCal.set(Calendar.YEAR, mYear);
			afterCal.set(Calendar.MONTH, mMonth-1);  
			afterCal.set(Calendar.DATE,1);  
			afterCal.roll(Calendar.DATE, -1);  
			int maxDate = afterCal.get(Calendar.DATE);
			mDay++;
			if(mDay > maxDate){
				mDay = 1;
				mMonth++;
				// Past December the year advances and the date becomes January 1.
				if(mMonth > 12){
					mYear++;
					mMonth = 1;
					mDay = 1;
				}
				afterCal.set(Calendar.YEAR, mYear);
				afterCal.set(Calendar.MONTH, mMonth -1);
			}
			afterCal.set(Calendar.DATE, mDay);
			Calendar nowCal1 = Calendar.getInstance();
			days = (afterCal.get(Calendar.YEAR) - nowCal1.get(Calendar.YEAR))*365 + (afterCal.get(Calendar.DAY_OF_YEAR) - nowCal1.get(Calendar.DAY_OF_YEAR)) ;
			// Moving forward is never checked against today, so the offset goes straight to label
			// selection.
			if(days == 0) {
				dateTime = mMonth + "月"+mDay+"日  "+getResources().getString(R.string.c0_today) + "  " + WEEK[((afterCal.get(Calendar.DAY_OF_WEEK))-1)%7];
			}else if(days == 1) {
				dateTime = mMonth + "月"+mDay+"日  "+getResources().getString(R.string.c0_tomorrow) + "  " + WEEK[((afterCal.get(Calendar.DAY_OF_WEEK))-1)%7];
			}else if(days == 2) {
				dateTime = mMonth + "月"+mDay+"日  "+getResources().getString(R.string.c0_the_day_after_tomorrow) + "  " + WEEK[((afterCal.get(Calendar.DAY_OF_WEEK))-1)%7];
			} else {
				dateTime = mMonth + "月"+mDay+"日  " + WEEK[((afterCal.get(Calendar.DAY_OF_WEEK))-1)%7];
			}
			calendarText.setText(dateTime+"  ");
			pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
			pd.show();
			// Padding has to come before mDptTime is built below.
			if(mMonth<10){
				mMonthStr = "0" + (mMonth);
			}else {
				mMonthStr = "" + (mMonth);
			}
			if(mDay<10){
				mDayStr = "0" + (mDay);
			}else {
				mDayStr = "" + (mDay);
			}
			mDptTime = mYear+"-"+mMonthStr+"-"+mDayStr;
			getMotorcoachNumberModel.GetDepartureStation(mDeparturePlace, mArrivalPlace, mDptTime);
			break;
		case R.id.time_group_btn://按时间正序/倒序切换
			// Each tap flips the order and rebinds the list, with the same footer rule as
			// refreshUI.
			if(reverseFlag==true){
				reverseFlag=false;
				travelLinesAdapter = null;
				travelLinesAdapter = new Travel_Lines_Adapter(this, mContext, reverseSchedulesList,dateTime);
				travelLinesAdapter.notifyDataSetChanged();
				travelLinesListView.setAdapter(travelLinesAdapter);
				if(travelLinesAdapter.getCount()<7){
					bottomBgImageView.setVisibility(View.GONE);
				}else{
					bottomBgImageView.setVisibility(View.VISIBLE);
				}
			}else{
				reverseFlag=true;
				travelLinesAdapter = null;
				travelLinesAdapter = new Travel_Lines_Adapter(this, mContext, getMotorcoachNumberModel.schedulesList,dateTime);
				travelLinesAdapter.notifyDataSetChanged();
				travelLinesListView.setAdapter(travelLinesAdapter);
				if(travelLinesAdapter.getCount()<7){
					bottomBgImageView.setVisibility(View.GONE);
				}else{
					bottomBgImageView.setVisibility(View.VISIBLE);
				}
			}
			
			break;
		case R.id.station_group_btn://按站点分组
			// Builds the station list once, from the schedules loaded at the time of the first
			// tap.
			if(getFlag){
				getFlag = false;
				getTypeStationName();
			}
			
			// The popup height is two fifths of the display height.
			typePopuwindow = new TypeStationPopuwindow(this,getWindowManager().getDefaultDisplay().getHeight()*2/5,stationNameList);
			typePopuwindow.setAnimationStyle(R.style.mypopwindow_anim_style);
			UIHelper.setWindowAttributes(this, 0.5f, 0.7f);
			typePopuwindow.showAtLocation((View) findViewById(R.id.station_group_btn), Gravity.LEFT | Gravity.TOP, 0,getWindowManager().getDefaultDisplay().getHeight());
			break;
		default:break;
		}
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// A null JSON response dismisses pd and leaves the list untouched.
		pd.dismiss();
		if(jo != null){
			// Only timetable answers are handled; other URLs just close the dialog.
			if(url.equals(getMotorcoachNumberModel.getTimeTablesPath)){
				LogFactory.createLog().e("getMotorcoachNumberModel.schedulesList.size "+getMotorcoachNumberModel.schedulesList.size());
				// A non-empty answer resets the empty count, refreshes the reversed copy and shows
				// the model's list.
				if(getMotorcoachNumberModel.schedulesList.size()>0){
					LogFactory.createLog().e("success! ");
					callCount = 0;
					reverseChange();
					travelLinesAdapter = null;
					travelLinesAdapter = new Travel_Lines_Adapter(this, mContext, getMotorcoachNumberModel.schedulesList,dateTime);
					travelLinesAdapter.notifyDataSetChanged();
					travelLinesListView.setAdapter(travelLinesAdapter);
					if(travelLinesAdapter.getCount()<7){
						bottomBgImageView.setVisibility(View.GONE);
					}else{
						bottomBgImageView.setVisibility(View.VISIBLE);
					}
				}else{
					// Trace: the first and second empty answers give callCount 1 and 2 and each
					// asks again, with no dialog shown since pd is already dismissed; the third
					// gives 3 and shows the empty list plus a hint dialog.
					callCount++;
					if(callCount<=2){
						getMotorcoachNumberModel.GetDepartureStation(mDeparturePlace, mArrivalPlace, mDptTime);
					}else{
						LogFactory.createLog().e("callCount "+callCount);
						reverseChange();
						travelLinesAdapter = null;
						travelLinesAdapter = new Travel_Lines_Adapter(this, mContext, getMotorcoachNumberModel.schedulesList,dateTime);
						travelLinesAdapter.notifyDataSetChanged();
						travelLinesListView.setAdapter(travelLinesAdapter);
						if(travelLinesAdapter.getCount()<7){
							bottomBgImageView.setVisibility(View.GONE);
						}else{
							bottomBgImageView.setVisibility(View.VISIBLE);
						}
						LogFactory.createLog().e("callCount1 ");
						if(mContext != null){
							// Its button opens Detail_WebViewFragment on a booking page whose
							// address carries the stored phone number, then closes the dialog
							// through the alertDialog field, which is set before any click can
							// occur.
							alertDialog = dialogShow.checkWiFiDialogOfService22(mContext, getResources().getString(R.string.c04_daba_guanjia_hint_title), getResources().getString(R.string.c04_daba_guanjia_hint_content), null, null, new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									Intent i = new Intent();
									i.setClass(mContext, Detail_WebViewFragment.class);
									i.putExtra("micro", getResources().getString(R.string.c03_internet_page_booking));
									i.putExtra("weburl", "http://cms.example/e/app/trip.php?mobile="+ AppData.sp().getString("phone", ""));
									startActivity(i);
									alertDialog.dismiss();
								}
							}, true);
							alertDialog.show();
						}
						LogFactory.createLog().e("callCount2 ");
					}
				}
				
			}
		}
	}
}
