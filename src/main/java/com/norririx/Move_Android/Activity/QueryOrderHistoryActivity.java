/*
 * Lists the user's order history. The list is requested on every onResume and whenever an
 * "order_change_action" broadcast arrives. The handler parses the reply of message 90008 into
 * ProductsBean items for the adapter. When the adapter reports a data change, the empty-state view
 * is filled in instead. A progress dialog covers each request and is closed after any reply.
 */
package com.norririx.Move_Android.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.Move_Android.Adapter.QueryOrderHistoryAdapter;
import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.Bean.ProductsBean;
import com.norririx.Move_Android.Interface.OnListViewDataChangeLinstener;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AsyncTaskHttpRequest;
import com.norririx.Move_Android.Util.CustomDialog;
import com.norririx.Move_Android.Util.DialogUtil;
import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.TestLog;
import com.norririx.Move_Android.Util.ToastUtil;
import com.norririx.Move_Android.View.InitializePageFailed;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询历史交易记录
 */
public class QueryOrderHistoryActivity extends BaseUmengCountActivity{
	private CustomDialog dialog;
	private LinearLayout title_Back_Image_lin;
	private TextView title_Back_title;
	private InitializePageFailed failedView;
	private ListView listview;
	private QueryOrderHistoryAdapter adapter; 
	/**
	 * Assigned the current instance in onCreate.
	 */
	public static QueryOrderHistoryActivity context;
	private ReceiveBroadCast receiveBroadCast;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context=QueryOrderHistoryActivity.this;
		setContentView(R.layout.activity_query_order_history_layout);
		initView();
		initEvents();
		initMargin();
		// Created after initEvents, but changeLinstener dereferences it, so it must exist before
		// the adapter fires that listener.
		failedView = new InitializePageFailed();
		failedView.setIvFaileClick(clickListener);
		
			//注册广播接收者
			receiveBroadCast = new ReceiveBroadCast();
			//接收广播
			IntentFilter filter = new IntentFilter();
			filter.addAction("order_change_action");
			// Registered here and unregistered in onDestroy, so the receiver lives as long as the
			// activity.
			registerReceiver(receiveBroadCast, filter);
			// No progress dialog is open yet, so the first getOrderList has nothing to close.
			dialog = null;
	}
	private void initMargin() {
		
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		getOrderList();
	}
	
	

	private void getOrderList() {
		// Closes any earlier dialog first, so repeated loads from resume and broadcasts do not
		// stack dialogs.
		DialogUtil.dismissDialog(dialog);
		dialog = DialogUtil.showProgressDialog(this, getString(R.string.loading2));
		JSONObject jsonObj = new JSONObject();
		AsyncTaskHttpRequest asyncHttpRequest = new AsyncTaskHttpRequest(this,
				handler,
				GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(
						jsonObj, 3, 90008,
						"/cs/findOrderList")));
		
	}

	/**
	 * 接收广播
	 */
	public class ReceiveBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Any broadcast with the registered action reloads the whole list.
			getOrderList();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiveBroadCast);
	}

	private void initEvents() {
		title_Back_title.setText(getResources().getString(R.string.QueryOrderHistory));
		title_Back_Image_lin.setOnClickListener(clickListener);
		adapter = new QueryOrderHistoryAdapter(this, null);
		adapter.setOnListViewDataChangeLinstener(changeLinstener);
		listview.setAdapter(adapter);
	}
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			String resultStr =  b.getString("jsonStr");
			TestLog.i("orderstatus11--",resultStr);
			switch (msg.what) {
			case 90008:
				try {
					JSONObject jsonObj = new JSONObject(resultStr);
					// "result" is read as a string and then deserialised by Gson into a
					// ProductsBean list. If the key is missing, getString throws, and the adapter
					// is left as it was.
					Object object =  jsonObj.getString("result");
					ArrayList<ProductsBean> beans = null;
					if (object != null) {
						Type type = new TypeToken<List<ProductsBean>>() {
						}.getType();
						beans = (ArrayList<ProductsBean>) GsonUtil.json2beans(object.toString(), type);
					} 
					adapter.setList(beans);
					adapter.notifyDate();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				break;
			case 90006:
            case 90004:
            	ToastUtil.showToast(QueryOrderHistoryActivity.this, getString(R.string.connect_fail));
				break;
            // This code is ignored apart from closing the dialog below.
            case 10003:
				
				break;
			default:
					JSONObject jsonobj;
					try {
						jsonobj = new JSONObject(resultStr);
						// For any other code the server's errorMessage is shown as a toast, and
						// the adapter is refreshed with its current list.
						String errorMessage = jsonobj.getString("errorMessage");
						Toast.makeText(QueryOrderHistoryActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					adapter.notifyDate();
				break;
			}
			// Runs after every case, so the progress dialog closes on success and on failure
			// alike.
			DialogUtil.dismissDialog(dialog); 
		}
	};
	private void initView() {
		title_Back_Image_lin = (LinearLayout) findViewById(R.id.ll_person_center_title_back);
		title_Back_title = (TextView)findViewById(R.id.tv_base_title_layout_title);
		listview = (ListView)findViewById(R.id.listview);
		
	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_person_center_title_back:
				QueryOrderHistoryActivity.this.finish();
				break;
			case R.id.request_data_failed_imabtn:
				// The retry button redoes the full view setup and then reloads, with a new adapter
				// replacing the old one.
				initView();
				initEvents();
				initMargin();
				getOrderList();
				break;
			default:
				break;
			}
			
		}
	};
	OnListViewDataChangeLinstener changeLinstener = new OnListViewDataChangeLinstener() {
		
		@Override
		public void listViewDataChange(int data) {
			// Turns the failure view into a "no record" page: it sets the tip texts, hides the
			// retry image, and routes its back button through clickListener. The data argument is
			// not used.
			failedView.setTipText(getResources().getString(R.string.NoRecord));
			failedView.setTip1Text(getResources().getString(R.string.RecordTips));
			failedView.initializePageSubmit(QueryOrderHistoryActivity.this);
			failedView.ivFailed.setVisibility(View.GONE);
			failedView.title_Back_Image_lin.setOnClickListener(clickListener);
			failedView.title_Back_title.setText(getResources().getString(R.string.QueryOrderHistory));
		}
	};
	
	

}
