/*
 * Builds a fixed list of four feedback entries and shows them in a ListView through
 * A12_Feedback_ListAdapter. It also gives the title a font bundled in the app's assets. onCreate
 * must fill the list before the views are set up, because the adapter is built from that list.
 * onBack closes the screen. The click and network callbacks are left empty.
 */
package com.midero.lebamanager.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.R;
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.adapter.A12_Feedback_ListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class A12_FeedbackActivity extends BaseUmengCountActivity implements View.OnClickListener, BusinessResponse {

	private ListView listview_feedback;
	private A12_Feedback_ListAdapter listAdapter;
	/**
	 * Each map holds two keys, "feedback_title" and "feedback_text", which the adapter reads for
	 * one row.
	 */
	private List<Map<String, String>> mlist;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a12_feedback);

		// initData must come first: initView hands mlist to the adapter constructor, so the
		// reverse order would pass null.
		initData();
		initView();
	}

	private void initData() {
		mlist = new ArrayList<Map<String, String>>();
		String[] feedback_title = new String[] { "程序有问题", "产品有问题", "界面漂亮点", "吐槽&点子" };
		String[] feedback_text = new String[] { "@苦逼开发GG", "@猥琐产品GG", "@骚包设计MM", "@苦力老板们" };
		// The two arrays are paired by index, so both must keep the same length (four here).
		for (int i = 0; i < feedback_title.length; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("feedback_title", feedback_title[i]);
			map.put("feedback_text", feedback_text[i]);
			mlist.add(map);
		}
	}

	private void initView() {
		listview_feedback = (ListView) findViewById(R.id.a12_listview_feedback);
		listAdapter = new A12_Feedback_ListAdapter(mlist, A12_FeedbackActivity.this);
		// 字体为蓝亭体
		TextView title_TV = (TextView) findViewById(R.id.title_tv);
		// The font path is relative to the assets folder and is loaded again each time the view is
		// set up.
		title_TV.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/lanting.TTF"));
		listview_feedback.setAdapter(listAdapter);
	}

	@Override
	public void onClick(View v) {
	}

	public void onBack(View v) {
		finish();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
	}

}
