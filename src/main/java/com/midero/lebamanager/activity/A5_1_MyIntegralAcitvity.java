/*
 * Shows the user's points balance and a list of point history entries. The balance comes from the
 * caller as the "points" extra, and the history is fetched through GetPointHistoryModel. onCreate
 * starts the history request and then binds the views. OnMessageResponse turns each returned
 * POINTITEM into a map of name, formatted time and HTML-colored amount, appends it to the list
 * given to the adapter, and refreshes the list. Three buttons open web pages for the points mall,
 * the exchange record and the points help.
 */
package com.midero.lebamanager.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.norririx.Move_Android.Activity.Detail_WebViewFragment;
import com.norririx.Move_Android.Activity.DuibaActivity;
import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.Utils.CommonUtils;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.adapter.A5_1_IntgralRecord_ListAdapter;
import com.midero.lebamanager.model.GetPointHistoryModel;
import com.midero.lebamanager.protocol.POINTITEM;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class A5_1_MyIntegralAcitvity extends BaseUmengCountActivity implements View.OnClickListener, BusinessResponse {
	private TextView textView = null;
	private Button btn_mall;// 积分商城
	private Button btn_convesion_record;// 兑换记录
	private Button btn_integral_question;// 积分问题
	private ListView listview_integralrecord;
	private Context context;
	private A5_1_IntgralRecord_ListAdapter listAdapter;
	/**
	 * Rows given to the adapter; each map holds the keys "name", "time" and "integral", filled in
	 * OnMessageResponse.
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	private TextView pointsText = null;
	/**
	 * Balance shown in pointsText; it is 0 when the caller sends no "points" extra.
	 */
	private int points = 0;
	private GetPointHistoryModel getPointHistoryModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a5_1_myintegral);
		context = this;

		points = getIntent().getIntExtra("points", 0);

		// The history request starts before initView runs, while the response handler uses
		// listAdapter, which initView creates.
		initData();
		initView();
	}

	private void initData() {
		getPointHistoryModel = new GetPointHistoryModel(this);
		getPointHistoryModel.addResponseListener(this);
		// Phone and token are read from shared preferences; an empty string is sent when either is
		// missing.
		getPointHistoryModel.GetPointHistory(AppData.sp.getString("phone", ""), AppData.sp.getString("token", ""));
	}

	private void initView() {
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/lanting.TTF"));

		btn_mall = (Button) findViewById(R.id.a5_1_btn_mall);
		btn_mall.setOnClickListener(this);
		btn_convesion_record = (Button) findViewById(R.id.a5_1_btn_conversion_record);
		btn_convesion_record.setOnClickListener(this);
		btn_integral_question = (Button) findViewById(R.id.a5_1_btn_integral_question);
		btn_integral_question.setOnClickListener(this);

		listview_integralrecord = (ListView) findViewById(R.id.a5_1_listview_integralrecord);
		View footview = LayoutInflater.from(this).inflate(R.layout.a_listview_bottom_transparent_view, null);
		// The footer is added before setAdapter because older Android versions reject
		// addFooterView once an adapter is set.
		listview_integralrecord.addFooterView(footview); // 在底部创建一条透明条
		listAdapter = new A5_1_IntgralRecord_ListAdapter(list, this);
		listview_integralrecord.setAdapter(listAdapter);
		pointsText = (TextView) findViewById(R.id.pointsText);
		pointsText.setText(points + "");
	}

	@Override
	public void onClick(View v) {
		// The click is handled only when CommonUtils.isFastDoubleClick() returns false; otherwise
		// no screen opens.
		if (!CommonUtils.isFastDoubleClick()) {
			Intent i = new Intent();
			switch (v.getId()) {
			case R.id.a5_1_btn_mall:
				// The uid parameter joins the stored phone and the device UUID with a "|" between
				// them.
				i.putExtra("url",
						"http://cms.points-mall.example/e/admin-smzdw/ShopSys/duiba.php?act=avoidLogin&uid=" + AppData.sp.getString("phone", "")
								+ "|" + AppData.getInfor.returnUUID());
				i.setClass(A5_1_MyIntegralAcitvity.this, DuibaActivity.class);
				startActivity(i);
				break;
			case R.id.a5_1_btn_conversion_record:
				i.setClass(this, Detail_WebViewFragment.class);
				i.putExtra("micro", getResources().getString(R.string.A5_1_convert_history));
				i.putExtra("weburl", "http://cms.points-mall.example/e/admin-smzdw/ShopSys/duiba.php?act=avoidLogin&uid=" + AppData.sp.getString("phone", ""));
				startActivity(i);
				break;
			case R.id.a5_1_btn_integral_question:
				i.setClass(this, Detail_WebViewFragment.class);
				i.putExtra("micro", getResources().getString(R.string.A5_1_integral_question));
				i.putExtra("weburl", "http://cms.points-mall.example/e/app/help.php?act=list&id=7");
				startActivity(i);
				break;
			default:
				break;
			}
		}
	}

	public void onBack(View v) {
		// Result code 101 goes back to the opener, which starts this screen with request code 201.
		setResult(101);
		finish();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Rows are added only when a body arrived and the model reports error code 0; any other
		// response leaves the list as it is.
		if (jo != null && getPointHistoryModel.responseStatus.errorCode == 0) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Map<String, String> map;
			for (POINTITEM item : getPointHistoryModel.points.point_list) {
				map = new HashMap<String, String>();
				map.put("name", item.contentName);
				// createTime counts seconds and Date wants milliseconds, so 1 becomes 1000;
				// multiplying by 1000L makes the product a long, so large values do not overflow
				// int.
				map.put("time", sdf.format(new Date(item.createTime * 1000L)));
				// Negative amounts keep their own minus sign and get one font color; zero and
				// positive amounts get a leading "+" and the other color, so -20 shows as "-20"
				// and 30 as "+30".
				map.put("integral", item.points < 0 ? "<font color='#1add00'>" + item.points + "</font>"
						: "<font color='#ff7373'>+" + item.points + "</font>");
				list.add(map);
			}
			// The adapter was built with this list, and this call asks the ListView to redraw with
			// the appended rows.
			listAdapter.notifyDataSetChanged();
		}
	}

}
