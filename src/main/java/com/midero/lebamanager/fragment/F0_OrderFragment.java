/*
 * Shows an order screen where a radio group switches one ListView between an all-orders adapter
 * and a recent-orders adapter. onCreateView creates a GetMyOrderModel, registers this fragment as
 * its listener, requests orders and then builds the views. The reply lands in OnMessageResponse,
 * which pushes the model's links into the all-orders adapter. The top menu and message icons
 * broadcast action intents, repeating the action as a msgContent extra. Both adapters are built
 * once over the fields list_allorder and list_recentlyorder.
 */
package com.midero.lebamanager.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.norririx.Move_Android.BaseClass.BaseUmengCountFragment;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.LogFactory;
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.adapter.A6_All_Order_ListAdapter;
import com.midero.lebamanager.adapter.A6_Recently_Order_ListAdapter;
import com.midero.lebamanager.model.GetMyOrderModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class F0_OrderFragment extends BaseUmengCountFragment implements 
			OnCheckedChangeListener,BusinessResponse{

	private Context context;
	private RadioGroup RG_order;
	private ListView listview_order;
	private A6_All_Order_ListAdapter listadpter_allorder;
	private A6_Recently_Order_ListAdapter listadapter_recentlyorder;
	private List<Map<String, String>> list_allorder = new ArrayList<Map<String,String>>();
	private List<Map<String, String>> list_recentlyorder = new ArrayList<Map<String,String>>();
	private GetMyOrderModel getMyOrderModel = null;
	private ImageView menu;
	private ImageView msg;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		
		View view = inflater.inflate(R.layout.f0_myorder, null);
		context = getActivity();
		
		getMyOrderModel = new GetMyOrderModel(context);
		// The listener is registered before getOrders so the reply reaches OnMessageResponse.
		getMyOrderModel.addResponseListener(this);
		getMyOrderModel.getOrders();
		
		// initView creates listadpter_allorder, which OnMessageResponse writes to, so the reply
		// must not be handled before this runs.
		initView(view);
		return view;
	}
	
	
	/**
	 * Fills both lists from six parallel arrays indexed together, so every array needs at least
	 * six entries; recent orders at even indexes (0, 2, 4) get status "1" and odd ones get "0".
	 */
	private void initData(){
		String[] allorder_title = {"汽车票订单", "机票订单", "酒店订单", "火车票订单", "景点门票订单", "电影票订单"};
		String[] recentlyorder_type = {"汽车", "机票", "酒店", "火车", "景点","电影"};
		String[] recentlyorder_title = {"深圳-韶关", "三亚-深圳", "唐拉雅秀酒店", "深圳-北京", "大梅沙", "变形金刚5"};
		String[] recentlyorder_text1 = {"大巴班次：51165", "南方航空CZ6757", "入住时间：5月22日", "火车班次：Z12", "有效期时间：1个月", "观影时间：6月22日21时"};
		String[] recentlyorder_text2 = {"发车时间：2015-06-11 15:30", "起飞时间：2015-05-04 20:55", "订单总价：￥1203", "发车时间：2015-06-25 07:30", "订单总价：￥100", "订单总价：￥49"};
		
		for (int i = 0; i < 6; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("allorder_title", allorder_title[i]);
			list_allorder.add(map);
		}
		
		for (int i = 0; i < 6; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("recentlyorder_type", recentlyorder_type[i]);
			map.put("recentlyorder_title", recentlyorder_title[i]);
			map.put("recentlyorder_text1", recentlyorder_text1[i]);
			map.put("recentlyorder_text2", recentlyorder_text2[i]);
			if (i%2==0) {
				map.put("recentlyorder_status", "1");
			}else {
				map.put("recentlyorder_status", "0");
			}
			list_recentlyorder.add(map);
		}
	}
	
	
	private void initView(View sView){
		
		
		RG_order = (RadioGroup) sView.findViewById(R.id.a6_RG_order);
		RG_order.setOnCheckedChangeListener(this);
		TextView titleText = (TextView) sView.findViewById(R.id.top_view_text);
		// Loads the title font from the app's assets on each call to initView.
		Typeface mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/lanting.TTF");
		titleText.setTypeface(mTypeface);
		titleText.setText("订单");
		
		listview_order = (ListView) sView.findViewById(R.id.a6_listview_recentlyorder_allorder);
		
		listadpter_allorder = new A6_All_Order_ListAdapter(list_allorder, context);
		listadapter_recentlyorder = new A6_Recently_Order_ListAdapter(list_recentlyorder, context);
		// All orders is the list shown first, before any radio button changes.
		listview_order.setAdapter(listadpter_allorder);
		
		menu = (ImageView) sView.findViewById(R.id.top_menu);
		msg = (ImageView) sView.findViewById(R.id.top_msg);
		menu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("com.midero.lebamanger.menuAction");
				intent.putExtra("msgContent", "com.midero.lebamanger.menuAction");
				context.sendBroadcast(intent);
			}
		});
		

		msg.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				
				Intent intent = new Intent("com.midero.lebamanger.infoAction"); 
			    intent.putExtra("msgContent", "com.midero.lebamanger.infoAction");
			    context.sendBroadcast(intent);
			}
		});
		
	}

	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
		// Swapping adapters keeps each list's data, since both adapters are fields kept between
		// switches; unknown ids leave the current adapter in place.
		switch (checkedId) {
		case R.id.a6_RB_allorder:
			listview_order.setAdapter(listadpter_allorder);
			break;
		case R.id.a6_RB_recentlyorder:
			// listadapter_recentlyorder is created in initView alongside the all-orders adapter.
			listview_order.setAdapter(listadapter_recentlyorder);
			break;

		default:
			break;
		}
	}

	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// A null JSON body is ignored and the list stays as it was.
		if (jo == null) {
			return;
		}
		// Only replies for the order request's relativePath with errorCode 0 update the list;
		// other codes are dropped without feedback.
		if (url.equals(getMyOrderModel.relativePath)) {
			if (getMyOrderModel.responseStatus.errorCode == 0) {
				LogFactory.createLog().e("get my order success and refesh ui:");
				listadpter_allorder.setListData(getMyOrderModel.myOrderUiInfoModel.links);
			}
		}
	}
}
