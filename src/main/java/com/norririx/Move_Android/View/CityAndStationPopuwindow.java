/*
 * Shows a full-screen city or station picker as a popup. The constructor requests hot spots
 * through GetHotSpotsModel, inflates one of two layouts chosen by station type, and looks up the
 * views. It then fills the province and keyword grids from AnalysisHotAndAllCitysModel while a
 * progress dialog shows. A Handler finishes the setup: message 0x65 builds the full city list and
 * dismisses the dialog, and message 0x66 rebuilds the list from one province's cities, as chosen
 * through setOnItemClickListener. For station type 1, the hot-spot reply fills a grid that becomes
 * the list header, and tapping one of its cities stores it and closes the popup.
 */
package com.norririx.Move_Android.View;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.norririx.Move_Android.Adapter.All_Citys_Station_KeywordAdapter;
import com.norririx.Move_Android.Adapter.Hots_City_Station_Adapter;
import com.norririx.Move_Android.Adapter.Hots_City_Station_KeywordAdapter;
import com.norririx.Move_Android.Adapter.Provicence_Citys_Station_KeywordAdapter;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.HotCityKeywordOnItemClickListener;
import com.norririx.Move_Android.Util.InitAllCityListView;
import com.norririx.Move_Android.Util.UIHelper;
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.seltalio.BeeFramework.view.MyProgressDialog;
import com.midero.lebamanager.activity.C01_SearchCityStationActivity;
import com.midero.lebamanager.fragment.C0_TravelFragment;
import com.midero.lebamanager.model.AnalysisHotAndAllCitysModel;
import com.midero.lebamanager.model.GetHotSpotsModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityAndStationPopuwindow extends PopupWindow implements View.OnClickListener , BusinessResponse{
	private Context mContext;
	private View view;
	private EditText editText;
	private ImageView searchBtn;
	private ImageView toDownBtn;
	private Provicence_Citys_Station_KeywordAdapter provicenceCityStationiKeywordAdapter = null;
	private Hots_City_Station_Adapter hotCityStationAdapter = null;
	private Hots_City_Station_KeywordAdapter hotCityStationKeywordAdapter = null;
	private All_Citys_Station_KeywordAdapter allCitysStationiKeywordAdapter = null;
	private LinearLayout footerParent = null;
	public static int totalHeight = 0;
	private View hotView;
	private GridView allHotCity;
	private GridView allProvienceGridView;
	private ListView allCityListView;
	private GridView hotCityKeywordView;
	InitAllCityListView initAllCityListView = null;
	/**
	 * Holds a reference to this popup so that anonymous listeners and the Handler can reach it,
	 * since inside them `this` means the inner object.
	 */
	private CityAndStationPopuwindow citypopuwindow = null;
	/**
	 * Must be 1 or 2. It selects the layout, the city analysis run in the Handler and the
	 * preference key, and initView inflates no layout for any other value.
	 */
	private int mStationType = -1;
	private Activity myActivity = null;
	private MyProgressDialog pd;
	private GetHotSpotsModel getHotSpotsModel = null;
	private C0_TravelFragment c0_TravelFragment = null;
	
	/**
	 * The order of calls matters: initView creates `view`, findViewById looks up children of it,
	 * and initListViewAndGridView sets adapters on grids that findViewById found.
	 */
	public CityAndStationPopuwindow(int stationType,Activity context, int topHeight) {
		this.mContext = context;
		this.myActivity = context;
		this.mStationType=stationType;
		citypopuwindow = this;
		getHotSpotsModel = new GetHotSpotsModel(context);
		// The listener is registered before the request is issued, so the reply can reach
		// OnMessageResponse.
		getHotSpotsModel.addResponseListener(this);
		getHotSpotsModel.GetCheckSumModel();
		c0_TravelFragment = new C0_TravelFragment();
		initView(context, topHeight);
		findViewById();
		initListViewAndGridView(context);
	}

	private void initView(Activity mActivity, int topHeight) {
		if(mStationType == 1){
			view = LayoutInflater.from(mActivity).inflate(R.layout.city_station_popuwindow, null);
		}else if(mStationType == 2){
			view = LayoutInflater.from(mActivity).inflate(R.layout.city_station_popuwindow1, null);
		}
		
		// Sizes the popup to the display minus the caller's top area; for example, a 1920 px tall
		// display with topHeight 200 gives a 1720 px popup.
		setWidth(mActivity.getWindowManager().getDefaultDisplay().getWidth());
		setHeight(mActivity.getWindowManager().getDefaultDisplay().getHeight() - topHeight);
		
		setContentView(view);
		
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Every key event, whether down or up and for any key, dismisses the popup. Returning
		// false leaves the event to other handlers.
		view.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				citypopuwindow.dismiss();
				return false;
			}
		});

		// The popup must be focusable for the key listener above to receive key events.
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
	}

	private void findViewById() {
		editText = (EditText) view.findViewById(R.id.search_edit);
		searchBtn = (ImageView) view.findViewById(R.id.search_btn);
		searchBtn.setOnClickListener(this);
		editText.setOnClickListener(this);
		
		toDownBtn = (ImageView) view.findViewById(R.id.to_down_btn);
		this.setOnDismissListener(new OnDismissListener() {
					
					@Override
					public void onDismiss() {
						UIHelper . setWindowAttributes(myActivity, 0.0F, 1.0F) ;
					}
				});
				// A tap on the root view, outside any child that consumes clicks, closes the
				// popup.
				view.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						citypopuwindow.dismiss();
					}
				});
		// hotView is wrapped in its own LinearLayout because the wrapper is added as the list
		// header in OnMessageResponse. setOnItemClickListener then hides or shows hotView inside
		// it.
		hotView = LayoutInflater.from(mContext).inflate(R.layout.hot_city_station_layout, null);
		footerParent = new LinearLayout(mContext);
		footerParent.addView(hotView);
		allHotCity = (GridView) hotView.findViewById(R.id.all_hot_city);
		
		allProvienceGridView = (GridView) view.findViewById(R.id.all_provience);
		allCityListView = (ListView) view.findViewById(R.id.all_city_listview);
		// Build.VERSION.SDK is a string and is parsed to an int here. The over-scroll mode API
		// exists from level 9.
		if(Integer.parseInt(Build.VERSION.SDK) >= 9) {
			allCityListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		}
		hotCityKeywordView = (GridView) view.findViewById(R.id.all_hot_city_keyword);
		toDownBtn.setOnClickListener(this);
	}
	
	
	private void initListViewAndGridView(Activity activity){
		
		// The dialog is dismissed only in the 0x65 branch of the Handler.
		pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		pd.show();
		analysisHotAndAllCitysModel = new AnalysisHotAndAllCitysModel(activity);
		analysisHotAndAllCitysModel.analysisProvienceToCity();
		analysisHotAndAllCitysModel.assembleHotsStationCityKeyword(activity);
		hotCityStationKeywordAdapter = new Hots_City_Station_KeywordAdapter(activity, analysisHotAndAllCitysModel.allHotCityStationKeyWordList);
		hotCityKeywordView.setAdapter(hotCityStationKeywordAdapter);
		provicenceCityStationiKeywordAdapter = new Provicence_Citys_Station_KeywordAdapter(citypopuwindow,activity, analysisHotAndAllCitysModel.allProvicenceList);
		allProvienceGridView.setAdapter(provicenceCityStationiKeywordAdapter);
		// The activity travels in msg.obj so that the Handler can cast it back for
		// InitAllCityListView. The one-second delay leaves the dialog on screen before the heavier
		// analysis runs.
		Message msg = new Message();
		msg.what =0x65;
		msg.obj = activity;
		handle.sendMessageDelayed(msg,1000);
	}

	/**
	 * A Handler created with no arguments is bound to the looper of the thread that builds this
	 * popup, so handleMessage runs on that thread.
	 */
	private Handler handle = new Handler() {
		
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0x65:
				if(mStationType == 1){
					analysisHotAndAllCitysModel.analysisAllHotsStationCity();
				}else if(mStationType == 2){
					analysisHotAndAllCitysModel.analysisDestinationCity();
				}
				initAllCityListView = new InitAllCityListView(mStationType,citypopuwindow,allCityListView,(Activity)msg.obj,analysisHotAndAllCitysModel);
				// The listener object is not kept in a field here; it receives the keyword grid,
				// the list builder and the model through its constructor.
				new HotCityKeywordOnItemClickListener(hotCityKeywordView, initAllCityListView, allCityListView, analysisHotAndAllCitysModel);
				analysisHotAndAllCitysModel.assembleHotsStationCityKeywordScreening(mContext);
				hotCityStationKeywordAdapter = new Hots_City_Station_KeywordAdapter(mContext, analysisHotAndAllCitysModel.allHotCityStationKeyWordList);
				hotCityKeywordView.setAdapter(hotCityStationKeywordAdapter);
				pd.dismiss();
				break;

			// This branch reads cityJSONArray, which setOnItemClickListener assigns before sending
			// the message. Unlike 0x65, it leaves the progress dialog alone.
			case 0x66:
				analysisHotAndAllCitysModel.analysisProviencesToCity(cityJSONArray);
				initAllCityListView = new InitAllCityListView(mStationType,citypopuwindow,allCityListView,(Activity)msg.obj,analysisHotAndAllCitysModel);
				new HotCityKeywordOnItemClickListener(hotCityKeywordView, initAllCityListView, allCityListView, analysisHotAndAllCitysModel);
				analysisHotAndAllCitysModel.assembleHotsStationCityKeywordScreening(mContext);
				hotCityStationKeywordAdapter = new Hots_City_Station_KeywordAdapter(mContext, analysisHotAndAllCitysModel.allHotCityStationKeyWordList);
				hotCityKeywordView.setAdapter(hotCityStationKeywordAdapter);
				break;
			default:
				break;
			}
			
		};
	};
	private JSONArray cityJSONArray = null;
	/**
	 * Is true while the hot-city section is hidden, so the visibility changes only on a transition
	 * between "all" and a single province.
	 */
	private boolean addFlag = false;
	/**
	 * Position 0 restores the hot section and reloads all cities through 0x65 after one second.
	 * Any other position takes that index of allProvienceCitysList, so position 3 loads the cities
	 * at index 3, hides the hot section and sends 0x66 immediately.
	 */
	public void setOnItemClickListener(int position, Context context) {
			if(position == 0){
				if(addFlag){
					hotView.setVisibility(View.VISIBLE);
					addFlag = false;
				}
				Message msg = new Message();
				msg.what =0x65;
				msg.obj = context;
				handle.sendMessageDelayed(msg,1000);
			}else{
				cityJSONArray = analysisHotAndAllCitysModel.allProvienceCitysList.get(position);
				if(!addFlag){
					hotView.setVisibility(View.GONE);
					addFlag = true;
				}
				Message msg = new Message();
				msg.what =0x66;
				msg.obj = context;
				handle.sendMessage(msg);
			}
	}
	
	
	private AnalysisHotAndAllCitysModel analysisHotAndAllCitysModel = null;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.to_down_btn:
			dismiss();
			break;
		// Tapping the edit field opens the search screen, the same as the search button, carrying
		// the current text and the station type.
		case R.id.search_edit:
			Intent intent1 = new Intent(mContext,C01_SearchCityStationActivity.class);
			intent1.putExtra("search_key", editText.getText().toString());
			intent1.putExtra("stationType", mStationType);
			mContext.startActivity(intent1);
			dismiss();
			break;
		case R.id.search_btn:
			Intent intent = new Intent(mContext,C01_SearchCityStationActivity.class);
			intent.putExtra("search_key", editText.getText().toString());
			intent.putExtra("stationType", mStationType);
			mContext.startActivity(intent);
			dismiss();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Assumes 3 columns and adds 4/3 of the first item's height for each row. For example, with 7
	 * items, rows start at 0, 3 and 6; an item 90 px tall gives 90*4/3 = 120, for a total of 360.
	 * An empty adapter gives height 0, and a null adapter leaves the grid unchanged.
	 */
	public static void setListViewHeightBasedOnChildren(GridView listView) {  
        ListAdapter listAdapter = listView.getAdapter();  
        if (listAdapter == null) {  
            return;  
        }  

        int totalHeight = 0;  
        int col = 3;
        // measure the first item of each row
        for (int i = 0, len = listAdapter.getCount(); i < len; i+=col) {
            View listItem = listAdapter.getView(i, null, listView);  
            // measure(0, 0) passes MeasureSpec.UNSPECIFIED for both dimensions, so each item
            // reports its natural size.
            listItem.measure(0, 0);  
            totalHeight += listItem.getMeasuredHeight()*4/3;  
        }  
  
        ViewGroup.LayoutParams lParams = listView.getLayoutParams();  
        lParams.height = totalHeight;  
        
        listView.setLayoutParams(lParams);  
    }  
	/**
	 * Sets a height given by the caller. As in the overload above, the height is left unchanged
	 * when the grid has no adapter.
	 */
	public static void setListViewHeightBasedOnChildren(GridView listView,int allHeight) {  
        ListAdapter listAdapter = listView.getAdapter();  
        if (listAdapter == null) {  
            return;  
        }  

  
        ViewGroup.LayoutParams lParams = listView.getLayoutParams();  
        lParams.height = allHeight;  
        
        listView.setLayoutParams(lParams);  
    }  
	
	
	/**
	 * The url and status are ignored. Only a non-null reply for station type 1 builds the hot-city
	 * grid, sizes it, and adds its wrapper as the city list header.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
	throws JSONException {
		if(jo !=null){
			if(mStationType == 1){
				allCitysStationiKeywordAdapter = new All_Citys_Station_KeywordAdapter(mContext, getHotSpotsModel.allHotCityList);
				allHotCity.setAdapter(allCitysStationiKeywordAdapter);
				
				setListViewHeightBasedOnChildren(allHotCity);
				allCityListView.addHeaderView(footerParent);
				allHotCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						if(mStationType == 1){
	                    	// The tapped hot-city name is saved to shared preferences with commit
	                    	// before the fragment instance made in the constructor is told to
	                    	// update.
	                    	AppData.sp().edit().putString("departure", getHotSpotsModel.allHotCityList.get(position)).commit();
	                    }else if(mStationType == 2){
	                    	AppData.sp().edit().putString("destion", getHotSpotsModel.allHotCityList.get(position)).commit();
	                    }
						c0_TravelFragment.setArrivalPlace(mStationType);
						citypopuwindow.dismiss();
						
					}
					
				});
			}
		}
	}
	
}
