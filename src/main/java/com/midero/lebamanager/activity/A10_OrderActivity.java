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
import com.midero.lebamanager.adapter.A6_All_Order_ListAdapter;
import com.midero.lebamanager.model.GetMyOrderModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单：订单分类（汽车票、WiFi、3D眼镜……）由服务器下发，点击进入对应的订单页。
 */
public class A10_OrderActivity extends BaseUmengCountActivity implements BusinessResponse {

	private ListView listview_order;
	private A6_All_Order_ListAdapter listadpter_allorder;
	private List<Map<String, String>> list_allorder = new ArrayList<Map<String, String>>();
	private GetMyOrderModel getMyOrderModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a10_order);
		initView();

		getMyOrderModel = new GetMyOrderModel(this);
		getMyOrderModel.addResponseListener(this);
		getMyOrderModel.getOrders();
	}

	private void initView() {
		// 字体为蓝亭体
		TextView title_TV = (TextView) findViewById(R.id.title_tv);
		title_TV.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/lanting.TTF"));
		listview_order = (ListView) findViewById(R.id.a10_listview_order);
		listadpter_allorder = new A6_All_Order_ListAdapter(list_allorder, this);
		listview_order.setAdapter(listadpter_allorder);
	}

	public void onBack(View v) {
		finish();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (jo == null) {
			return;
		}
		if (url.equals(getMyOrderModel.relativePath)) {
			if (getMyOrderModel.responseStatus.errorCode == 0) {
				listadpter_allorder.setListData(getMyOrderModel.myOrderUiInfoModel.links);
			} else {
				ToastUtil.showToast(this, getMyOrderModel.responseStatus.errorMessage);
			}
		}
	}
}
