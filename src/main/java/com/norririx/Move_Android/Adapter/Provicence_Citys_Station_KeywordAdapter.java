/*
 * Shows a list of strings in which exactly one row is marked selected, starting with the first.
 * flagList holds 0 for the selected row and 1 for the others, and getView uses it to hide the
 * divider and lighten the background of the selected row. A row tap first tells the popup window
 * which position was chosen, then moves the selection from the row in endIndex to the tapped one
 * and redraws.
 */
package com.norririx.Move_Android.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norririx.Move_Android.Model.ResourcesGradView;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.View.CityAndStationPopuwindow;
import com.midero.lebamanager.model.AnalysisHotAndAllCitysModel;

import java.util.ArrayList;
import java.util.List;

public class Provicence_Citys_Station_KeywordAdapter extends BaseAdapter{
	private List<String> hotsList=null;
	private List<Integer> flagList=new ArrayList<Integer>();
	private Context tContext=null;
	private ResourcesGradView resourcesGrid=null;
	/**
	 * endIndex holds the currently selected position, and it starts at 0 to match the first flag;
	 * startIndex receives the old selection on each tap.
	 */
	private int startIndex=0,endIndex=0;
	private AnalysisHotAndAllCitysModel analysisHotAndAllCitysModel;
	private CityAndStationPopuwindow mCityAndStationPopuwindow;
	
	public Provicence_Citys_Station_KeywordAdapter(CityAndStationPopuwindow popuwindow,Context context,List<String> r_list) {
		this.analysisHotAndAllCitysModel=new AnalysisHotAndAllCitysModel(context);
		this.hotsList=r_list;
		// flagList is built once here from the starting size, so hotsList must not be null and
		// must not grow later, or flagList.get in getView would go out of range.
		for (int i=0;i<hotsList.size();i++) {
			if(i==0)
				flagList.add(0);
			else {
				flagList.add(1);
			}
		}
		this.tContext=context;
		this.mCityAndStationPopuwindow=popuwindow;
	}
	
	@Override
	public int getCount() {
		return hotsList.size();
	}

	@Override
	public Object getItem(int position) {
		return hotsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if( convertView ==null) {
			convertView=LayoutInflater.from(tContext).inflate(R.layout.hot_city_station_keyword_item_layout1, parent,false);
			resourcesGrid=new ResourcesGradView();
			resourcesGrid.tittleText=(TextView) convertView.findViewById(R.id.recommend_resources_name);
			resourcesGrid.view=convertView.findViewById(R.id.right_line);
			resourcesGrid.relative=(RelativeLayout) convertView.findViewById(R.id.item_layout);
			convertView.setTag(resourcesGrid);
		}else {
			resourcesGrid=(ResourcesGradView) convertView.getTag();
		}
		resourcesGrid.tittleText.setText(hotsList.get(position));
		// Both branches set visibility and background because recycled rows keep the state of
		// their previous position.
		if(flagList.get(position)==0){
			//选中
			resourcesGrid.view.setVisibility(View.GONE);
			resourcesGrid.relative.setBackgroundResource(R.color.color_ffffff);
		}else{
			//没选中
			resourcesGrid.view.setVisibility(View.VISIBLE);
			resourcesGrid.relative.setBackgroundResource(R.color.color_f7f7f7);
		}
		
		// A new listener is bound on every getView call so that it holds the current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The popup is told about the choice before the selection flags change.
				mCityAndStationPopuwindow.setOnItemClickListener(position, tContext);
				// Tapping row 3 while row 0 is selected sets startIndex to 0 and endIndex to 3, so
				// flag 0 becomes 1 and flag 3 becomes 0; tapping the selected row again sets both
				// to the same index and leaves it selected.
				startIndex=endIndex;
				endIndex=position;
				flagList.set(startIndex, 1);
				flagList.set(endIndex, 0);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

}
