/*
 * Shows a list of city or station keyword strings, one TextView row per string. getView inflates
 * the row layout only for new views and stores its TextView in a ResourcesGradView holder set as
 * the view's tag. On reuse it reads the holder back, so each bind only sets the text for its
 * position.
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
import com.midero.lebamanager.model.AnalysisHotAndAllCitysModel;

import java.util.List;

/**
 * @Description 城市/车站关键字listview适配器
 */
public class All_Citys_Station_KeywordAdapter extends BaseAdapter {
	private AnalysisHotAndAllCitysModel analysisHotAndAllCitysModel = null;
	private List<String> hotsList = null;
	private Context tContext = null;

	public All_Citys_Station_KeywordAdapter(Context context, List<String> r_list) {
		analysisHotAndAllCitysModel = new AnalysisHotAndAllCitysModel(context);
		hotsList = r_list;
		tContext = context;
	}

	@Override
	public int getCount() {
		// hotsList must be non-null, and its size is the row count.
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

	/**
	 * Holds the holder of the row most recently bound; each getView call replaces it before using
	 * it.
	 */
	private ResourcesGradView resourcesGrid = null;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflating with parent and false keeps the parent's layout params without attaching the
		// row, which the ListView does itself.
		if (convertView == null) {
			convertView = LayoutInflater.from(tContext).inflate(
					R.layout.hot_city_station_keyword_item_layout2, parent,
					false);
			resourcesGrid = new ResourcesGradView();
			resourcesGrid.tittleText = (TextView) convertView
					.findViewById(R.id.recommend_resources_name);
			convertView.setTag(resourcesGrid);
		} else {

			resourcesGrid = (ResourcesGradView) convertView.getTag();
		}
		resourcesGrid.tittleText.setText(hotsList.get(position));
		return convertView;
	}

}
