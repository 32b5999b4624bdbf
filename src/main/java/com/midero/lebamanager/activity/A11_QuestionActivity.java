/*
 * Shows a help screen listing fixed question categories and offers a direct phone call. initData
 * builds the list of label maps before initView hands that same list to the adapter, so the order
 * in onCreate matters. The back control finishes the screen, and the response callback is empty.
 */
package com.midero.lebamanager.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.R;
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.adapter.A11_Question_ListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class A11_QuestionActivity extends BaseUmengCountActivity implements BusinessResponse{
	private ListView listview_question;
	private List<Map<String, String>> mlist;
	private A11_Question_ListAdapter listAdapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a11_question);
		// Must run before initView, because the adapter is built from mlist and would otherwise
		// receive null.
		initData();
		initView();
	}
	/**数据
	 * 
	 */
	private void initData() {
		// Each of the five labels becomes its own single-entry map, giving the adapter one row per
		// category in array order.
		mlist = new ArrayList<Map<String,String>>();
		String[] slit=new String[]{"连接WIFI问题","汽车票问题","订单问题","积分问题","其他问题"};
		for (int i = 0; i < slit.length; i++) {
			
			Map<String, String> map = new HashMap<String, String>();
			// Every map stores its label under the same "question" key.
			map.put("question", slit[i]);
			mlist.add(map);
		}
	}
	/**页面
	 * 
	 */
	private void initView() {
		listview_question = (ListView) findViewById(R.id.a11_listview_question);
		listAdapter = new A11_Question_ListAdapter(mlist,this);
		listview_question.setAdapter(listAdapter);
	}
	public void onBack(View v){
		finish();
	}
	public void onTelephone(View v){
		 // ACTION_CALL places the call immediately rather than opening the dialer, which needs the
		 // call permission on the device.
		 Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:4000000000"));
		 startActivity(intent);
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		
	}

}
