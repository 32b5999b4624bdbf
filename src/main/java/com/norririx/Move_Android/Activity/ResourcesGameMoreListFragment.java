/*
 * Shows a paged, pull-to-refresh list of games fetched from the server's "/cs/findGames" endpoint,
 * filtered by the category, name and sort order passed in the launching Intent. onCreate builds
 * the views and sends the first request; onRefresh and onLoad call requestFun with index 0 or the
 * running count. The response reaches handler as code 90001, and getDataAndShowUI replaces or
 * extends jsonreses, then posts code 0 or 1 back to the same handler to stop the list's spinner
 * and redraw. While the screen is resumed, a BannerReceiver pushes download progress from
 * "updateUI" broadcasts into the adapter; it is registered in onResume and unregistered in
 * onPause, so those two must stay paired.
 */
package com.norririx.Move_Android.Activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import com.norririx.Move_Android.Adapter.ResourcesMoreListAdapter;
import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AsyncTaskHttpRequest;
import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.HttpHelp;
import com.norririx.Move_Android.Util.SetLayoutMargin;
import com.norririx.Move_Android.afinal.FinalBitmap;
import com.norririx.Move_Android.customControls.AutoListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi") public class ResourcesGameMoreListFragment extends BaseUmengCountActivity implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener{
	private static final String PREFS_NAME = "MyInfo";
	/**
	 * Sent as fetchSize and also given to the list through setPageSize, so both sides use the same
	 * page length.
	 */
	private final int GameFetchSize=20;
	/** 应用类型(大分类 ，子分类)*/
	private String bigtype = "", samiltype = "";
	private String queryName="";
	/**
	 * Number of items loaded so far, used as the index of the next page: after a first page of 20
	 * and a second of 7 it is 27.
	 */
	private int count = 0;
	private JSONObject obj=null;

	/**
	 * jsonreses holds every item shown, while jsonresultIIArr holds only the last page received;
	 * its length is what the list gets through setResultSize.
	 */
	private JSONArray jsonreses = new JSONArray();
	private JSONArray jsonresultIIArr= new JSONArray();

	private ResourcesMoreListAdapter resourcesListAdapter=null;
    private LinearLayout More_relative=null;
    private ImageView ivBack=null;
    
	private int height = 0,width = 0;
	private AutoListView listview;  
	private View foolter = null;
	private HttpHelp httpHelp = null;
	private FinalBitmap finalBitmap;
	private Context context = null;
	/**
	 * 0 means replace the list, 1 means append; requestFun sets it before sending, and
	 * getDataAndShowUI reads it when the answer arrives and reuses it as the message code.
	 */
	private int dataRequestAction=0;
	private BannerReceiver bannerReceiver;
	// 0/1: refresh/load finished, 90001: response data, other codes: request failed
	private Handler handler=new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Codes 0 and 1 are posted without a bundle, so getData returns an empty Bundle and
			// resultStr is null, which those cases never use.
			String resultStr =msg.getData().getString("jsonStr");
			switch(msg.what) {
			case 0:
				listview.onRefreshComplete();
				resourcesListAdapter.setJsonArrData(jsonreses);
				updateListView();
				break;
			case 1:
				listview.onLoadComplete();
				resourcesListAdapter.setJsonArrData(jsonreses);
				updateListView();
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
			case 10003:
				requestFail(); 
				break;

			}
			super.handleMessage(msg);
		}
	};

    private ProgressBar pulldown_header_loading;
    private Boolean screenRefresh; 

	private RelativeLayout pulltorefresh;
	
	/**
	 * Ends both the refresh and the load spinner, since a failure code does not say which kind of
	 * request failed.
	 */
	private void requestFail(){
		listview.onRefreshComplete();
		listview.onLoadComplete();
		if(jsonresultIIArr!=null){
			listview.setResultSize(jsonresultIIArr.length());
		}else{
			listview.setResultSize(0);
		}
	}

	/**
	 * Gives the list the size of the last page received, or 0 if there is none, then redraws from
	 * the adapter's data.
	 */
	public void updateListView(){
		if(jsonresultIIArr!=null){
			listview.setResultSize(jsonresultIIArr.length());
		}else{
			listview.setResultSize(0);
		}
		resourcesListAdapter.notifyDataSetChanged();
	}



	//执行服务器请求获取数据
	private void requestFun(int indexInt, int action){
		try {
			obj = new JSONObject();
			obj.put("name", queryName);
			obj.put("categoryIds", samiltype);
			if(orderbyType!=null){
				if(!"".equals(orderbyType)){
					obj.put("orderBy", Integer.valueOf(orderbyType));
				}else{
					obj.put("orderBy", 1);
				}
			}else{
				obj.put("orderBy", 1);
			}
			obj.put("index", ""+indexInt);
			obj.put("fetchSize",GameFetchSize );
			dataRequestAction=action;

			new AsyncTaskHttpRequest(this,  
					handler, 
					GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(obj, 3, 90001, "/cs/findGames")));
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
    private View.OnClickListener backOnClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			ResourcesGameMoreListFragment.this.finish();
		}
	};
	private AdapterView.OnItemClickListener listItemClick = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			try{
				// The position is shifted by one to index jsonreses, so row 1 opens item 0. Row 0
				// gives index -1; getJSONObject then throws, the exception is caught and nothing
				// opens.
				JSONObject rv = jsonreses.getJSONObject(position-1);
				Intent intent = new Intent(ResourcesGameMoreListFragment.this, 
						Detail_GameFragment.class);
			 	
			 	intent.putExtra("ID", rv.getString("resId"));
			 	intent.putExtra("priceExchangeFlow", rv.optString("priceExchangeFlow"));
				intent.putExtra("ifscreen", "1");
				startActivity(intent);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};
	private String titleStr;
	private String orderbyType;
	private int isExistlogo=0;



    

    
    private TextView app_list_Tittle_Text;
private LinearLayout back_Image_Relative;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.resources_games_list_layout);
		context = this;
		// Must run before the adapter is built, because it assigns listview, which the adapter
		// constructor and setAdapter use.
		winInit();
		 pulldown_header_loading = (ProgressBar) findViewById(R.id.pulldown_header_loading);
		 new SetLayoutMargin().setSize(pulldown_header_loading, 40, 40);
		httpHelp = new HttpHelp(context);
		finalBitmap = FinalBitmap.create(this);
		finalBitmap.configLoadingImage(R.drawable.banner_image);
		finalBitmap.configLoadfailImage(R.drawable.banner_image);
		  pulltorefresh = (RelativeLayout) findViewById(R.id.resources_video_pull_to_refresh);
		  
		Display display = getWindowManager().getDefaultDisplay();
		this.height = display.getHeight();
		this.width = display.getWidth();
		resourcesListAdapter = new ResourcesMoreListAdapter(this,jsonreses,listview,width,height,2);
		listview.setAdapter(resourcesListAdapter);

		listview.setOnRefreshListener(this);
		listview.setOnLoadListener(this);
		listview.setOnItemClickListener(listItemClick);
		listview.setPageSize(GameFetchSize);
		// The extras are read before requestFun, which needs samiltype, queryName and orderbyType.
		// Boolean.valueOf(null) yields false when screenRefresh is absent.
		bigtype = getIntent().getStringExtra("typebig");
		samiltype = getIntent().getStringExtra("typesamil");
		queryName=getIntent().getStringExtra("queryName");
		orderbyType=	getIntent().getStringExtra("typeorderby");
		screenRefresh=Boolean.valueOf(getIntent().getStringExtra("screenRefresh"));
		try {
			requestFun(0, 0);

		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	private void winInit(){  
		listview = (AutoListView) findViewById(R.id.game_list_id);
		back_Image_Relative=(LinearLayout) this.findViewById(R.id.ll_person_center_title_back);
		ivBack=(ImageView) this.findViewById(R.id.img_base_title_layout_back);

        back_Image_Relative.setOnClickListener(backOnClick);
		 More_relative=(LinearLayout) this.findViewById(R.id.resources_vedio_More_relative);
        app_list_Tittle_Text=(TextView) this.findViewById(R.id.tv_base_title_layout_title);
		app_list_Tittle_Text.setText(R.string.game_tab_text);
		 // The title stays the game tab string unless isVedioMore is true, in which case titleStr
		 // replaces it.
		 blmore=getIntent().getBooleanExtra("isVedioMore",false);
		 titleStr=getIntent().getStringExtra("titleStr");
		 if(blmore){
				app_list_Tittle_Text.setText(titleStr);
			}
	}  
	private boolean blmore=false;
	private void getDataAndShowUI(String jsonStr){
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			jsonresultIIArr = jsonObj.getJSONArray("result");			

		 	// An empty page leaves jsonreses and count unchanged, but the message below is still
		 	// sent so the spinner stops. A refresh that returns nothing therefore keeps the old
		 	// items.
		 	if(jsonresultIIArr.length()>0){
                switch(dataRequestAction){
                case 0:
                	jsonreses=jsonresultIIArr;
                	count=jsonresultIIArr.length();
                	
                	break;
                case 1:
                	// Append: a load returning 7 items after 20 gives 27 items and count 27.
                	for(int i=0;i<jsonresultIIArr.length();i++){
                		JSONObject obj = jsonresultIIArr.getJSONObject(i);
    					jsonreses.put(obj); 
    				}
                	count=count+jsonresultIIArr.length();
                	break;
                }
			}
		 	Message mes = handler.obtainMessage();
			// The action doubles as the message code, so the handler's case 0 or 1 matches the
			// request that produced this data.
			mes.what = dataRequestAction;
			mes.obj = jsonreses;
			handler.sendMessage(mes);    
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		try {
			// Adding a new key to the first item changes the data the adapter holds, which forces
			// it to redraw while a download runs.
			if (ResourcesMoreListAdapter.isdownloading) {
				try {
					JSONArray newJsonData=resourcesListAdapter.returnJsonArrData();

					if(newJsonData.length()>0){
						JSONObject objs=newJsonData.getJSONObject(0);
						// The counter keeps each key new: the first pass adds "isExistlogo0":0,
						// the next "isExistlogo1":1.
						objs.put("isExistlogo"+isExistlogo, isExistlogo);
						isExistlogo++; 
						resourcesListAdapter.setJsonArrData(newJsonData);
						resourcesListAdapter.notifyDataSetChanged();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			 // A new receiver is created and registered on every resume; onPause unregisters that
			 // same instance.
			 bannerReceiver = new BannerReceiver();

			IntentFilter filter = new IntentFilter();
			filter.addAction("com.norririx.MoveStation_Android.Util.BannerLayout.Scroll");
			filter.addAction("updateUI");
			registerReceiver(bannerReceiver, filter);
			resourcesListAdapter.UpdateProgressBar();
			
		} catch (Exception e) {
	           e.printStackTrace();
		}
		  super.onResume();
	  }
	  /**
	   * Acts only on "updateUI"; the banner scroll action it is also registered for passes through
	   * without effect.
	   */
	  public class BannerReceiver extends BroadcastReceiver {
	        @Override
	        public void onReceive(Context context, Intent intent) {
	        	String action=intent.getAction();
	        	boolean isupdateui=intent.getAction().equals("updateUI");
	                      
	        	try{
		        	if (isupdateui) {
				        	String cid=intent.getStringExtra("cid");
				        	int status = intent.getIntExtra("state", -1);
				        	int percent = intent.getIntExtra("percent", 0);
				        	int errorCode=intent.getIntExtra("errorCode", 0);
				        	if(400==errorCode){
				        		Toast.makeText(context, ResourcesGameMoreListFragment.this.getResources().getString(R.string.failureMessage400), Toast.LENGTH_LONG).show();
				        	}else if(405==errorCode){
				        		Toast.makeText(context, ResourcesGameMoreListFragment.this.getResources().getString(R.string.failureMessage405), Toast.LENGTH_LONG).show();
				        	}
				        	// A new download id or an error code triggers a full redraw before the
				        	// progress update; repeated progress for the same id only updates the
				        	// percent and bar. An empty jsonreses makes getJSONObject(0) throw,
				        	// and the exception is caught below.
				        	if (!ResourcesMoreListAdapter.isOldDownLoadingID.equals(cid) || 400==errorCode || 405==errorCode) {
				        		ResourcesMoreListAdapter.isOldDownLoadingID=cid;
								JSONArray newJsonData=jsonreses;

								JSONObject objs=newJsonData.getJSONObject(0);
								objs.put("isExistlogo"+isExistlogo, isExistlogo);
								isExistlogo++; 
								resourcesListAdapter.setJsonArrData(newJsonData);
								resourcesListAdapter.notifyDataSetChanged();
								resourcesListAdapter.setPerCent(percent,cid);
								resourcesListAdapter.UpdateProgressBar();
							}else{
								resourcesListAdapter.setPerCent(percent,cid);
								resourcesListAdapter.UpdateProgressBar();
							}
				        }
	        	}catch(Exception e){
	        		e.printStackTrace();
	        	}
	         
	        }
	  }

	@Override
	public void onPause() {
		// Pairs with registerReceiver in onResume; unregistering a receiver that was never
		// registered throws.
		unregisterReceiver(bannerReceiver);
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLoad() { 
		requestFun(count, 1);
	}

	@Override
	public void onRefresh() {
		requestFun(0, 0);
		
	}
    
}
