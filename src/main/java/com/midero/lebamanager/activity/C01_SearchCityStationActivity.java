/*
 * Lets the user pick a city or station from a list filtered by a typed keyword, and saves the
 * picked name in shared preferences under a key chosen by the "stationType" intent extra. onCreate
 * loads every hot city and station through the model and binds the adapter to the model's search
 * result list. Typing and the go button both run the same search, which clears and refills that
 * list. Tapping a row saves its text and finishes the activity.
 */
package com.midero.lebamanager.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norririx.Move_Android.Adapter.Search_Hots_City_Station_Adapter;
import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.midero.lebamanager.fragment.C0_TravelFragment;
import com.midero.lebamanager.model.AnalysisHotAndAllCitysModel;

public class C01_SearchCityStationActivity extends BaseUmengCountActivity implements View.OnClickListener {
	
	private EditText searchEdit = null;
	private TextView goBtn = null;
	private TextView noSearchResult = null;
	private Search_Hots_City_Station_Adapter searchHotsCityStationAdapter = null;
	/**
	 * Holds both the full city and station list and the keyword result list that the adapter was
	 * built from.
	 */
	private AnalysisHotAndAllCitysModel analysisHotAndAllCitys = null;
	private ListView searchAllCityListview;
	private C0_TravelFragment c0_TravelFragment = null;
	
	private int mStationType = -1; //1为出发站，2为到达站
	private final int DEPATURE_STATION = 1;
	private final int DESTION_STATION = 2;
	private TextView microPotalTilte;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		setContentView(R.layout.c01_search_city_station_layout);
		
		// Must run before the adapter is bound, because it assigns the list view and registers the
		// text watcher.
		findViewById();
		c0_TravelFragment = new C0_TravelFragment();
		
		analysisHotAndAllCitys = new AnalysisHotAndAllCitysModel(this);
		// Fills the full list that every later keyword search reads from.
		analysisHotAndAllCitys.analysisAllHotsStationCity();
		
		mStationType = getIntent().getIntExtra("stationType", -1);
		
		searchHotsCityStationAdapter = new Search_Hots_City_Station_Adapter(this, analysisHotAndAllCitys.searchAllHotCityStationNameList);
		
		searchAllCityListview.setAdapter(searchHotsCityStationAdapter);
		// Setting the text fires the watcher registered in findViewById(), so the screen opens
		// already filtered by the passed key.
		searchEdit.setText(getIntent().getStringExtra("search_key"));
		
		
		
		super.onCreate(savedInstanceState);
	}
	
	private void findViewById(){
		searchEdit = (EditText)findViewById(R.id.search_edit);
		goBtn = (TextView)findViewById(R.id.go_btn);
		noSearchResult = (TextView)findViewById(R.id.no_search_result);
		microPotalTilte = (TextView)findViewById(R.id.search_title);
		microPotalTilte.setTextColor(getResources().getColor(R.color.color_185b8a));
		microPotalTilte.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/lanting.TTF"));
		
		goBtn.setOnClickListener(this);
		
		searchEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				if (s != "") {
					
					//每次搜索时此集合清空
					analysisHotAndAllCitys.searchAllHotCityStationNameList.clear();
					
					// Searches on the whole current text of the box, not just the changed span
					// given in s.
					analysisHotAndAllCitys.searchAllCityAndStationFromKeyword(searchEdit.getText().toString(), analysisHotAndAllCitys.allHotCityStationList);
					
					searchHotsCityStationAdapter.notifyDataSetChanged();
					// Rebinding the adapter makes the list redraw and scroll back to the top for
					// each new result.
					searchAllCityListview.setAdapter(searchHotsCityStationAdapter);
					
					// An empty result shows the "no result" hint in place of an empty list.
					if (searchHotsCityStationAdapter.getCount() == 0) {
						
						noSearchResult.setVisibility(View.VISIBLE);
				
					} else {
						
						noSearchResult.setVisibility(View.GONE);
					}
					
				}
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				
			}
		});
		
		/** 城市列表 */
		searchAllCityListview = (ListView) findViewById(R.id.search_all_city_listview);
		// Casts the clicked row view to TextView, so the adapter's row layout must be a single
		// TextView.
		searchAllCityListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// With stationType missing (-1) or any other value, nothing is saved and the
				// screen just closes.
				if (mStationType == DEPATURE_STATION) {
					
					// commit() writes synchronously, so the value is already stored when this
					// screen finishes.
					AppData.sp().edit().putString("departure", ((TextView)arg1).getText().toString()).commit();
					c0_TravelFragment.setArrivalPlace(DEPATURE_STATION);
					
				} else if (mStationType == DESTION_STATION) {
					
					AppData.sp().edit().putString("destion", ((TextView)arg1).getText().toString()).commit();
					c0_TravelFragment.setArrivalPlace(DESTION_STATION);
					
				}
				finish();
			}
		});
	}
	
	public void onBack(View v) {
		finish();
	}
	
	@Override
	public void onClick(View v) {
		
		// The go button is the only view that registers this listener.
		switch (v.getId()) {
		
		case R.id.go_btn:
			//每次搜索时此集合清空
			analysisHotAndAllCitys.searchAllHotCityStationNameList.clear();
			
			// Same sequence as the text watcher: clear the results, search the full list, then
			// refresh the adapter.
			analysisHotAndAllCitys.searchAllCityAndStationFromKeyword(searchEdit.getText().toString(), analysisHotAndAllCitys.allHotCityStationList);
			
			searchHotsCityStationAdapter.notifyDataSetChanged();
			searchAllCityListview.setAdapter(searchHotsCityStationAdapter);
			
			if (searchHotsCityStationAdapter.getCount() == 0) {
				
				noSearchResult.setVisibility(View.VISIBLE);
		
			} else {
				
				noSearchResult.setVisibility(View.GONE);
			}
			
			
		  break;
		default:
		  break;
		}
		
	}
}
