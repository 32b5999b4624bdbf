package com.midero.lebamanager.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.ToastUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.adapter.A6_Recently_Order_ListAdapter;
import com.midero.lebamanager.model.GetMyCarOrderModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 汽车票订单列表：未支付的订单点击去支付，其余点击查看订单详情（见 A6_Recently_Order_ListAdapter）。
 */
public class A10_CarOrderActivity extends BaseUmengCountActivity implements BusinessResponse {

	private ListView listview_order;
	private View view_no_info;
	private A6_Recently_Order_ListAdapter listadapter_carorder;
	private List<Map<String, String>> list_carorder = new ArrayList<Map<String, String>>();
	private GetMyCarOrderModel getMyCarOrderModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a10_car_order);
		initView();

		getMyCarOrderModel = new GetMyCarOrderModel(this);
		getMyCarOrderModel.addResponseListener(this);
		getMyCarOrderModel.getOrders();
	}

	private void initView() {
		// 字体为蓝亭体
		TextView title_TV = (TextView) findViewById(R.id.title_tv);
		title_TV.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/lanting.TTF"));
		view_no_info = findViewById(R.id.a10_car_no_info);
		view_no_info.setVisibility(View.GONE);
		listview_order = (ListView) findViewById(R.id.a10_listview_car_order);
		listadapter_carorder = new A6_Recently_Order_ListAdapter(list_carorder, this);
		listview_order.setAdapter(listadapter_carorder);
	}

	public void onBack(View v) {
		finish();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (jo == null) {
			return;
		}
		if (url.equals(getMyCarOrderModel.relativePath)) {
			if (getMyCarOrderModel.responseStatus.errorCode == 0) {
				listadapter_carorder.setListData(getMyCarOrderModel.myCarOrderUiInfoModel.orders);
				view_no_info.setVisibility(getMyCarOrderModel.myCarOrderUiInfoModel.orders.size() == 0 ? View.VISIBLE : View.GONE);
			} else {
				ToastUtil.showToast(this, getMyCarOrderModel.responseStatus.errorMessage);
			}
		}
	}
}
