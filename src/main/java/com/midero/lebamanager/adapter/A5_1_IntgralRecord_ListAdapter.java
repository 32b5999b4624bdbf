/*
 * Binds integral record maps to rows that show "name", "time" and an HTML-rendered "integral"
 * value, and shows the row's name in a toast when a row is clicked. A Horder kept on each inflated
 * view's tag caches its four views. Every getView call rebinds the text, tag and listener, so
 * recycled rows reflect the current item.
 */
package com.midero.lebamanager.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.ToastUtil;
import com.seltalio.BeeFramework.Utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class A5_1_IntgralRecord_ListAdapter extends BaseAdapter {
	
	Context mContext;
	List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	
	public A5_1_IntgralRecord_ListAdapter(List<Map<String, String>> mlist, Context sContext) {
		list = mlist;
		mContext = sContext;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {	
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final Map<String, String> map = list.get(position);
		Horder horder;
		if (convertView != null) {
			horder = (Horder) convertView.getTag();
		} else {
			// The row is inflated only when no recycled view is offered; the holder is then
			// attached as its tag for later reuse.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.a5_1_myintegral_listitem, null);
			horder = new Horder();
			horder.tv_name = (TextView)convertView.findViewById(R.id.a5_1_listitem_tv_name);
			horder.tv_time = (TextView)convertView.findViewById(R.id.a5_1_listitem_tv_time);
			horder.tv_integral = (TextView)convertView.findViewById(R.id.a5_1_listitem_tv_integral);
			horder.LL_item = (LinearLayout)convertView.findViewById(R.id.a5_1_listitem_LL_item);
			convertView.setTag(horder);
		}
		
		horder.tv_name.setText(map.get("name"));
		horder.tv_time.setText(map.get("time"));
		// Html.fromHtml parses the value as markup, so any tags in it style the text instead of
		// showing literally.
		horder.tv_integral.setText(Html.fromHtml(map.get("integral")));
		
		horder.LL_item.setTag(map);
		horder.LL_item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click that CommonUtils.isFastDoubleClick() flags produces no toast.
				if(CommonUtils.isFastDoubleClick())
		        {
		            return;
		        }
				@SuppressWarnings("unchecked")
				Map<String, String> mMap = (Map<String, String>) v.getTag();
				ToastUtil.showToast(mContext, mMap.get("name"));
			}
		});
		
		return convertView;
	}
	
	class Horder {
		TextView tv_name;
		TextView tv_time;
		TextView tv_integral;
		LinearLayout LL_item;
	}
}
