/*
 * Shows each string of a hot-search list as the text of a simple row. Rows are inflated once and
 * then recycled through a holder kept in the view's tag.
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

import java.util.List;

/**
 * 搜索页面，热搜索的适配类
 */
public class Search_Hots_City_Station_Adapter extends BaseAdapter {
	private List<String> hotsList = null;
	private Context tContext = null;
	/**
	 * Holder of the row most recently bound; getView reassigns it before each use.
	 */
	ResourcesGradView resourcesGrid = null;
	public Search_Hots_City_Station_Adapter(Context context,List<String> r_list) {
		this.hotsList = r_list;
		this.tContext = context; 
	}

	@Override
	public int getCount() {
		return hotsList.size();

	}

	@Override
	public Object getItem(int position) {
		// Returns the search string itself, so an item-click handler can read the chosen text
		// straight from getItem.
		return hotsList.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its text view is stored in the tag; a recycled row reuses that
		// holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(tContext).inflate(R.layout.city_station_item_layout, parent, false);
			resourcesGrid = new ResourcesGradView();
			resourcesGrid.tittleText = (TextView) convertView	.findViewById(R.id.recommend_resources_name);
			convertView.setTag(resourcesGrid);
		} else {
			resourcesGrid = (ResourcesGradView) convertView.getTag();
		}
		resourcesGrid.tittleText.setText(hotsList.get(position));
		return convertView;

	}

}
