/*
 * Shows hot cities or stations as one-line text rows and, when a row is tapped, saves the chosen
 * name under "destion" in AppData's shared preferences, then dismisses the
 * CityAndStationPopuwindow given to the constructor. Each item's type picks the text: 0 uses the
 * city name and 1 the station name. getView reuses recycled rows by keeping a ResourcesGradView
 * holder in the row's tag.
 */
package com.norririx.Move_Android.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norririx.Move_Android.Model.ResourcesGradView;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.View.CityAndStationPopuwindow;
import com.midero.lebamanager.fragment.C0_TravelFragment;
import com.midero.lebamanager.protocol.CityStationItemModel;

import java.util.List;

public class Hots_City_Station_Adapter extends BaseAdapter {

	/**
	 * The list is held by reference and read directly by getCount, getItem and the click handler,
	 * so it must not be null.
	 */
	private List<CityStationItemModel> hotsList = null;
	private Context tContext = null;
	ResourcesGradView resourcesGrid = null;
	private CityAndStationPopuwindow mCityAndStationPopuwindow = null;
	private String cityOrStation = "";
	private C0_TravelFragment c0_TravelFragment = null;

	public Hots_City_Station_Adapter(CityAndStationPopuwindow cityAndStationPopuwindow, Context context, List<CityStationItemModel> r_list) {
		hotsList = r_list;
		tContext = context;
		mCityAndStationPopuwindow = cityAndStationPopuwindow;
		c0_TravelFragment = new C0_TravelFragment();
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
		if (convertView == null) {
			// Passing the parent with attachToRoot false lets the row take its layout params from
			// the parent without being added to it, since the list view adds the row itself.
			convertView = LayoutInflater.from(tContext).inflate(R.layout.hot_city_station_item_layout, parent, false);

			resourcesGrid = new ResourcesGradView();
			// 初始化
			resourcesGrid.tittleText = (TextView) convertView.findViewById(R.id.recommend_resources_name);

			// The holder stored in the tag lets recycled rows skip the findViewById lookup.
			convertView.setTag(resourcesGrid);
		} else {
			resourcesGrid = (ResourcesGradView) convertView.getTag();
		}

		
		// 标题
		if (hotsList.get(position).getType() == 0) {
			resourcesGrid.tittleText.setText(hotsList.get(position).getCityName());
		} else if (hotsList.get(position).getType() == 1) {
			resourcesGrid.tittleText.setText(hotsList.get(position).getStationName());
		}

		// 热门城市或景点点击
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hotsList.get(position).getType() == 0) {
					AppData
					.sp()
					.edit()
					.putString("destion", hotsList.get(position).getCityName())
					.commit();
				} else if (hotsList.get(position).getType() == 1) {
					AppData
					.sp()
					.edit()
					.putString("destion", hotsList.get(position).getStationName())
					.commit();
				}
				// The popup is dismissed for every tapped row, including rows whose type is
				// neither 0 nor 1, which save nothing.
				mCityAndStationPopuwindow.dismiss();
			}
		});
		return convertView;
	}

}
