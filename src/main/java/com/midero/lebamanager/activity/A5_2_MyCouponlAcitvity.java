/*
 * Shows a coupon list built from fixed sample data, with an input for an exchange code. initData
 * fills the shared list with six coupon maps. initView then hands that same list to
 * A5_2_Coupon_ListAdapter, so initData must run first for the rows to exist when the adapter is
 * attached. The confirm button is clickable only while the code field holds text. Both clickable
 * views only show toasts, and the server response callback has an empty body.
 */
package com.midero.lebamanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.ToastUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.Utils.CommonUtils;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.adapter.A5_2_Coupon_ListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class A5_2_MyCouponlAcitvity extends BaseUmengCountActivity implements View.OnClickListener, BusinessResponse{

	/**
	 * The same list object is passed to the adapter. Each map needs the keys coupon_name,
	 * coupon_time, coupon_money and coupon_isovertime, because the adapter reads all four.
	 */
	private List<Map<String, String>> list= new ArrayList<Map<String,String>>();
	
	private ListView listview_coupon;
	private A5_2_Coupon_ListAdapter listAdapter;
	private TextView tv_useinfo;
	private Button btn_ensure;
	private EditText et_conpon_number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a5_2_mycoupon);
		initData();
		initView();
	}

	private void initData() {
		
		String[] coupon_name = {"新人红包代金券","汽车票代金券"};
		String[] coupon_time = {"2015-06-06","2015-06-20"};
		String[] coupon_money = {"5","15"};
		// i%2 alternates between the two sample entries: i = 0,1,2,3 picks indexes 0,1,0,1. That
		// gives two of each coupon, all flagged "0" (not expired).
		for(int i=0;i<4;i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("coupon_name", coupon_name[i%2]);
			map.put("coupon_time", coupon_time[i%2]);
			map.put("coupon_money", coupon_money[i%2]);
			map.put("coupon_isovertime", "0");
			list.add(map);
		}
		// Adds one more of each coupon flagged "1", which the adapter greys out. The list ends
		// with six rows: four valid and two expired.
		for(int i=0;i<2;i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("coupon_name", coupon_name[i%2]);
			map.put("coupon_time", coupon_time[i%2]);
			map.put("coupon_money", coupon_money[i%2]);
			map.put("coupon_isovertime", "1");
			list.add(map);
		}
		
	}

	private void initView() {
		tv_useinfo = (TextView) findViewById(R.id.a5_2_tv_useinfo);
		tv_useinfo.setOnClickListener(this);
		btn_ensure = (Button) findViewById(R.id.a5_2_btn_ensure);
		btn_ensure.setOnClickListener(this);
		// The button starts unclickable because the field starts empty. The watcher below toggles
		// it from then on.
		btn_ensure.setClickable(false);
		
		et_conpon_number = (EditText) findViewById(R.id.a5_2_et_coupon_number);
		et_conpon_number.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Any non-empty text enables the button, even a single space. Clearing the field
				// disables it again.
				if(s.length()!=0) {
					btn_ensure.setClickable(true);
				}else {
					btn_ensure.setClickable(false);
				}
			}
		});
		
		listview_coupon = (ListView) findViewById(R.id.a5_2_listview_coupon);
		// The footer is added before setAdapter because older Android versions reject
		// addFooterView once an adapter is set.
		View footview = LayoutInflater.from(this).inflate(R.layout.a_listview_bottom_transparent_view, null);
		listview_coupon.addFooterView(footview);
		listAdapter = new A5_2_Coupon_ListAdapter(list, this);
		listview_coupon.setAdapter(listAdapter);
		
		
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		
		
	}
	
	@Override
	public void onClick(View v) {
		// Taps that CommonUtils judges too close to the previous one are dropped, so neither toast
		// fires twice on a double tap.
		if (CommonUtils.isFastDoubleClick()) {
			return;
		}
		
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.a5_2_tv_useinfo:
			ToastUtil.showToast(this, "使用说明");
			break;
		case R.id.a5_2_btn_ensure:
			ToastUtil.showToast(this, "兑换确定");
			break;

		default:
			break;
		}
	}

	/**
	 * The public (View) signature matches what an android:onClick layout attribute requires.
	 */
	public void onBack(View view) {
		finish();
	}

}
