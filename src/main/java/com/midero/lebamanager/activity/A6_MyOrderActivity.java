/*
 * Shows orders in one ListView that switches between a recent orders adapter and an all orders
 * adapter as the radio group selection changes. initData fills both row lists from fixed arrays
 * before initView builds the two adapters over them, so switching needs no reload. No request is
 * issued here, and OnMessageResponse does nothing.
 */
package com.midero.lebamanager.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.R;
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.adapter.A6_All_Order_ListAdapter;
import com.midero.lebamanager.adapter.A6_Recently_Order_ListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class A6_MyOrderActivity extends BaseUmengCountActivity implements android.widget.RadioGroup.OnCheckedChangeListener,
		BusinessResponse {
	private RadioGroup RG_order;
	private ListView listview_order;
	private A6_Recently_Order_ListAdapter listadapter_recentlyorder;
	private A6_All_Order_ListAdapter listadpter_allorder;

	private List<Map<String, String>> list_allorder = new ArrayList<Map<String, String>>();// 全部模块的数据源
	private List<Map<String, String>> list_recentlyorder = new ArrayList<Map<String, String>>();// 最近订单模块的数据源

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a6_myorder);
		initData();
		initView();
	}

	/**
	 * 假数据
	 */
	private void initData() {
		// The loops below read each array at indexes 0 to 5, so every array needs at least six
		// entries.
		String[] allorder_title = { "汽车票订单", "机票订单", "酒店订单", "火车票订单", "景点门票订单", "电影票订单" };
		String[] recentlyorder_type = { "汽车", "机票", "酒店", "火车", "景点", "电影" };
		String[] recentlyorder_title = { "深圳-韶关", "三亚-深圳", "唐拉雅秀酒店", "深圳-北京", "大梅沙", "变形金刚5" };
		String[] recentlyorder_text1 = { "大巴班次：51165", "南方航空CZ6757", "入住时间：5月22日", "火车班次：Z12", "有效期时间：1个月",
				"观影时间：6月22日21时" };
		String[] recentlyorder_text2 = { "发车时间：2015-06-11 15:30", "起飞时间：2015-05-04 20:55", "订单总价：￥1203",
				"发车时间：2015-06-25 07:30", "订单总价：￥100", "订单总价：￥49" };

		Map<String, String> map;
		// One map per order type, holding the single key "allorder_title".
		for (int i = 0; i < 6; i++) {
			map = new HashMap<String, String>();
			map.put("allorder_title", allorder_title[i]);
			list_allorder.add(map);
		}

		for (int i = 0; i < 6; i++) {
			map = new HashMap<String, String>();
			map.put("recentlyorder_type", recentlyorder_type[i]);
			map.put("recentlyorder_title", recentlyorder_title[i]);
			map.put("recentlyorder_text1", recentlyorder_text1[i]);
			map.put("recentlyorder_text2", recentlyorder_text2[i]);
			// Even rows (0, 2, 4) get status "1" and odd rows (1, 3, 5) get "0", so the six rows
			// alternate 1, 0, 1, 0, 1, 0.
			if (i % 2 == 0) {
				map.put("recentlyorder_status", "1");
			} else {
				map.put("recentlyorder_status", "0");
			}
			list_recentlyorder.add(map);
		}
	}

	private void initView() {
		RG_order = (RadioGroup) findViewById(R.id.a6_RG_order);
		RG_order.setOnCheckedChangeListener(this);

		listview_order = (ListView) findViewById(R.id.a6_listview_recentlyorder_allorder);
		listadapter_recentlyorder = new A6_Recently_Order_ListAdapter(list_recentlyorder, this);
		listadpter_allorder = new A6_All_Order_ListAdapter(list_allorder, this);
		// Recent orders stay shown until the radio group reports a change.
		listview_order.setAdapter(listadapter_recentlyorder);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Both adapters are created once and kept, so switching back and forth shows the same rows
		// each time; other ids leave the list unchanged.
		switch (checkedId) {
		case R.id.a6_RB_recentlyorder:
			listview_order.setAdapter(listadapter_recentlyorder);
			break;
		case R.id.a6_RB_allorder:
			listview_order.setAdapter(listadpter_allorder);
			break;
		default:
			break;
		}
	}

	public void onBack(View v) {
		finish();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

	}
}
