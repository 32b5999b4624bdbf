/*
 * Shows one product passed in the launching intent, lets the user set a quantity with a running
 * total, and sends an order request for it. onCreate finds the views, wires one shared click
 * listener, sets margins and fills in the product. If the intent has no product, the screen closes
 * before any data is shown. Tapping submit shows a progress dialog and hands the request to
 * AsyncTaskHttpRequest, whose reply comes back as a Message on the handler field, picked by
 * msg.what. On a created order the handler starts the order-status service and moves to the order
 * history screen.
 */
package com.norririx.Move_Android.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.Bean.ProductsBean;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Service.FindOrderStatusService;
import com.norririx.Move_Android.Util.AsyncTaskHttpRequest;
import com.norririx.Move_Android.Util.CustomDialog;
import com.norririx.Move_Android.Util.DialogUtil;
import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.TestLog;
import com.norririx.Move_Android.Util.ToastUtil;
import com.norririx.Move_Android.Util.UnitConversionUtil;
import com.norririx.Move_Android.View.InitializePageFailed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 类名称：SubmitOrderFormActivity
 * 类描述：提交订单  
 */
public class SubmitOrderFormActivity extends BaseUmengCountActivity{
	private LinearLayout title_Back_Image_lin,submit_ll;
	/**
	 * number holds the quantity as text; both stepping cases and change() parse it back, so it
	 * must stay a plain integer string.
	 */
	private TextView title_Back_title,name_tv,messege_tv,unitPrice_tv,totalPrice_tv,decrease_tv,number,add_tv,submit_tv;
	private TextView unitPrice_tv_name,number_name,totalPrice_tv_name;//单价，数量，总价文字
	/**
	 * Currency prefix, filled in by initData; change() reads it, so initData must run before any
	 * quantity tap.
	 */
	private String rmb;
	private LinearLayout center_layout;
	private ProductsBean bean;
	private CustomDialog dialog;
	private InitializePageFailed failedView;
	
	/**
	 * When true, the back button rebuilds the order layout in place instead of closing the screen;
	 * when false it finishes.
	 */
	private boolean flag = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before any content view is set, so this comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_order_form_layout);
		// The failed page shares clickListener, so its button is handled by the
		// request_data_failed_imabtn case.
		failedView = new InitializePageFailed();
		failedView.setIvFaileClick(clickListener);
		initView();
		initEven();
		initMargin();
		// With no "product" extra the activity finishes and returns, so initData and later
		// handlers never see a null bean.
		bean = (ProductsBean) getIntent().getSerializableExtra("product");
		if(bean == null ){
			finish();
			return;
		}
		initData(bean);
		dialog = null;
	}

	/**
	 * 初始化间距
	 */
	private void initMargin() {
		((LayoutParams)name_tv.getLayoutParams()).setMargins(UnitConversionUtil.getSizewithpx(20), 
				UnitConversionUtil.getSizewithpx(40), 0, 0);
		((LayoutParams)messege_tv.getLayoutParams()).setMargins(UnitConversionUtil.getSizewithpx(20), 
				UnitConversionUtil.getSizewithpx(20), 0, UnitConversionUtil.getSizewithpx(40));
		((LayoutParams)center_layout.getLayoutParams()).setMargins(UnitConversionUtil.getSizewithpx(10), 
				0, UnitConversionUtil.getSizewithpx(10), UnitConversionUtil.getSizewithpx(20));
		((LayoutParams)submit_ll.getLayoutParams()).setMargins(UnitConversionUtil.getSizewithpx(10), 
				0, UnitConversionUtil.getSizewithpx(10), 0);
		((LayoutParams)unitPrice_tv_name.getLayoutParams()).setMargins(UnitConversionUtil.getSizewithpx(20), UnitConversionUtil.getSizewithpx(20),
				UnitConversionUtil.getSizewithpx(20), UnitConversionUtil.getSizewithpx(20));
		((LayoutParams)number_name.getLayoutParams()).setMargins(UnitConversionUtil.getSizewithpx(20), UnitConversionUtil.getSizewithpx(20),
				UnitConversionUtil.getSizewithpx(20), UnitConversionUtil.getSizewithpx(20));
		((LayoutParams)totalPrice_tv_name.getLayoutParams()).setMargins(UnitConversionUtil.getSizewithpx(20), UnitConversionUtil.getSizewithpx(20),
				UnitConversionUtil.getSizewithpx(20), UnitConversionUtil.getSizewithpx(20));
		((LayoutParams)unitPrice_tv.getLayoutParams()).setMargins(UnitConversionUtil.getSizewithpx(20), UnitConversionUtil.getSizewithpx(20),
				UnitConversionUtil.getSizewithpx(20), UnitConversionUtil.getSizewithpx(20));
		((LayoutParams)number.getLayoutParams()).setMargins(UnitConversionUtil.getSizewithpx(20), UnitConversionUtil.getSizewithpx(20),
				UnitConversionUtil.getSizewithpx(20), UnitConversionUtil.getSizewithpx(20));
		((LayoutParams)totalPrice_tv.getLayoutParams()).setMargins(UnitConversionUtil.getSizewithpx(20), UnitConversionUtil.getSizewithpx(20),
				UnitConversionUtil.getSizewithpx(20), UnitConversionUtil.getSizewithpx(20));
		((LayoutParams)submit_tv.getLayoutParams()).setMargins(UnitConversionUtil.getSizewithpx(20), UnitConversionUtil.getSizewithpx(20),
				UnitConversionUtil.getSizewithpx(20), UnitConversionUtil.getSizewithpx(20));
	}

	/**
	 * 
	 * 方法描述：初始化数据
	 * 方法名：initData
	 * @param bean2
	 * 返回类型：void
	 */
	private void initData(ProductsBean bean2) {
		// Unit price and total both start at the single unit price; change() recomputes the total
		// only after a quantity tap.
		name_tv.setText(bean2.getName());
		messege_tv.setText(bean2.getRemark());
		rmb = getResources().getString(R.string.rmb);
		unitPrice_tv.setText(rmb+bean2.getMoney());
		totalPrice_tv.setText(rmb+bean2.getMoney());
		
	}

	/**
	 * 
	 * 方法描述：初始化监听事件
	 * 方法名：initEven
	 * 返回类型：void
	 */
	private void initEven() {
		// Every clickable view gets the same listener, which tells them apart by view id.
		title_Back_title.setText(getResources().getString(R.string.submitOrderForm));
		title_Back_Image_lin.setOnClickListener(clickListener);
		decrease_tv.setOnClickListener(clickListener);
		add_tv.setOnClickListener(clickListener);
		submit_ll.setOnClickListener(clickListener);
	}

	/**
	 * 
	 * 方法描述：初始化view
	 * 方法名：initView
	 * 返回类型：void
	 */
	private void initView() {
		// Lookups must follow setContentView; the back-button rebuild calls this again because a
		// new layout creates new view objects.
		title_Back_Image_lin = (LinearLayout) findViewById(R.id.ll_person_center_title_back);
		title_Back_title = (TextView) findViewById(R.id.tv_base_title_layout_title);
		name_tv = (TextView) findViewById(R.id.name_tv);
		messege_tv = (TextView) findViewById(R.id.messege_tv);
		unitPrice_tv = (TextView) findViewById(R.id.unitPrice_tv);
		totalPrice_tv = (TextView) findViewById(R.id.totalPrice_tv);
		decrease_tv = (TextView) findViewById(R.id.decrease_tv);
		number = (TextView) findViewById(R.id.number);
		add_tv = (TextView) findViewById(R.id.add_tv);
		submit_ll = (LinearLayout) findViewById(R.id.submit_btn);
		center_layout = (LinearLayout) findViewById(R.id.center_layout);
		unitPrice_tv_name = (TextView) findViewById(R.id.unitPrice_tv_name);
		number_name = (TextView) findViewById(R.id.number_name);
		totalPrice_tv_name = (TextView) findViewById(R.id.totalPrice_tv_name);
		submit_tv = (TextView) findViewById(R.id.submit_tv);
	}
	
	/**
	 * 
	 * 方法描述：更改数据
	 * 方法名：change
	 * 返回类型：void
	 */
	private void change(){
		// Total is quantity times unit price in float arithmetic: a quantity of 3 at a price of
		// 12.5 gives 37.5, shown as the prefix, a tab, then 37.5.
		float total = Float.parseFloat(number.getText().toString()) * bean.getMoney();
		totalPrice_tv.setText(rmb + "\t" + total);
	}
	
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.decrease_tv:
				// The quantity only drops while above 0, but the total is recomputed either way,
				// so at 0 it stays 0 and the total shows 0.0.
				int num = Integer.parseInt(number.getText().toString());
				if (num > 0) {
					number.setText(num - 1 + "");
				}
				change();
				break;
			case R.id.add_tv:
				// The quantity only rises while below 99, so a tap at 99 leaves it at 99 and just
				// recomputes the same total.
				int num1 = Integer.parseInt(number.getText().toString());
				if (num1 < 99) {
					number.setText(num1 + 1 + "");
				}
				change();
				break;
			case R.id.submit_btn://提交订单
				// The dialog is kept in a field so the handler can dismiss it once a reply
				// arrives.
				dialog = DialogUtil.showProgressDialog(SubmitOrderFormActivity.this, getString(R.string.loading2));
				submitThread();
				break;

			case R.id.ll_person_center_title_back://返回
				if(flag){
					// setContentView replaces every view, so lookups, listeners, margins and
					// product data are reapplied, with the lookups first because the others use
					// the new references.
					setContentView(R.layout.activity_submit_order_form_layout);
					initView();
					initEven();
					initMargin();
					initData(bean);
					flag = false;
				}else {
					finish();
				}
				break;
			case R.id.request_data_failed_imabtn:
				// The failed-page button opens the order history screen and closes this one.
				Intent intent1 = new Intent();
				intent1.setClass(SubmitOrderFormActivity.this, QueryOrderHistoryActivity.class);
				startActivity(intent1);
				finish();
				break;
			default:
				break;
			}
		}

		
	};
	
	/**
	 * 
	 * 方法描述：提交订单
	 * 方法名：submitThread
	 * 返回类型：void
	 */
	private void submitThread() {
		// The body carries the product's serviceId, which GsonUtil wraps with 5, 90001 and the
		// path /cs/createOrder before it is sent.
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("serviceId", bean.getServiceId());
			new AsyncTaskHttpRequest(SubmitOrderFormActivity.this,handler,
					GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(jsonObj,
							5, 90001, "/cs/createOrder")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Built while the activity is being constructed on the main thread, so handleMessage runs
	 * there and may update views and show toasts.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The reply text comes from the "jsonStr" bundle entry and may be null, which each
			// case checks before parsing.
			String resultStr = msg.getData().getString("jsonStr");
			// 90001 is a created order, 90004 an order the server refused and 90006 a failed request.
			TestLog.i("submitOrder--", resultStr);
			JSONObject json;
			switch (msg.what) {
			case 90001:
				try {
					if (resultStr != null) {
						json = new JSONObject(resultStr);
						// Only errorCode 10014 is treated as a refusal and shown to the user; any
						// other 90001 reply is a created order.
						if (json.getInt("errorCode") == 10014) {
							Toast.makeText(SubmitOrderFormActivity.this, json.getString("errorMessage"), Toast.LENGTH_SHORT).show();
						}else{
							// The status service starts before the history screen opens, and this
							// screen finishes so back does not return to it.
							startService(new Intent().setClass(SubmitOrderFormActivity.this, FindOrderStatusService.class));
							Intent intent = new Intent();
							intent.setClass(SubmitOrderFormActivity.this, QueryOrderHistoryActivity.class);
							startActivity(intent);
							finish();
						}
					}else {
						// A 90001 message without a body is reported as a connection failure.
						Toast.makeText(SubmitOrderFormActivity.this, getString(R.string.connect_fail), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				break;
			case 90004:
				try {
					if (resultStr != null) {
						json = new JSONObject(resultStr);
						// As in the 90001 case, errorCode 10014 shows the server's own message;
						// any other code shows the generic submit-failure text.
						if (json.getInt("errorCode") == 10014) {
							Toast.makeText(SubmitOrderFormActivity.this, json.getString("errorMessage"), Toast.LENGTH_SHORT).show();
						}else {
							Toast.makeText(SubmitOrderFormActivity.this, getString(R.string.submitfail), Toast.LENGTH_SHORT).show();
						}
					}else {
						ToastUtil.showToast(SubmitOrderFormActivity.this,getString(R.string.connect_fail));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 90006:
				// No body is read here; only the connection-failure text is shown.
				ToastUtil.showToast(SubmitOrderFormActivity.this,getString(R.string.connect_fail));
				break;
			default:
				break;
			}
			// Runs after every case, including unknown what values and caught JSON errors, so the
			// progress dialog closes whatever the reply.
			DialogUtil.dismissDialog(dialog);
		};
	};
	
}
