/*
 * Shows one bus ticket order and keeps its status current. onCreate reads the order id, the ticket
 * and passenger JSON and the price from the intent, then asks GetMyTicketOrderModel for the order.
 * OnMessageResponse switches the screen between issued, failed and pending layouts by the returned
 * status code. In the pending state it posts message 101 to the handler three seconds later, and
 * handling that message requests the order again. The page therefore polls until the status leaves
 * the pending codes. The refresh button sends 101 at once, and onDestroy drops any queued 101.
 */
package com.midero.lebamanager.activity;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.norririx.Move_Android.Adapter.C04_Car_Tickets_Order_Adapter;
import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.ToastUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.model.GetMyTicketOrderModel;
import com.midero.lebamanager.protocol.PassengerInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 汽车票订单页
 * */

public class C04_CarTicketOrderActivity extends BaseUmengCountActivity implements BusinessResponse,View.OnClickListener {
	private TextView departureStationName;
	private TextView arrivalStationName;
	private TextView departureTime;
	private TextView totalPrice;
	private TextView orderNumber;
	private TextView holdTicketInformationContent;
	private TextView holdTicketInformation;
	private TextView ticketStatus;
	private TextView busRide;
	private TextView ticketStatusReason;
	private TextView importantReminder;
	private TextView importantReminderContent;
	private TextView refrushStatusBtn;
	private View line3, line4, line5;
	private Button returnBootBtn;
	private Button copyHolderTicketInformationBtn;
	private ListView busRideListview;
	
	/**
	 * Order id as text; it is passed through Integer.parseInt on every request, so a null or
	 * non-numeric extra throws NumberFormatException.
	 */
	private String data = "";
	private ArrayList<PassengerInfo> passengersInfo = null;
	private C04_Car_Tickets_Order_Adapter c04CarTicketsOrderAdapter = null;
	private AlertDialog alertDialog;
	private DialogShow dialogShow;
    /**
     * Server status codes compared against orderMyDataDetail.status: 2100 and 2101 count as
     * pending, 2102 as issued, 2201 as failed.
     */
    private int LOCK_TICKET_SUCCESS_STATUS = 2100;
    private int BOOKING_SUCCESS_STATUS = 2102;
    private int BOOKING_FAILED_STATUS = 2201;
    private int BOOKING_SUBMIT_ORDER_STATUS = 2101;
    
    private String ticketInfoStr;
    private String passengersInfoStr;
    private String ticketPrice;
    
    /**
     * Starts empty, so the arrays stay empty if the extras are missing or fail to parse.
     */
    private JSONArray ticketInfoJsonArray = new JSONArray();
	private JSONArray passengersInfoJsonArray = new JSONArray();
	

	private GetMyTicketOrderModel getMyTicketOrderModel = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.c04_car_ticket_order_layout);

		passengersInfo = new ArrayList<PassengerInfo>();
		
		dialogShow = new DialogShow(this);
		
		initView();
		
		data = getIntent().getStringExtra("data");
		
		// Both arrays are parsed inside one try, so a JSONException on the ticket string also
		// leaves the passenger array empty.
		try {
			ticketInfoStr = getIntent().getStringExtra("ticketInfo");
			
			passengersInfoStr = getIntent().getStringExtra("passengersInfo");
			
			if (ticketInfoStr != null && ticketInfoStr != "") {
				ticketInfoJsonArray = new JSONArray(ticketInfoStr);
				
			}
			
			if (passengersInfoStr != null && passengersInfoStr != "") {
				passengersInfoJsonArray = new JSONArray(passengersInfoStr);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		ticketPrice = getIntent().getStringExtra("ticketPrice");
		
		LogFactory.createLog().e("getOrders ");
		getMyTicketOrderModel = new GetMyTicketOrderModel(this);
		// The listener is registered before the request is sent, so the reply reaches
		// OnMessageResponse.
		getMyTicketOrderModel.addResponseListener(this);
		// Phone and token come from shared preferences and default to an empty string when absent.
		getMyTicketOrderModel.getOrders(AppData.sp.getString("phone", ""), 
				AppData.sp.getString("token", ""), Integer.parseInt(data));
		
	}
	
	public void onBack(View v) {
		finish();
	}
	
	/**
	 * Fills the page from the intent data alone, using only the first element of the ticket array
	 * for the stations and time.
	 */
	private void initData() {
		totalPrice.setText(ticketPrice);
		orderNumber.setText(data);
		try {
			departureStationName.setText(ticketInfoJsonArray.getJSONObject(0).getString("dptStation"));
			arrivalStationName.setText(ticketInfoJsonArray.getJSONObject(0).getString("arrStation"));
			// Joins date and time with no separator, e.g. "2024-01-01" + "08:30" gives
			// "2024-01-0108:30".
			departureTime.setText(ticketInfoJsonArray.getJSONObject(0).getString("dptDate") + ticketInfoJsonArray.getJSONObject(0).getString("dptTime"));
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		
		// Each passenger object becomes one PassengerInfo; it is still added when a key is missing
		// and the JSONException is caught.
		for (int i = 0; i < passengersInfoJsonArray.length(); i++) {
			PassengerInfo passengerInfo = new PassengerInfo();
			
			try {
				passengerInfo.setName(passengersInfoJsonArray.getJSONObject(i).getString("name"));
				passengerInfo.setName(passengersInfoJsonArray.getJSONObject(i).getString("IDCard"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			passengersInfo.add(passengerInfo);
		}
		
		// Insurance is passed as "0" because the intent data carries no insurance amount.
		c04CarTicketsOrderAdapter = new C04_Car_Tickets_Order_Adapter(this,passengersInfo,"0");
		busRideListview.setAdapter(c04CarTicketsOrderAdapter);
	}

	private void initView() {
		((TextView)findViewById(R.id.title_left_text)).setText(getResources().getString(R.string.c04_car_ticket_order));
		
		departureStationName = (TextView)findViewById(R.id.departure_station_name);
		arrivalStationName = (TextView)findViewById(R.id.arrival_station_name);
		departureTime = (TextView)findViewById(R.id.departure_time);
		totalPrice = (TextView)findViewById(R.id.total_price);
		orderNumber = (TextView)findViewById(R.id.order_number);
		holdTicketInformationContent = (TextView)findViewById(R.id.hold_ticket_information_content);
		holdTicketInformation = (TextView)findViewById(R.id.hold_ticket_information);
		ticketStatus = (TextView)findViewById(R.id.ticket_status);
		busRide = (TextView)findViewById(R.id.bus_ride);
		refrushStatusBtn = (TextView)findViewById(R.id.refrush_status_btn);
		ticketStatusReason = (TextView)findViewById(R.id.ticket_status_reason);
		importantReminder = (TextView)findViewById(R.id.important_reminder);
		importantReminderContent = (TextView)findViewById(R.id.important_reminder_content);
		line3 = findViewById(R.id.line_3);
		line4 = findViewById(R.id.line_4);
		line5 = findViewById(R.id.line_5);
		busRideListview = (ListView)findViewById(R.id.bus_ride_listview);
		returnBootBtn = (Button)findViewById(R.id.return_boot_btn);
		copyHolderTicketInformationBtn = (Button)findViewById(R.id.copy_holder_ticket_information_btn);
		returnBootBtn.setOnClickListener(this);
		copyHolderTicketInformationBtn.setOnClickListener(this);
		
		// Sends the same message 101 that the polling uses, so a manual refresh runs the same
		// getOrders request.
		refrushStatusBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(101);
				
			}
		});
	}

	/**
	 * Only handles non-null replies for this model's path. errorCode 0 selects a status layout;
	 * any other code shows the server's error message as a toast.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
        if (jo!=null){
			
			if(url.equals(getMyTicketOrderModel.relativePath)){
				if(getMyTicketOrderModel.responseStatus.errorCode == 0){
					LogFactory.createLog().e("getMyTicketOrderModel.orderMyDataDetail.status "+ getMyTicketOrderModel.orderMyDataDetail.status);
					if (getMyTicketOrderModel.orderMyDataDetail.status == BOOKING_SUCCESS_STATUS) {
						LogFactory.createLog().e("booking success!");
						
						refrushStatusBtn.setVisibility(View.GONE);
						ticketStatus.setText(R.string.c04_complete_issue);
						ticketStatusReason.setText(R.string.c04_hold_ticket_hint);
						importantReminder.setText(R.string.c04_important_reminder);
						importantReminderContent.setText(R.string.c04_important_reminder_content);
						
						// Guards get(0); with no tickets, the station, time and price views keep
						// their earlier text.
						if (getMyTicketOrderModel.orderMyDataDetail.ticketsInfo.size() > 0) {
							departureStationName.setText(getMyTicketOrderModel.orderMyDataDetail.ticketsInfo.get(0).getDptStation());
							arrivalStationName.setText(getMyTicketOrderModel.orderMyDataDetail.ticketsInfo.get(0).getArrStation());
							departureTime.setText(getMyTicketOrderModel.orderMyDataDetail.ticketsInfo.get(0).getDptDate() + 
									" " + getMyTicketOrderModel.orderMyDataDetail.ticketsInfo.get(0).getDptTime() + getResources().getString(R.string.c04_depart));
							// orderFee is parsed as a float, so "35" shows as "￥ 35.0" and a
							// non-numeric fee throws NumberFormatException.
							totalPrice.setText("￥ " + Float.parseFloat(getMyTicketOrderModel.orderMyDataDetail.orderFee));
						}
						
						// Prefers the system order number and falls back to the numeric order id
						// when it is empty.
						if (!getMyTicketOrderModel.orderMyDataDetail.sysOrderNo.equals("")) {
							orderNumber.setText(getMyTicketOrderModel.orderMyDataDetail.sysOrderNo);
						} else {
							orderNumber.setText(getMyTicketOrderModel.orderMyDataDetail.orderId + "");
						}
						holdTicketInformationContent.setText(getMyTicketOrderModel.orderMyDataDetail.takeTicket);
						holdTicketInformationContent.setVisibility(View.VISIBLE);
						holdTicketInformation.setVisibility(View.VISIBLE);
						line3.setVisibility(View.VISIBLE);
						line4.setVisibility(View.VISIBLE);
						
						// Rebuilds the passenger list from the server data with the order's
						// insurance money, replacing any earlier adapter.
						c04CarTicketsOrderAdapter = new C04_Car_Tickets_Order_Adapter(this,getMyTicketOrderModel.orderMyDataDetail.passengersInfo,getMyTicketOrderModel.orderMyDataDetail.insuranceMoney);
						busRideListview.setAdapter(c04CarTicketsOrderAdapter);
						
					} else if (getMyTicketOrderModel.orderMyDataDetail.status == BOOKING_FAILED_STATUS) {
						
						// Failed orders hide the refresh button, the passenger list and the pickup
						// details, and schedule no further poll.
						LogFactory.createLog().e("booking failed!");
						refrushStatusBtn.setVisibility(View.GONE);
						busRideListview.setVisibility(View.GONE);
						ticketStatus.setText(R.string.c04_failed_issue);
						ticketStatusReason.setText(R.string.c04_hold_ticket_hint_failed);
						importantReminder.setText(R.string.c04_important_reminder_failed);
						importantReminderContent.setText(R.string.c04_important_reminder_failed_content);
						
						if (!getMyTicketOrderModel.orderMyDataDetail.sysOrderNo.equals("")) {
							orderNumber.setText(getMyTicketOrderModel.orderMyDataDetail.sysOrderNo);
						} else {
							orderNumber.setText(getMyTicketOrderModel.orderMyDataDetail.orderId + "");
						}
						
						
						holdTicketInformationContent.setVisibility(View.GONE);
						holdTicketInformation.setVisibility(View.GONE);
						busRide.setVisibility(View.GONE);
						line3.setVisibility(View.GONE);
						line4.setVisibility(View.GONE);
						line5.setVisibility(View.GONE);
						
					} else if ((getMyTicketOrderModel.orderMyDataDetail.status == BOOKING_SUBMIT_ORDER_STATUS) || (getMyTicketOrderModel.orderMyDataDetail.status == LOCK_TICKET_SUCCESS_STATUS)) {
						// Pending orders keep the refresh button visible and hide the pickup
						// details, which only exist once the ticket is issued.
						LogFactory.createLog().e("booking and status"+ getMyTicketOrderModel.orderMyDataDetail.status);
						refrushStatusBtn.setVisibility(View.VISIBLE);
						ticketStatus.setText(R.string.c04_ticketing);
						ticketStatusReason.setText(R.string.c04_hold_ticket_hint);
						importantReminder.setText(R.string.c04_important_reminder);
						importantReminderContent.setText(R.string.c04_important_reminder_content);
						
						
						holdTicketInformationContent.setVisibility(View.GONE);
						holdTicketInformation.setVisibility(View.GONE);
						line3.setVisibility(View.GONE);
						line4.setVisibility(View.GONE);
						
						if (getMyTicketOrderModel.orderMyDataDetail.ticketsInfo.size() > 0) {
							departureStationName.setText(getMyTicketOrderModel.orderMyDataDetail.ticketsInfo.get(0).getDptStation());
							arrivalStationName.setText(getMyTicketOrderModel.orderMyDataDetail.ticketsInfo.get(0).getArrStation());
							departureTime.setText(getMyTicketOrderModel.orderMyDataDetail.ticketsInfo.get(0).getDptDate() + 
									" " + getMyTicketOrderModel.orderMyDataDetail.ticketsInfo.get(0).getDptTime() + getResources().getString(R.string.c04_depart));
							totalPrice.setText("楼 " + Float.parseFloat(getMyTicketOrderModel.orderMyDataDetail.orderFee));
						}
						
						if (!getMyTicketOrderModel.orderMyDataDetail.sysOrderNo.equals("")) {
							orderNumber.setText(getMyTicketOrderModel.orderMyDataDetail.sysOrderNo);
						} else {
							orderNumber.setText(getMyTicketOrderModel.orderMyDataDetail.orderId + "");
						}
						
						
						c04CarTicketsOrderAdapter = new C04_Car_Tickets_Order_Adapter(this,getMyTicketOrderModel.orderMyDataDetail.passengersInfo,getMyTicketOrderModel.orderMyDataDetail.insuranceMoney);
						busRideListview.setAdapter(c04CarTicketsOrderAdapter);
						
						// Each pending reply queues the next request three seconds later, so
						// polling repeats until another status arrives; an unknown status changes
						// nothing and stops the polling.
						handler.sendEmptyMessageDelayed(101, 3000);
					}
					
				}else{
					ToastUtil.showToast(getApplicationContext(), getMyTicketOrderModel.responseStatus.errorMessage);
				}
				
			}
           
		}
	}
	
	/**
	 * Removes any queued poll so no request is sent after the screen is gone.
	 */
	protected void onDestroy() {
		handler.removeMessages(101);
		super.onDestroy();
	};
	
	/**
	 * Created during activity construction, so messages run on the thread that built the activity.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				getMyTicketOrderModel.getOrders(AppData.sp.getString("phone", ""), 
				AppData.sp.getString("token", ""), Integer.parseInt(data));

				break;
            default :
            	break;
			}
		};
	};

	@Override
	public void onClick(View arg0) {
		
		switch (arg0.getId()) {
		// Also finishes the two earlier booking screens through their static references, which
		// must be non-null here.
		case R.id.return_boot_btn:
			finish();
			TravelLineActivity.myActivity.finish();
			C03_BookingActivity.bookingActiviy.finish();
			break;
		case R.id.copy_holder_ticket_information_btn:
			// Copies the trimmed pickup text and then confirms the copy with a one-button dialog.
			ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);  
			//将文本内容放到系统剪贴板里。  
			cmb.setText(holdTicketInformationContent.getText().toString().trim());
			
			// The dialog is kept in a field so the button's listener can dismiss it.
			alertDialog = dialogShow.existTitleConfirmStyleDailogOneButton(getResources().getString(R.string.hint_flag), getResources().getString(R.string.holder_ticket_information_is_copyed),new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					alertDialog.dismiss();
				}
			});
			
			break;
		default:
			break;
		}
	}
	
}
