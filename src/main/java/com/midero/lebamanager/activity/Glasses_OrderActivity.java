/*
 * Lists the user's 3D-glasses lease orders in a paged AutoListView and lets an unpaid order be
 * paid. onResume and pull-to-refresh load the first page, onLoad fetches the next from startIndex,
 * and OnMessageResponse merges each page into orderList. Tapping an order stores it in item and
 * opens a payment popup, whose choice comes back as a broadcast that asks
 * GetGlassesLeaseOrderPayModel for a charge. The charge either opens the in-app WeChat pay entry
 * activity or, for 乐币, goes straight to the success dialog, after which the list refreshes and the
 * remaining rental time is fetched and broadcast.
 */
package com.midero.lebamanager.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.UIHelper;
import com.norririx.Move_Android.View.Movie3DPopuwindow;
import com.norririx.Move_Android.customControls.AutoListView;
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.adapter.Glasses_Order_Adapter;
import com.midero.lebamanager.model.GetGlassesCountDownModel;
import com.midero.lebamanager.model.GetGlassesLeaseOrderPayModel;
import com.midero.lebamanager.model.GetGlassesOrderModel;
import com.midero.lebamanager.model.GlassesOrderInforItem;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 3D眼镜订单列表
 */

public class Glasses_OrderActivity extends BaseUmengCountActivity implements BusinessResponse, AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	private GetGlassesOrderModel getglassesordermodel = null;
	private Activity myActivity = null;
	private Context context;
	private TextView titlelefttext;
	private ImageButton a4imgbtnback;
	private Glasses_Order_Adapter glassesorderlistadapter;
	private AutoListView glassesorderlistview;
	private Movie3DPopuwindow moviePop = null;
	/**
	 * Tag handed to the popup and checked against the "type" extra of incoming broadcasts, so only
	 * payments started from this list are handled.
	 */
	private final int WIFI_ORDER_TYPE = 0x70;
	/**
	 * Offset of the next page to request; reset to 0 for a refresh and advanced by each page's
	 * size.
	 */
	private int startIndex = 0;
	/**
	 * Page size sent to getOrders; it matches setPageSize(15) on the list.
	 */
	private int rowNum = 15;
	private ArrayList<GlassesOrderInforItem> orderList = new ArrayList<GlassesOrderInforItem>();
	private GetGlassesCountDownModel getTimecountdown;
	private Long remainTime;
	private static final String CHANNEL_WECHAT = "wx";
	private static final String CHANNEL_LEBIPAY = "lebi";
	private static final String CHANNEL_ALIPAY = "alipay";
	private GetGlassesLeaseOrderPayModel getGlassesLeaseOrderPayModel;
	private Dialog dialog;
	/**
	 * The order last tapped; the receiver, the pay reply and onActivityResult all read its id,
	 * amount and other details.
	 */
	private GlassesOrderInforItem item;
	private DialogShow dialogShow;
	/**
	 * Set by the receiver to choose which branch the pay reply takes: true for 乐币 payment, false
	 * for WeChat or Alipay.
	 */
	private boolean islepay = false;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.glasses_duration_order);
		context = this;
		myActivity = this;
		dialogShow = new DialogShow(myActivity);
		getGlassesLeaseOrderPayModel = new GetGlassesLeaseOrderPayModel(context);
		getGlassesLeaseOrderPayModel.addResponseListener(this);
		getTimecountdown = new GetGlassesCountDownModel(context);
		getTimecountdown.addResponseListener(this);
		getglassesordermodel = new GetGlassesOrderModel(context);
		getglassesordermodel.addResponseListener(this);
		// Registered here and unregistered in onDestroy, so pay broadcasts arrive for the whole
		// life of the activity.
		registerGlassesWxPayReceiver();
		initView();
	}

	@Override
	protected void onResume() {
		// Each time the screen becomes visible the first page is reloaded, so status changes made
		// while away are shown.
		startIndex = 0;
		getglassesordermodel.getOrders(startIndex, rowNum);
		super.onResume();
	}

	public void onBack(View v){
		finish();
	}

	private void initView() {
		titlelefttext = (TextView) findViewById(R.id.title_left_text);
		titlelefttext.setText(getResources().getString(R.string.glasses_order));
		titlelefttext.setTextColor(getResources().getColor(R.color.color_0d4369));
		a4imgbtnback = (ImageButton) findViewById(R.id.a4_img_btn_back);
		a4imgbtnback.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		glassesorderlistview = (AutoListView) findViewById(R.id.glasses_order_listview);
		glassesorderlistview.setOnRefreshListener(this);
		glassesorderlistview.setOnLoadListener(this);
		glassesorderlistview.setPageSize(15);
		// Dividers are set only on devices whose model string does not contain "vivo".
		if (!Build.MODEL.contains("vivo")) {
			glassesorderlistview.setDivider(new ColorDrawable(getResources().getColor(R.color.color_c4c4c4)));
			glassesorderlistview.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.x1));
			LogFactory.createLog("leba").e("brand---" + Build.MODEL);
		}
		glassesorderlistview.setHeaderDividersEnabled(false);
		glassesorderlistview.setFooterDividersEnabled(true);
		// The adapter gets the stored "driver_phone" value, or an empty string if none is saved.
		glassesorderlistadapter = new Glasses_Order_Adapter(AppData.sp().getString("driver_phone", ""),context, orderList);
		glassesorderlistview.setAdapter(glassesorderlistadapter);
		glassesorderlistview.setOverScrollMode(View.OVER_SCROLL_NEVER);
		glassesorderlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// position 0 is the list header
				if (id != -1) {
			    	// position - 1 maps the row back to orderList; rows with id -1 were skipped
			    	// above.
			    	item = orderList.get(position - 1);
					// Only orders with status 0 or 2 open the payment popup; taps on other orders
					// do nothing.
					if (item.getStatus()==0 || item.getStatus()==2) {
						showMoviePopupWindow();
					}
				}
			}
		});
	}

	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// The three try blocks test the url separately, so a failure while handling one reply does
		// not stop the others; exceptions are only logged or ignored.
		try{
			if (jo != null) {
				if (url.equals(getglassesordermodel.relativePath)) {
					if (getglassesordermodel.responseStatus.errorCode == 0) {
						LogFactory.createLog("leba")
								.e("get data success and refresh ui : length "
										+ getglassesordermodel.glassesorderInfor.getOrderInforList().size());

						// startIndex 0 means a refresh, and the page replaces the list; otherwise
						// the page is appended. A first page of 15 sets startIndex to 15, the next
						// onLoad asks from 15, and a second page of 7 raises it to 22.
						if (startIndex == 0) {
							orderList.clear();
							LogFactory.createLog("leba").e("startIndex---0");

							glassesorderlistview.onRefreshComplete();
							// From here orderList is the model's own list object, and the adapter
							// is handed that same object.
							orderList = getglassesordermodel.glassesorderInfor.getOrderInforList();
							startIndex = getglassesordermodel.glassesorderInfor.getOrderInforList().size();
							if (orderList != null) {
								glassesorderlistview.setResultSize(getglassesordermodel.glassesorderInfor.getOrderInforList().size());
							} else {
								glassesorderlistview.setResultSize(0);
							}

							glassesorderlistadapter.setList(orderList);
							glassesorderlistadapter.notifyDataSetChanged();
						} else {
							LogFactory.createLog("leba").e("startIndex---" + startIndex);
							glassesorderlistview.onLoadComplete();
							startIndex = startIndex + getglassesordermodel.glassesorderInfor.getOrderInforList().size();

							orderList.addAll(getglassesordermodel.glassesorderInfor.getOrderInforList());
							if (orderList != null) {
								glassesorderlistview.setResultSize(getglassesordermodel.glassesorderInfor.getOrderInforList().size());
							} else {
								glassesorderlistview.setResultSize(0);
							}
							glassesorderlistadapter.setList(orderList);
							glassesorderlistadapter.notifyDataSetChanged();
						}
					}
				}
			} else {
				glassesorderlistview.setResultSize(0);
			}
		}catch (Exception e){
			LogFactory.createLog("leba").e("getglassesordermodel---Exception");
		}

		try{
			if (url.equals(getGlassesLeaseOrderPayModel.getTimeTablesPath)) {
				// A missing result shows an error dialog and returns, which also skips the
				// countdown block below.
				if (getGlassesLeaseOrderPayModel.responseStatus.result==null){
					showMsg("请求出错", "请检查URL", "URL无法获取charge");
					return;
				}
				// 乐币 payment needs no external step, so success is shown at once with pay type 1.
				if(islepay){
					showOrdersuccessDialog(1,item.getAmount(), item.getBuyNumber(), item.getLeaseTime()+""
							, item.getPhone());
				}else {
					LogFactory.createLog("leba").e("get Pay Order start start entryActivity! ---");
					Intent intent = new Intent();
					String packageName = context.getPackageName();
					// Starts the app's own wxapi.WXPayEntryActivity with the "charge" field of the
					// result JSON; the outcome comes back in onActivityResult under
					// REQUEST_CODE_PAYMENT.
					ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
					intent.setComponent(componentName);
					intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", new JSONObject(getGlassesLeaseOrderPayModel.responseStatus.result).optString("charge"));
					startActivityForResult(intent, REQUEST_CODE_PAYMENT);
					LogFactory.createLog("leba").e("get glasses pay Order start entryActivity success!");
				}
			}
		}catch (Exception e){
			LogFactory.createLog("leba").e("getGlassesOrderModel---Exception");
		}

		try{
			if(getTimecountdown != null && url.equals(getTimecountdown.getGlassesCountDownPath)) {
				if(jo!=null) {
					remainTime = getTimecountdown.remainTime;
					// The remaining time is stored under "remainTime" before broadcasting. A
					// positive value sends the countdown action with the time as "time_3d", and
					// zero or less sends the action that shows the rent dialog; any exception in
					// this block is ignored.
					AppData.sp().edit().putLong("remainTime",remainTime).commit();
					Intent intent =new Intent();
					if (remainTime>0){
						intent.setAction("com.norririx.MoveStation_Android.GET_TIME_COUNT_DOWN");
						intent.putExtra("time_3d", remainTime);
					}else {
						intent.setAction("com.norririx.MoveStation_Android.SHOW_RENT_3D_GLASSES_DIALOG");
					}
					sendBroadcast(intent);
				}
			}
		}catch(Exception e){}
	}

	private void showOrdersuccessDialog(int paytype,int amount,int buyNumber,
			String leaseTime,String phone){
		// The confirm button refreshes the list, stores IsBuyPrevious as true and requests the
		// countdown, whose reply is handled in the third block of OnMessageResponse. The dialog
		// field is shared with the 乐币 confirm dialog.
		dialog = dialogShow.showOrdersuccessDialog(paytype,amount, buyNumber, leaseTime
				, phone, new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						onRefresh();
						AppData.sp().edit().putBoolean("IsBuyPrevious", true).commit();
						getTimecountdown.GetGlassesCountDown();
						dialog.dismiss();
					}
				});
	}
	protected void showMoviePopupWindow() {

		// The popup gets a fifth of the display height, the type tag and the tapped order's lease
		// time, count, amount and pay type, and is placed top-left with a y offset equal to the
		// display height.
		moviePop = Movie3DPopuwindow.getInstance(myActivity,
				(myActivity.getWindowManager().getDefaultDisplay().getHeight()) / 5,
				WIFI_ORDER_TYPE,
				item.getLeaseTime(),
				item.getBuyNumber(),
				item.getAmount(),
				item.getPayType());
		ColorDrawable dw = new ColorDrawable(0xFF000000);
		moviePop.setBackgroundDrawable(dw);
		moviePop.setAnimationStyle(R.style.mypopwindow_anim_style);
		UIHelper.setWindowAttributes(myActivity, 0.5f, 0.7f);
		moviePop.showAtLocation((View) findViewById(R.id.glasses_order_listview), Gravity.TOP | Gravity.LEFT,
				0, myActivity.getWindowManager().getDefaultDisplay().getHeight());

	}
	private void registerGlassesWxPayReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.midero.lebamanger.wxPayAction");
		filter.addAction("com.midero.lebamanger.zfbPayAction");
		filter.addAction("com.midero.lebamanger.lebiPayAction");
		// From Android 13 a runtime receiver must state whether it is exported;
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(glassespopupReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(glassespopupReceiver, filter);
		}
	}

	private BroadcastReceiver glassespopupReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogFactory.createLog("leba").e("getAction---" + intent.getAction());
			// A missing "type" extra reads as -1 and is ignored, as is any tag other than
			// WIFI_ORDER_TYPE.
			if (intent.getIntExtra("type", -1) == WIFI_ORDER_TYPE) {
				if ("com.midero.lebamanger.wxPayAction".equals(intent.getAction())) {
					islepay = false;
					getGlassesLeaseOrderPayModel.GetTravelInfoFir(CHANNEL_WECHAT,item.getId());
				} else if ("com.midero.lebamanger.zfbPayAction".equals(intent.getAction())) {
					islepay = false;
					getGlassesLeaseOrderPayModel.GetTravelInfoFir(CHANNEL_ALIPAY,item.getId());
				}else if ("com.midero.lebamanger.lebiPayAction".equals(intent.getAction())) {
					// 乐币 payment asks for confirmation first; islepay becomes true and the charge
					// is requested only if the user confirms, while the other button just closes
					// the dialog.
					dialog = dialogShow.simpleLayoutDalog(null,"确认将用乐币支付吗?",false,false,new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							islepay = true;
							getGlassesLeaseOrderPayModel.GetTravelInfoFir(CHANNEL_LEBIPAY,item.getId());
							dialog.dismiss();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
						}
					});
				}
			}
		}
	};



	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerGlassesWxPayReceiver in onCreate.
		context.unregisterReceiver(glassespopupReceiver);
	}

	public void showMsg(String title, String msg1, String msg2) {
		// Null or empty lines are skipped, so ("a", "", "c") becomes "a\nc".
		String str = title;
		if (null != msg1 && msg1.length() != 0) {
			str +=  "\n" + msg1;
		}
		if (null != msg2 && msg2.length() != 0) {
			str += "\n" + msg2;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(str);
		builder.setTitle("提示");
		builder.setPositiveButton("OK", null);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Links the startActivityForResult call in OnMessageResponse to the check in onActivityResult.
	 */
	private int REQUEST_CODE_PAYMENT = 5001;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return whose pay_result is "success" shows the success dialog, using
		// the tapped order's own pay type; other outcomes do nothing.
		if (requestCode == REQUEST_CODE_PAYMENT) {
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getExtras().getString("pay_result");
				String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
				String extraMsg = data.getExtras().getString("extra_msg"); // 附加信息
				LogFactory.createLog("leba").e("result---" + result);
				if (result.equals("success")) {
					showOrdersuccessDialog(item.getPayType(),item.getAmount(), item.getBuyNumber(), item.getLeaseTime()+""
							, item.getPhone());
				}
			}
		}
	}

	@Override
	public void onLoad() {
		LogFactory.createLog("leba").e("onLoad startIndex" + startIndex + "");
		// Requests the next page from the current offset; the reply is appended because startIndex
		// is not 0.
		getglassesordermodel.getOrders(startIndex, rowNum);
	}

	@Override
	public void onRefresh() {
		LogFactory.createLog("leba").e("onRefresh startIndex" + startIndex + "");
		// Resetting to 0 makes the reply replace the list rather than extend it.
		startIndex = 0;
		getglassesordermodel.getOrders(startIndex, rowNum);
	}
}
