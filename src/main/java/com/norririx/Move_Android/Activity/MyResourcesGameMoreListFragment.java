/*
 * Shows a paged list of games fetched from /manager/getGameList, 20 per page, with pull-to-refresh
 * and load-more, and opens a game's detail screen when a row is tapped. onCreate wires the views
 * and sends the first request, onRefresh asks again from index 0, and onLoad asks from count. The
 * handler's 90001 case passes the reply to getDataAndShowUI, which replaces or extends jsonreses
 * and then posts a message whose what is the request kind (0 or 1). That message brings control
 * back to the handler, which ends the matching spinner and hands the data to the adapter. Between
 * onResume and onPause a receiver passes download progress to the adapter.
 */
package com.norririx.Move_Android.Activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.Move_Android.Adapter.ResourcesMoreListAdapter2;
import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AsyncTaskHttpRequest;
import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.HttpHelp;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.SetLayoutMargin;
import com.norririx.Move_Android.afinal.FinalBitmap;
import com.norririx.Move_Android.customControls.AutoListView;
import com.norririx.Move_Android.customControls.AutoListView1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both AutoListView listener interfaces so the list can call onRefresh and onLoad on
 * this activity.
 */
@SuppressLint("NewApi")
public class MyResourcesGameMoreListFragment extends BaseUmengCountActivity implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	    private BannerReceiver bannerReceiver;    
	    /**
	     * When the "isVedioMore" extra is true, winInit shows the "titleStr" extra as the title
	     * instead of the default game tab text.
	     */
	    private boolean blmore;
	    private RelativeLayout pulltorefresh;
	    private LinearLayout back_Image_Relative;
	    private Boolean screenRefresh;
	    private TextView app_list_Tittle_Text;
		private AutoListView1 listview; 
		
	    private ProgressBar pulldown_header_loading;
		
		/**
		 * Used as the fetchSize of every request and as the list's page size, so the two stay
		 * equal.
		 */
		private final int GameFetchSize = 20;
		
		private String bigtype = "";
		private String samiltype="";
		private String queryName ="";
		private String typeorderby;
		
		/**
		 * Number of games held in jsonreses, which onLoad sends as the next index; a refresh
		 * resets it to the first page's size.
		 */
		private int count = 0;
		private String titleStr;
		private JSONObject obj = null;
		/**
		 * jsonreses is the whole list the adapter shows, while jsonresultIIArr holds only the last
		 * page received and feeds setResultSize.
		 */
		private JSONArray jsonreses = new JSONArray();
		private JSONArray jsonresultIIArr = new JSONArray();
		
		private FinalBitmap finalBitmap;

		private ResourcesMoreListAdapter2 resourcesListAdapter = null;
		
		private LinearLayout More_relative = null;
		
		private ImageView ivBack = null;

		private int height = 0;
		private int width = 0;
		/**
		 * Counter appended to a key name, so each bump of the first row adds a key that has not
		 * been used before.
		 */
		private int isExistlogo = 0;
		
		private View foolter = null;

		private HttpHelp httpHelp = null;
		private Context context = null;
		private static final String PREFS_NAME = "MyInfo";

		/**
		 * Set to 0 for a refresh or 1 for a load-more when a request is sent, and read when its
		 * reply is parsed; only the most recent request kind is kept.
		 */
		private int dataRequestAction = 0; 
		public void onCreate(Bundle savedInstanceState) {  
	        super.onCreate(savedInstanceState);   
			requestWindowFeature(Window.FEATURE_NO_TITLE); 
	        setContentView(R.layout.resources_games_list_layout1);
	        context = this;
			// Must run before the adapter is set below, because it is the step that assigns
			// listview.
			winInit();
			
			pulldown_header_loading = (ProgressBar)findViewById( R.id.pulldown_header_loading);
			new SetLayoutMargin().setSize(pulldown_header_loading, 40, 40);
			
			httpHelp = new HttpHelp(context);
			
			finalBitmap = FinalBitmap.create(this);
			finalBitmap.configLoadingImage(R.drawable.banner_image);
			finalBitmap.configLoadfailImage(R.drawable.banner_image);
			pulltorefresh = (RelativeLayout)this.findViewById(R.id.resources_video_pull_to_refresh);
			
			Display display = getWindowManager().getDefaultDisplay();
	        height = display.getHeight();
	        width = display.getWidth();
	        
	        // The adapter starts with the empty initial jsonreses; a refresh later replaces that
	        // array, which is why the handler calls setJsonArrData each time.
	        resourcesListAdapter = new ResourcesMoreListAdapter2(this,jsonreses,listview,width,height,2);
			listview.setAdapter(resourcesListAdapter);
			listview.setOnItemClickListener(listItemClick);
			listview.setPageSize(GameFetchSize);
			
			
			LogFactory.l().e("MODEL---"+Build.MODEL);
            if(Build.MODEL.contains("GN"))
            	listview.setFooterDividersEnabled(false);
			
			bigtype = this.getIntent().getStringExtra("typebig");
			samiltype = this.getIntent().getStringExtra("typesamil");
			queryName = this.getIntent().getStringExtra("queryName");
			typeorderby = this.getIntent().getStringExtra("typeorderby");
			// Boolean.valueOf gives false for a null extra or for any text other than "true" in
			// any case.
			screenRefresh = Boolean.valueOf(this.getIntent().getStringExtra("screenRefresh"));

			try {
				// Loads the first page as a refresh (index 0, action 0).
				requestFun(0,0);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
		}  
		
		private void winInit() {
			listview = (AutoListView1) findViewById(R.id.game_list_id);
			back_Image_Relative = (LinearLayout)findViewById(R.id.ll_person_center_title_back);
			ivBack = (ImageView)findViewById(R.id.img_base_title_layout_back);
			back_Image_Relative.setOnClickListener(backOnClick);
			More_relative = (LinearLayout)findViewById(R.id.resources_vedio_More_relative);
			app_list_Tittle_Text = (TextView)findViewById(R.id.tv_base_title_layout_title);
			app_list_Tittle_Text.setText(R.string.game_tab_text);
			blmore = this.getIntent().getBooleanExtra("isVedioMore", false);
			titleStr = getIntent().getStringExtra("titleStr");
			if(blmore){
				app_list_Tittle_Text.setText(titleStr);
			}
		}
		
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Messages posted by getDataAndShowUI carry no data bundle, so for cases 0 and 1
				// this is null.
				String resultStr = msg.getData().getString("jsonStr");
				LogFactory.createLog().e(resultStr);
				switch (msg.what) {
				// The 0 and 1 cases are the what values that getDataAndShowUI posts after parsing,
				// one for a refresh and one for a load-more.
				case 0:
					LogFactory.createLog().e("REFRESH");
					listview.onRefreshComplete();
					resourcesListAdapter.setJsonArrData(jsonreses);
					updateListView();
					break;
				case 1:
					listview.onLoadComplete();
					resourcesListAdapter.setJsonArrData(jsonreses);
					updateListView();
					break;
					
				// Failure codes end the spinners without touching the list.
				case 10003:
					requestFail();
					break;
				case 90001: 
					getDataAndShowUI(resultStr); 
					break; 
				case 90004: 
					requestFail();
					break;
				case 90006: 
					requestFail();
					break;
				}
				super.handleMessage(msg);

			}
		};
		
		/**
		 * Ends both the refresh and load indicators, because a failure message does not say which
		 * kind of request was pending.
		 */
		private void requestFail(){
			listview.onRefreshComplete();
			listview.onLoadComplete();
			if(jsonresultIIArr != null)
				listview.setResultSize(jsonresultIIArr.length());
			else
				listview.setResultSize(0);
		}
		
		/**
		 * Passes the size of the last page, not of the whole list, to the list view before
		 * redrawing.
		 */
		public void updateListView(){
			if(jsonresultIIArr != null){
				LogFactory.createLog().e("jsonresultIIArr.length "+jsonresultIIArr.length());
				listview.setResultSize(jsonresultIIArr.length());}
			else{
				LogFactory.createLog().e("0");
				listview.setResultSize(0);
			}
			LogFactory.createLog().e("notifyDataSetChanged");
			resourcesListAdapter.notifyDataSetChanged();
		}
		
		private void requestFun(int indexInt,int action) {
			try{
				obj = new JSONObject();
					obj.put("index", indexInt+"");
					obj.put("fetchSize", GameFetchSize);
					
					dataRequestAction = action ;
					// 90001 is passed with the request parameters and matches the handler case
					// that parses the reply.
					new AsyncTaskHttpRequest(this, handler,GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(obj, 6, 90001, "/manager/getGameList")),0);
				}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		private View.OnClickListener backOnClick = new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				MyResourcesGameMoreListFragment.this.finish();
			}
		};
		 
		private void getDataAndShowUI(String jsonStr) {   
			try {
				jsonresultIIArr = new JSONObject(jsonStr).optJSONObject("result").optJSONArray("games");
				LogFactory.createLog().e("jsonresultIIArr "+jsonresultIIArr);
				// An empty page leaves jsonreses and count as they were, but the message below is
				// still sent so the spinner stops.
				if (jsonresultIIArr.length() > 0) {
					switch(dataRequestAction){
						case 0:
							// A refresh replaces the list with the new page; for example, 20 games
							// give count 20.
							jsonreses = jsonresultIIArr;
							count = jsonresultIIArr.length();
							break;
						case 1:
							// A load-more copies each new game onto the end of jsonreses; with
							// count 20 and a page of 15, count becomes 35.
							for (int i = 0; i < jsonresultIIArr.length(); i++) {
								JSONObject obj  = jsonresultIIArr.getJSONObject(i);
								jsonreses.put(obj);
							}
							count += jsonresultIIArr.length();
							break;
					}
				}
				Message mes = handler.obtainMessage();
				// Reuses the request kind as the message code, so the handler's case 0 or 1
				// handles it.
				mes.what = dataRequestAction;
				mes.obj = jsonreses; 
				handler.sendMessage(mes);

			}catch (JSONException e) { 
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		 
		/**
		 * Registered in onResume for both the banner-scroll action and "updateUI", but only
		 * "updateUI" intents do any work here.
		 */
		public class BannerReceiver extends BroadcastReceiver {
		     
		    @Override    
		    public void onReceive(Context context, Intent intent) {      
		        intent.getAction(); 
		        boolean bl1 = intent.getAction().equals("updateUI");   
             try{
		        if(bl1){
						String cid = intent.getStringExtra("cid");
						int state = intent.getIntExtra("state", -1);
						int percent = intent.getIntExtra("percent", 0);
						int errorCode = intent.getIntExtra("errorCode", 0);
						// Error codes 400 and 405 show a long toast and also force the row data
						// reset below.
						if(400 == errorCode){
							Toast.makeText(context, getResources().getString(R.string.failureMessage400), Toast.LENGTH_LONG).show();
						}else if(405 == errorCode){
							Toast.makeText(context, getResources().getString(R.string.failureMessage405), Toast.LENGTH_LONG).show();
						}
						// If the same download id is reported again without an error, the data
						// reset is skipped and only the percentage is updated.
						if(ResourcesMoreListAdapter2.isOldDownLoadingID.equals(cid) && 400 != errorCode && 405 != errorCode){}
						else{
							ResourcesMoreListAdapter2.isOldDownLoadingID = cid;
							JSONArray newJsonData = jsonreses;
							// Throws when the list is empty; the exception is caught below, so in
							// that case the progress update is skipped too.
							JSONObject objs = newJsonData.getJSONObject(0);
							// Adds a new key to the first game and hands the same array back to
							// the adapter before notifying it.
							objs.put("isExistlogo"+isExistlogo, isExistlogo);
							isExistlogo++;
							resourcesListAdapter.setJsonArrData(newJsonData);
							resourcesListAdapter.notifyDataSetChanged();
						}
						resourcesListAdapter.setPerCent(percent, cid);
						resourcesListAdapter.UpdateProgressBar();
					}
		            
             }catch(Exception e){
            	 e.printStackTrace();
             }
		    }
		 }
		 
		private AdapterView.OnItemClickListener listItemClick = new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				try {
					// Position minus one gives the array index; a tap beyond the last game makes
					// getJSONObject throw, and the catch means nothing opens.
					JSONObject rv = jsonreses.getJSONObject(position-1);
						Intent intent = new Intent(MyResourcesGameMoreListFragment.this,Detail_GameFragment1.class);
						intent.putExtra("ID", rv.getString("id"));
						intent.putExtra("priceExchangeFlow", rv.optString("priceExchangeFlow"));
						intent.putExtra("ifscreen", "1");
						startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			
		};
	     
		/**
		 * While the adapter's static isdownloading flag is set, the first row gets a fresh key and
		 * the adapter is notified, as the receiver does.
		 */
		@Override
		public void onResume() {
			try {
				if(ResourcesMoreListAdapter2.isdownloading){
					try{
						JSONArray adapterData  = resourcesListAdapter.returnJsonArrData();
						if (adapterData.length() > 0) {
							
							JSONObject objs = adapterData.getJSONObject(0);
							objs.put("isExistlogo"+isExistlogo, isExistlogo);
							isExistlogo++;
							JSONArray newJsonData = adapterData;
							resourcesListAdapter.setJsonArrData(newJsonData);
							resourcesListAdapter.notifyDataSetChanged();
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				// A new receiver is created and registered on each resume; onPause unregisters it,
				// so the two calls must stay paired.
				bannerReceiver = new BannerReceiver();
			    IntentFilter intentFilter = new IntentFilter();   
			    intentFilter.addAction("com.norririx.MoveStation_Android.Util.BannerLayout.Scroll");
			    intentFilter.addAction("updateUI"); 
			    registerReceiver(bannerReceiver, intentFilter); 
			    resourcesListAdapter.UpdateProgressBar();
			}catch (Exception e) {
				e.printStackTrace();
			}
			super.onResume();
		}

		@Override
		public void onPause() {
			unregisterReceiver(bannerReceiver);
			super.onPause();
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
		}
		
	     
	    
	    /**
	     * Requests the next page starting at the number of games already held.
	     */
	    @Override
		public void onLoad() {
			requestFun(count,1);
		}

		/**
		 * Starts again from index 0; the reply replaces the whole list.
		 */
		@Override
		public void onRefresh() {
			requestFun(0,0);
		}		
	}
