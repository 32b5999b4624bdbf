/*
 * Runs a travel-search screen where the user picks a departure, an arrival and a date, sees up to
 * three recent routes, and gets a grid of recommended links plus an advert image from a UI info
 * request. init builds the request models, registers this fragment as their response listener and
 * seeds the date with tomorrow. onResume fires the UI info request until one response has been
 * parsed, restores both places from shared preferences and redraws the history row.
 * OnMessageResponse tells replies apart by URL. The chosen date lives in the preference keys year,
 * month and day; the calendar popup's broadcast receiver and the search click both read it from
 * there.
 */
package com.midero.lebamanager.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norririx.Move_Android.Activity.Detail_WebViewFragment;
import com.norririx.Move_Android.Activity.MainTabhostFragment;
import com.norririx.Move_Android.Adapter.C0_TravelAdapter;
import com.norririx.Move_Android.BaseClass.BaseUmengCountFragment;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.ToastUtil;
import com.norririx.Move_Android.Util.UIHelper;
import com.norririx.Move_Android.View.CityAndStationPopuwindow;
import com.norririx.Move_Android.View.TravelLinePopuwindow;
import com.norririx.Move_Android.afinal.FinalActivity;
import com.norririx.Move_Android.afinal.FinalBitmap;
import com.norririx.Move_Android.afinal.view.ViewInject;
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.activity.C01_Popuwindow;
import com.midero.lebamanager.activity.TravelLineActivity;
import com.midero.lebamanager.calemdar.CalendarPopuwindow;
import com.midero.lebamanager.model.GetDepartureStationModel;
import com.midero.lebamanager.model.GetDestinationStationModel;
import com.midero.lebamanager.model.GetMotorcoachNumberModel;
import com.midero.lebamanager.model.GetTravelUIInfoModel;
import com.midero.lebamanager.util.WanPuAd;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives model replies through OnMessageResponse, and clicks through btnClick, which the click
 * attributes of the injected fields name.
 */
public class C0_TravelFragment extends BaseUmengCountFragment implements
		BusinessResponse {
	// 定位相关
	boolean isFirstLoc = true;// 是否首次定位
	
	/**
	 * Static, so every instance shares the activity that init stored last; receiver registration,
	 * toasts and resource lookups all go through it.
	 */
	public static Context context;
	@ViewInject(click = "btnClick",id = R.id.search_travel_ticket_line)
	TextView search_travel_ticket_line;
	@ViewInject(click = "btnClick",id = R.id.bottom_recommend_image)
	ImageView bottomRecommendImage;
	private Bitmap bitmap;
	@ViewInject(id = R.id.recommended_resources_grid)
	GridView recommendedResourcesGrid;

	 private boolean mIsEngineInitSuccess = false;

	/**
	 * Inflated once per instance and returned again on later onCreateView calls, so the injected
	 * views and their listeners survive view recreation.
	 */
	private View mainView = null;
	
	/**
	 * Loads the advert image into bottomRecommendImage, with placeholder images for both the
	 * loading and failed states.
	 */
	private FinalBitmap finalBitmap;
	/**
	 * 设置当前城市的消息标识
	 */
	public final int SET_CURRENT_CITY = 1001;
	/**
	 * Static, so once any instance has parsed a UI info reply, later instances stop requesting it
	 * on resume for the life of the process.
	 */
	private static boolean getDataFlag = true;
	private GetTravelUIInfoModel getTravelUiInfo = null;
	private GetDepartureStationModel getDepartureStationModel = null;
	private GetDestinationStationModel getDestinationStationModel = null;
	private GetMotorcoachNumberModel getMotorcoachNumberModel = null;
	/**
	 * A reply whose url equals this string is handled as UI info: advert image and recommended
	 * grid.
	 */
	private String getTimeTablesPath = "http://manager.app.example/ui/getTravelUIInfo";
	/**
	 * A reply whose url equals this string opens the arrival station popup.
	 */
	private String getDestinationPath = "http://tickets.example/fbApi.asmx/Query";
	private String getQueryTravelLinePath = "http://coach.example/fbApi.asmx/Query";
	public final int WEEKDAYS = 7;
	/**
	 * Indexed by DAY_OF_WEEK - 1. Calendar.SUNDAY is 1, so index 0 is Sunday; a Wednesday (4)
	 * gives WEEK[3].
	 */
	public  String[] WEEK = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五",
			"星期六" };

	/**
	 * Static, so the shared handler can set the departure text; both place views are re-injected
	 * each time init runs.
	 */
	@ViewInject(id = R.id.departure_place)
	static TextView departurePlace;
	
	@ViewInject(id = R.id.arrival_place)
	static TextView arrivalPlace;
	
	@ViewInject(id = R.id.date_text)
	TextView dateText;

	@ViewInject(id = R.id.tomorrow_day_text)
	TextView tomorrowDayText;

	@ViewInject(id = R.id.week_text)
	TextView weekText;
	
	@ViewInject(id = R.id.mapview_layout)
	RelativeLayout mapview_layout;

	@ViewInject(click = "btnClick", id = R.id.departure_relativelayout)
	RelativeLayout departureRelativelayout;
	
	@ViewInject(click = "btnClick", id = R.id.arrival_linearlayout)
	LinearLayout arrivalLinearlayout;
	
	@ViewInject(id = R.id.lly_ad)
	LinearLayout lly_ad;
	
	@ViewInject(click = "btnClick", id = R.id.time_relativelayout)
	RelativeLayout timeRelativelayout;
	
	@ViewInject(click = "btnClick", id = R.id.switch_dpt_arr_btn)
	ImageView switchDptArrBtn;
	
	@ViewInject(click="btnClick", id = R.id.top_msg)
	ImageView msg;
	@ViewInject(click="btnClick", id = R.id.top_menu)
	ImageView top_menu;
	@ViewInject(click="btnClick", id = R.id.top_libao)
	ImageView top_libao;
	
	@ViewInject(id = R.id.dep_des_linear)
	LinearLayout depDesLinear;

	@ViewInject(click = "btnClick", id = R.id.history1)
	TextView history1;
	@ViewInject(click = "btnClick", id = R.id.history2)
	TextView history2;
	@ViewInject(click = "btnClick", id = R.id.history3)
	TextView history3;
	
	/**
	 * Each click that opens a popup replaces the instance in these fields.
	 */
	private  CityAndStationPopuwindow csPopuwindow = null;
	private  CalendarPopuwindow caPopuwindow = null;
	private  TravelLinePopuwindow tlPopuwindow = null;
	private WanPuAd wanPuAd = null;
	RadioGroup.OnCheckedChangeListener radioButtonListener;

	/**
	 * Created on the main thread, so it updates departurePlace there. Only what 1001, the value of
	 * SET_CURRENT_CITY, is handled, and its obj must be a String; other codes are ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:
				departurePlace.setText((String) msg.obj);
				Log.e("1111", "1111-msg.obj " + msg.obj);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 LogFactory.createLog("leba").e("C0_TravelFragment---onCreateView");
		// init runs only while no cached view exists, so the models and the seeded date are set up
		// once per instance.
		if (mainView == null) {
			init(inflater);
		}
		// 缓存的mainView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个mainView已经有parent的错误。
		ViewGroup vp = (ViewGroup) mainView.getParent();
		if (vp != null) {
			 LogFactory.createLog("leba").e("C0_TravelFragment---onCreateView2");
			vp.removeView(mainView);
		}
		IntentFilter   filter  = new IntentFilter();
		filter.addAction("com.midero.lebamanger.calendar");
		// The receiver goes on the activity context, so onDestroy must unregister it through that
		// same context.
		context.registerReceiver(calendarBroadcast, filter); 
		
		return mainView;
	}

	private void init(LayoutInflater inflater) {
		LogFactory.createLog("leba").e("C0_TravelFragment---onCreateView_init");
		mainView = inflater.inflate(R.layout.fragment_travel, null);
		// Binds the @ViewInject fields and their btnClick handlers. It must run before
		// initDateTime and every other use of those fields, or they would still be null.
		FinalActivity.initInjectedView(this, mainView);
		// Set after injection but before the models, which all take this context.
		context = getActivity();
		wanPuAd = WanPuAd.getInstance(context);
		getDepartureStationModel = new GetDepartureStationModel(context);
		// Fires its request at once. No response listener is added for this model, so its reply
		// does not come back through OnMessageResponse.
		getDepartureStationModel.GetDepartureStation();
		getDestinationStationModel = new GetDestinationStationModel(context);
		// Replies from this model come back through OnMessageResponse and are matched against
		// getDestinationPath.
		getDestinationStationModel.addResponseListener(this);
		getMotorcoachNumberModel = new GetMotorcoachNumberModel(context);
		getMotorcoachNumberModel.addResponseListener(this);
		finalBitmap = FinalBitmap.create(context);
		finalBitmap.configLoadingImage(R.drawable.game_image_travel);
		finalBitmap.configLoadfailImage(R.drawable.game_image_travel);
		getTravelUiInfo = new GetTravelUIInfoModel(context);
		getTravelUiInfo.addResponseListener(this);
		 
		// Needs the injected date views, so it must stay after initInjectedView.
		initDateTime();
	}
	
	/**
	 * Seeds the date fields and preferences with tomorrow. Calendar is lenient, so day + 1 rolls
	 * over: on 31 January it yields 1 February. MONTH is zero-based, so it is shown and stored
	 * plus one. Any date stored earlier is overwritten each time init runs.
	 */
	private void initDateTime(){
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DATE, cal.get(Calendar.DATE) + 1);

		dateText.setText((cal.get(Calendar.MONTH) + 1) + "月"
				+ cal.get(Calendar.DATE) + "日");
		weekText.setText(WEEK[cal.get(Calendar.DAY_OF_WEEK) - 1]);
		tomorrowDayText.setText(R.string.c0_tomorrow);
		AppData.editor = AppData.sp().edit();
		AppData.editor.putInt("year", cal.get(Calendar.YEAR));
		AppData.editor.putInt("month", cal.get(Calendar.MONTH) + 1);
		AppData.editor.putInt("day", cal.get(Calendar.DATE));
		AppData.editor.commit();
	}

	/**
	 * Maps a Date to its weekday label through the same DAY_OF_WEEK - 1 index as WEEK. It returns
	 * null only when the day index falls outside 1..7.
	 */
	public String dateToWeek(Date date) { // 直接将数据传递进来就好了
		Calendar calendar = Calendar.getInstance(); // 获得一个日历
		calendar.setTime(date); // 设置传入的时间
		int dayIndex = calendar.get(Calendar.DAY_OF_WEEK);
		if (dayIndex < 1 || dayIndex > WEEKDAYS) {
			return null;
		}
		return WEEK[dayIndex - 1];
	}

	/**
	 * 日历选择结果的广播接收
	 */
	private BroadcastReceiver calendarBroadcast = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// The filter registers only this action; the check keeps any other intent from
			// touching the views.
			if (arg1.getAction().equals("com.midero.lebamanger.calendar")) {
				LogFactory.createLog("leba").e("C0_TravelFagment_datetime " +AppData.sp().getString("date_time", "")+ AppData.sp().getInt("day", 30)+" 日--");
				// The missing-key defaults (12 and 30, with year 2015 below) apply only when
				// nothing has yet written these keys; initDateTime normally writes them first.
				dateText.setText(AppData.sp().getInt("month", 12)+"月"+AppData.sp().getInt("day", 30)+"日");
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.YEAR,AppData.sp().getInt("year", 2015));
				// Preferences hold a one-based month and Calendar wants a zero-based one, hence
				// the minus one.
				cal.set(Calendar.MONTH,AppData.sp().getInt("month", 12)-1);
				cal.set(Calendar.DATE,AppData.sp().getInt("day", 30));
				weekText.setText(WEEK[cal.get(Calendar.DAY_OF_WEEK) - 1]);
				Calendar currentCal = Calendar.getInstance();
				
				// Day distance from today: the year difference times the number of days in the
				// current year, plus the day-of-year difference. On 31 December of a 365-day year,
				// picking 1 January gives 1*365 + (1 - 365) = 1, which reads as tomorrow.
				int days = (cal.get(Calendar.YEAR)-currentCal.get(Calendar.YEAR)) * currentCal.getActualMaximum(Calendar.DAY_OF_YEAR)+(cal.get(Calendar.DAY_OF_YEAR) - currentCal.get(Calendar.DAY_OF_YEAR));
				 
				 LogFactory.createLog("leba").e("days---"+days);
				 // Distance 0, 1 or 2 gets today, tomorrow or the day after; any other value,
				 // including a past date, hides the label.
				 if(days==0){
				        tomorrowDayText.setVisibility(View.VISIBLE);
				        tomorrowDayText.setText(R.string.c0_today);
				 }else if(days==1){
					 tomorrowDayText.setVisibility(View.VISIBLE);
					 tomorrowDayText.setText(R.string.c0_tomorrow);
				 }else if(days==2){
					 tomorrowDayText.setVisibility(View.VISIBLE);
					 tomorrowDayText.setText(R.string.c0_the_day_after_tomorrow);
				 }else{
					 tomorrowDayText.setVisibility(View.GONE);
				 }
			}
		}

	};

	/**
	 * 开始统计页面浏览时长
	 */
	@Override
	public void onStart() {
		super.onStart();
		// onStop passes the same argument 1, so the start and the report refer to the same count.
		AppData.userManagerLookTimeReport.startBrowerPageCountTime(1);
	}

	/**
	 * 结束统计并上报页面浏览时长
	 */
	@Override
	public void onStop() {
		super.onStop();
		AppData.userManagerLookTimeReport.reportBrowerAppCountTime(1);
	}

	@Override
	public void onPause() {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
		System.gc();
		super.onPause();
	}

	@Override
	public void onResume() {
		// Stays true until a UI info reply is parsed without an exception, so each resume retries
		// until one succeeds.
		if (getDataFlag) {
			getTravelUiInfo.GetTravelInfoFir();
		}
		 LogFactory.createLog("leba").e("C0_TravelFagment_resume");
		MainTabhostFragment.isReceiverBrocast = true;
		// The placeholder strings used as defaults double as "not set" markers: btnClick and the
		// arrival colour check below compare the displayed text against them.
		departurePlace.setText(AppData.sp().getString("departure", context.getResources().getString(R.string.positioning)));
		arrivalPlace.setText(AppData.sp().getString("destion", context.getResources().getString(R.string.where_to_go)));
		// The darker text colour is applied only when an arrival has been chosen.
		if(!arrivalPlace.getText().toString().equals(context.getResources().getString(R.string.where_to_go))){
			arrivalPlace.setTextColor(context.getResources().getColor(R.color.color_293033));
		}
		
		// Both branches send the same flowHide broadcast. On the first network type it is sent
		// only while Video_3D_Fragment.isShowFlow is set; on the second it is always sent.
		if(AppData.getCheckWIFI().isConnectLeWifi()){
			LogFactory.l().e("C0_TravelFragment_isConnectLeWifi");
			if(Video_3D_Fragment.isShowFlow){
				Intent intent = new Intent();
				intent.setAction("com.midero.lebamanger.flowHide");
				intent.putExtra("msgContent", "com.midero.lebamanger.flowHide");
				getActivity().sendBroadcast(intent);
			}
		}else if(AppData.getCheckWIFI().isConnectYulehui()){
			LogFactory.l().e("C0_TravelFragment_isConnectYulehui");
			Intent intent = new Intent();
			intent.setAction("com.midero.lebamanger.flowHide");
			intent.putExtra("msgContent", "com.midero.lebamanger.flowHide");
			getActivity().sendBroadcast(intent);
		}
		
		// Runs on every resume, so routes saved by a search appear when the user comes back.
		setShowDepartureAndDestion();
		
		LogFactory.l().e("onResume  end");
		super.onResume();
	}

	@Override
	public void onDestroy() {
		 LogFactory.l().e("C0_TravelFragment onDestroy");
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; catching it lets super.onDestroy still run.
		try{
			if(calendarBroadcast!=null){
				context.unregisterReceiver(calendarBroadcast);
			}
		}catch(IllegalArgumentException e){
			e.printStackTrace();
		}
		
		super.onDestroy();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// A reply with a null body is ignored for both URLs.
		if (jo != null) {
			// Responses are told apart by URL.
			if (url.equals(getTimeTablesPath)) {
				try {
					LogFactory.createLog("leba").e("1------" + jo.toString());
					LogFactory
							.createLog("leba")
							.e("2------getTravelUiInfo.travelUiResult.getAdvertise().getImageUrl()  --- "
									+ (getTravelUiInfo.travelUiResult.getAdvertise() != null
											? getTravelUiInfo.travelUiResult.getAdvertise().getImageUrl()
											: null));
					// The image is shown only when the reply carries an advert that has an image
					// URL; otherwise the view keeps whatever it showed before.
					if (getTravelUiInfo.travelUiResult.getAdvertise() != null) {
						if (getTravelUiInfo.travelUiResult.getAdvertise()
								.getImageUrl() != null) {
							finalBitmap
									.display(
											bottomRecommendImage,
											getTravelUiInfo.travelUiResult
													.getAdvertise()
													.getImageUrl());

						}
					}

					if (getTravelUiInfo.travelUiResult != null) {
						int size = getTravelUiInfo.travelUiResult.getLinks()
								.size();
						LogFactory.createLog("leba").e("3-------size :" + size);

						 c0_TravelAdapter = new C0_TravelAdapter(context,
								getTravelUiInfo.travelUiResult.getLinks());
						recommendedResourcesGrid.setAdapter(c0_TravelAdapter);
						c0_TravelAdapter.notifyDataSetChanged();

						DisplayMetrics dm = new DisplayMetrics();
						getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
						float density = dm.density;
						// The grid is sized as a single scrolling row. With density 2 and 4 links,
						// allWidth = 105*4*2 = 840 px, each column is 85*2 = 170 px, and there are
						// 4 columns.
						int allWidth = (int) (105 * size * density);
						int itemWidth = (int) (85 * density);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								allWidth, LinearLayout.LayoutParams.FILL_PARENT);
						recommendedResourcesGrid.setLayoutParams(params);
						recommendedResourcesGrid.setColumnWidth(itemWidth);
						// Spacing is set in raw pixels, not scaled by density like the widths
						// above.
						recommendedResourcesGrid.setHorizontalSpacing(5); // 间距
						recommendedResourcesGrid
								.setStretchMode(GridView.NO_STRETCH);
						recommendedResourcesGrid.setNumColumns((int) (Math
								.ceil(size)));
						// Cleared only after the grid has been laid out, so any exception above
						// leaves it true and the next resume requests again.
						getDataFlag = false;
						LogFactory.createLog("leba").e(
								"4-------size :" + size + "--getDataFlag "
										+ getDataFlag);
					}
				} catch (Exception e) {
					 LogFactory.l().e("Exception "+e.getMessage());
				}

			}
			else if(url.equals(getDestinationPath)){//弹出选择站点窗口
				// Opens station type 2 here, while the departure click opens type 1. The
				// translucent background is 0x66 alpha black, and the popup is placed at four
				// fifths of the display height.
				csPopuwindow = new CityAndStationPopuwindow(2,getActivity(),getActivity().getWindowManager().getDefaultDisplay().getHeight()/5);
				// 设置PopupWindow的背景
	            ColorDrawable dw = new ColorDrawable(0x66000000);
			   csPopuwindow.setBackgroundDrawable(dw);
			   csPopuwindow.setAnimationStyle(R.style.mypopwindow_anim_style);
			   UIHelper.setWindowAttributes(getActivity(),0.5f, 0.7f);
			   csPopuwindow.showAtLocation((View) mainView.findViewById(R.id.bottom_recommend_image), Gravity.TOP|Gravity.LEFT , 0, getActivity().getWindowManager().getDefaultDisplay().getHeight()*4/5);
			   
			}
		}
	}

	/**
	 * Refreshes one place from preferences: type 1 the departure, type 2 the arrival with the
	 * darker colour. Any other value changes nothing.
	 */
	public void setArrivalPlace(int stationType) {
		if (stationType == 1){
			departurePlace.setText(AppData.sp().getString("departure", context.getResources().getString(R.string.positioning)));
		}
		else if (stationType == 2){
			LogFactory.createLog("leba").e("destion "+AppData.sp().getString("destion", context.getResources().getString(R.string.where_to_go)));
			arrivalPlace.setText(AppData.sp().getString("destion", context.getResources().getString(R.string.where_to_go)));
			arrivalPlace.setTextColor(context.getResources().getColor(R.color.color_293033));			
		}
	}

	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.search_travel_ticket_line:
			// Searches only once an arrival is set. The route is saved as "departure - arrival",
			// the exact form the history click handlers split.
			if (!arrivalPlace.getText().toString().equals(getActivity().getResources().getString(R.string.where_to_go))) {
				saveDepartureAndDestion(departurePlace.getText().toString()+" - "+arrivalPlace.getText().toString());
				Intent tlIntent = new Intent();
				tlIntent.setClass(context,TravelLineActivity.class);
				tlIntent.putExtra("departure",departurePlace.getText().toString());
				tlIntent.putExtra("arrival",arrivalPlace.getText().toString());
				// Passes the chosen date from preferences, the same keys written by initDateTime
				// and read by the calendar receiver.
				tlIntent.putExtra("year", AppData.sp().getInt("year", 2015));
				tlIntent.putExtra("month", AppData.sp().getInt("month", 12));
				tlIntent.putExtra("day", AppData.sp().getInt("day", 30));
				startActivity(tlIntent);
			}else{
				ToastUtil.showToast(context,context.getResources().getString(R.string.c0_please_set_departure));
			}
		
			
			
			break;
		case  R.id.bottom_recommend_image:		
			// Nothing opens until a UI info reply has loaded an advert, since the link URL comes
			// from that reply.
			if (getTravelUiInfo.travelUiResult == null
					|| getTravelUiInfo.travelUiResult.getAdvertise() == null) {
				break;
			}
			Intent webviewIntent = new Intent(context,
					Detail_WebViewFragment.class);
			webviewIntent.putExtra("micro", "出行");
			// Nothing opens until a UI info response has loaded an advertise entry, since the image
			// it is attached to is filled from that same response.
			webviewIntent.putExtra("weburl",
					getTravelUiInfo.travelUiResult.getAdvertise()
							.getLinkUrl());
			context.startActivity(webviewIntent);
			break;
		case R.id.departure_relativelayout:			 
			   // Departure picker: station type 1, opaque black background, placed at the full
			   // display height.
			   csPopuwindow = new CityAndStationPopuwindow(1,getActivity(),getActivity().getWindowManager().getDefaultDisplay().getHeight()/5);
			   // 设置PopupWindow的背景
	            ColorDrawable dw = new ColorDrawable(0xFF000000);
			   csPopuwindow.setBackgroundDrawable(dw);
			   csPopuwindow.setAnimationStyle(R.style.mypopwindow_anim_style);
			   UIHelper.setWindowAttributes(getActivity(),0.5f, 0.7f);
			   csPopuwindow.showAtLocation((View) mainView.findViewById(R.id.bottom_recommend_image), Gravity.TOP|Gravity.LEFT , 0, 
					  
					   getActivity().getWindowManager().getDefaultDisplay().getHeight());
			   
			 
			break;
		case  R.id.switch_dpt_arr_btn:			 
				// Swapping needs a chosen arrival; otherwise the placeholder would become the
				// departure text.
				if(!arrivalPlace.getText().toString().equals(context.getResources().getString(R.string.where_to_go))){
					String  dStr  =  departurePlace.getText().toString();
					departurePlace.setText(arrivalPlace.getText().toString());
					arrivalPlace.setText(dStr);
				} else {
					ToastUtil.showToast(context,R.string.c03_please_select_arrival);
				}
			break;
		case R.id.arrival_linearlayout:
			try {
			// Asks for the stations reachable from the current departure. The reply, matched in
			// OnMessageResponse, opens the arrival popup. The request is skipped while the
			// departure still shows the positioning placeholder.
			if(!departurePlace.getText().toString().equals(getActivity().getResources().getString(R.string.positioning)))
					getDestinationStationModel.GetDepartureStation(departurePlace.getText().toString());
			else
				ToastUtil.showToast(context,context.getResources().getString(R.string.c0_please_set_departure));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			break;

		case R.id.time_relativelayout:
			// The date picked in this popup comes back through the calendar broadcast, which
			// updates the labels from preferences.
			caPopuwindow = new CalendarPopuwindow(1,getActivity() ,getActivity().getWindowManager().getDefaultDisplay().getHeight()/5);
		  // 设置PopupWindow的背景
          ColorDrawable dw1 = new ColorDrawable(0xFF000000);
		   caPopuwindow.setBackgroundDrawable(dw1);
		   caPopuwindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		   UIHelper.setWindowAttributes(getActivity(),0.5f, 0.7f);
		   caPopuwindow.showAtLocation((View) mainView.findViewById(R.id.bottom_recommend_image), Gravity.TOP|Gravity.LEFT , 0, 
				  
				   getActivity().getWindowManager().getDefaultDisplay().getHeight());
			break;
			
		case R.id.history1:
			// Splits a stored "X - Y" route around its first hyphen. For "A - B" the hyphen is at
			// index 2, so the departure is substring(0, 1) = "A" and the arrival starts at index
			// 4, giving "B".
			departurePlace.setText(AppData.sp().getString("history1", AppData.sp().getString("history1", "")).substring(0,AppData.sp().getString("history1", "").indexOf("-")-1));
			arrivalPlace.setText(AppData.sp().getString("history1", AppData.sp().getString("history1", "")).substring(AppData.sp().getString("history1", "").indexOf("-")+2,AppData.sp().getString("history1", "").length()));
			break;
		case R.id.history2:
			departurePlace.setText(AppData.sp().getString("history2", AppData.sp().getString("history2", "")).substring(0,AppData.sp().getString("history2", "").indexOf("-")-1));
			arrivalPlace.setText(AppData.sp().getString("history2", AppData.sp().getString("history2", "")).substring(AppData.sp().getString("history2", "").indexOf("-")+2,AppData.sp().getString("history2", "").length()));
			break;
		case R.id.history3:
			departurePlace.setText(AppData.sp().getString("history3", AppData.sp().getString("history3", "")).substring(0,AppData.sp().getString("history3", "").indexOf("-")-1));
			arrivalPlace.setText(AppData.sp().getString("history3", AppData.sp().getString("history3", "")).substring(AppData.sp().getString("history3", "").indexOf("-")+2,AppData.sp().getString("history3", "").length()));
			break;
		case R.id.top_menu:
			// The top menu and message buttons only broadcast an action; whatever registers for
			// these actions does the rest.
			Intent intent = new  Intent();
			intent.setAction("com.midero.lebamanger.menuAction");
			intent.putExtra("msgContent", "com.midero.lebamanger.menuAction");
			getActivity().sendBroadcast(intent);
			
			break;
		case R.id.top_msg:
			Intent intent1 = new  Intent();
			intent1.setAction("com.midero.lebamanger.infoAction");
			intent1.putExtra("msgContent", "com.midero.lebamanger.infoAction");
			getActivity().sendBroadcast(intent1);
			break;
			case R.id.top_libao:
				// Opens the gift popup activity with a push-up enter and exit animation.
				Intent i = new Intent(getActivity(), C01_Popuwindow.class);
				getActivity().startActivity(i);
				getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				break;
		default:
			break;
		}
	}
	/**
	 * Replaced with a new adapter on every parsed UI info reply.
	 */
	private C0_TravelAdapter c0_TravelAdapter;
	
	/**
	 * Pushes a route onto a three-slot history: history2 moves to history3, history1 moves to
	 * history2, then the new route goes to history1. Copying from the oldest slot first keeps each
	 * value from being overwritten before it moves. With h1="A - B", h2="C - D" and new "E - F",
	 * the result is E - F, A - B, C - D. Saving the route already in history1 changes nothing.
	 */
	private void saveDepartureAndDestion(String depAndDes){
		if(!AppData.sp().getString("history2", "").equals("") && !AppData.sp().getString("history2", "").equals(AppData.sp().getString("history3", "")) && !AppData.sp().getString("history2", "").equals(AppData.sp().getString("history1", ""))&& !AppData.sp().getString("history1", "").equals(depAndDes)){
			AppData.sp().edit().putString("history3", AppData.sp().getString("history2", "")).commit();
		}
		if(!AppData.sp().getString("history1", "").equals("") && !AppData.sp().getString("history1", "").equals(AppData.sp().getString("history2", ""))&& !AppData.sp().getString("history1", "").equals(depAndDes)){
			AppData.sp().edit().putString("history2", AppData.sp().getString("history1", "")).commit();
		}
		if(!depAndDes.equals("") && !depAndDes.equals(AppData.sp().getString("history1", ""))){
			AppData.sp().edit().putString("history1", depAndDes).commit();
		}
	}
	/**
	 * Hides the whole history row when all three slots are empty, and shows or hides each slot on
	 * its own. It reads the slots with the same empty-string default that saveDepartureAndDestion
	 * writes against.
	 */
	private void setShowDepartureAndDestion(){
		if(AppData.sp().getString("history1", "")=="" && AppData.sp().getString("history2", "")=="" && AppData.sp().getString("history3", "")==""){
			depDesLinear.setVisibility(View.GONE);
		}else{
			depDesLinear.setVisibility(View.VISIBLE);
		}
		if(AppData.sp().getString("history1", "")==""){
			history1.setVisibility(View.GONE);
		}else{
			history1.setVisibility(View.VISIBLE);
			history1.setText(AppData.sp().getString("history1", ""));
		}
		if(AppData.sp().getString("history2", "")==""){
			history2.setVisibility(View.GONE);
		}else{
			history2.setVisibility(View.VISIBLE);
			history2.setText(AppData.sp().getString("history2", ""));
		}
		if(AppData.sp().getString("history3", "")==""){
			history3.setVisibility(View.GONE);
		}else{
			history3.setVisibility(View.VISIBLE);
			history3.setText(AppData.sp().getString("history3", ""));
		}
	}
}
