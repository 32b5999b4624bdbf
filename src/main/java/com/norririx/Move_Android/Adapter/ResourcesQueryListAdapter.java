/*
 * Shows a JSONArray of search entries as one-line text rows, taking each entry's "name" as the row
 * text. The entry whose name matches the clear_search_history string is centred, and all others
 * are left-aligned. UpadateData swaps the array. Any exception while binding a row is caught and
 * printed, and the view is returned as it stands.
 */
package com.norririx.Move_Android.Adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norririx.Move_Android.Dao.Dao;
import com.norririx.Move_Android.Model.ResourcesListView;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResourcesQueryListAdapter extends BaseAdapter {
	private Context mContext;
	private JSONArray jsonArr;
	private int statusInt = 0;
	private ResourcesListView resourcesListView;
	private FinalBitmap finalBitmap;
	private int tabindex = 0;
	private Dao dao = null;
	private ListView mListView;
	private boolean hasHeader = false;

	public ResourcesQueryListAdapter(Context context, JSONArray jsonArrs) {
		jsonArr = jsonArrs;
		mContext = context;

	}

	@Override
	public int getCount() {
		// jsonArr must be non-null; its length is the row count.
		return jsonArr.length();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	/**
	 * Replaces the array reference only; the view is not notified from here.
	 */
	public void UpadateData(JSONArray jsonArrExternal) {
		jsonArr = jsonArrExternal;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.query_main_list_item_layout, parent, false);
				resourcesListView = new ResourcesListView();
				resourcesListView.tittleText = (TextView) convertView
						.findViewById(R.id.query_main_list_itme_text);
				convertView.setTag(resourcesListView);
			} else {
				resourcesListView = (ResourcesListView) convertView.getTag();
			}

			String dataName = "";
			// A JSON null, as in {"name": null}, is turned into an empty string; getString on it
			// would give the text "null". A missing "name" key makes get throw, which the catch
			// below handles.
			if(JSONObject.NULL.equals(jsonArr.getJSONObject(position).get("name"))){
				dataName = "";
			} else {
				dataName = jsonArr.getJSONObject(position).getString("name");
			}
			resourcesListView.tittleText
					.setText(dataName);
			// "清除搜索历史"一项居中显示，其余左对齐
			if (dataName.equals(mContext.getResources().getString(R.string.clear_search_history))) {
				// Gravity is set in both branches because a recycled row may still hold the
				// centred gravity of the clear-history entry.
				resourcesListView.tittleText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);;
			} else {
				resourcesListView.tittleText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);;
			}
			
		} catch (Exception e) {
			// When binding fails after a view was obtained, that view is returned with whatever
			// text it last held. If inflation itself fails, convertView may still be null here.
			e.printStackTrace();
		}

		return convertView;

	}

}
