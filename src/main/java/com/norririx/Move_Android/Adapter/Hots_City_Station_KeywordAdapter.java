/*
 * Shows a list of plain strings, such as keyword matches, one per row, with each string used
 * directly as the row's title. It uses the same ResourcesGradView holder pattern as the hot city
 * adapter but sets no click handling. Row ids are simply positions.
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

public class Hots_City_Station_KeywordAdapter extends BaseAdapter {

    private List<String> hotsList = null;
    private Context tContext = null;
    private ResourcesGradView resourcesGrid = null;
    private AnalysisHotAndAllCitysModel analysisHotAndAllCitysModel;
    /**
     * The list is kept by reference, so changes to it only appear after the owner calls
     * notifyDataSetChanged.
     */
    public Hots_City_Station_KeywordAdapter(Context context, List<String> r_list) {
        analysisHotAndAllCitysModel = new AnalysisHotAndAllCitysModel(context);
        hotsList = r_list;
        tContext = context;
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
        // A new holder is built only when no recycled view is given; otherwise the holder comes
        // back from the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(tContext).inflate(R.layout.hot_city_station_keyword_item_layout, parent, false);

            resourcesGrid = new ResourcesGradView();
            // 初始化
            resourcesGrid.tittleText = (TextView) convertView.findViewById(R.id.recommend_resources_name);
            convertView.setTag(resourcesGrid);
        } else {
            resourcesGrid = (ResourcesGradView) convertView.getTag();
        }
        // 标题
        resourcesGrid.tittleText.setText(hotsList.get(position));
        return convertView;
    }

}
