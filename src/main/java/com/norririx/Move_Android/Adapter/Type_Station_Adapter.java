/*
 * A list adapter that shows one row per entry of the station list it is given, with the entry's
 * name and a button whose background shows whether that entry is selected. Tapping a row or its
 * button marks that entry selected, clears the row last drawn as selected, and redraws the list.
 * It then broadcasts the entry's name under the extra "key" with the action
 * "com.midero.lebamanger.travel_line". About 100 ms later it closes the popup passed to the
 * constructor through the handler. The selection lives in each model's isiSelected flag, and
 * getView copies it into index as rows are drawn.
 */
package com.norririx.Move_Android.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.norririx.Move_Android.Model.TravelLinesItemViewHolder;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.View.TypeStationPopuwindow;
import com.midero.lebamanager.activity.TravelLineActivity;
import com.midero.lebamanager.fragment.C0_TravelFragment;
import com.midero.lebamanager.protocol.AllStationModel;

import java.util.List;

public class Type_Station_Adapter extends BaseAdapter {
private List<AllStationModel> hotsList = null;
private Context tContext = null;

private TravelLinesItemViewHolder resourcesGrid = null;
private String cityOrStation = "";
private C0_TravelFragment c0_TravelFragment = null;
private TravelLineActivity travelLineActivity = null;
private TypeStationPopuwindow mTypeStationPopuwindow = null;
/**
 * Position of the last row drawn as selected, or -1 until getView has drawn a selected row. A
 * click before that has no old selection to clear.
 */
private int index = -1;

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
	// Rows are recycled. A view is inflated and given a holder only when convertView is null;
	// otherwise the holder kept in its tag is reused. Every row field below is therefore reset on
	// each call, so a recycled view never keeps another row's state.
	if (convertView==null) {
		convertView = LayoutInflater.from(tContext).inflate(R.layout.type_station_item_layout, parent, false);
		resourcesGrid = new TravelLinesItemViewHolder();
		resourcesGrid.name = (TextView) convertView.findViewById(R.id.type_station_name);
		resourcesGrid.checkBox = (Button) convertView.findViewById(R.id.type_station_select_check);
		convertView.setTag(resourcesGrid);
	}else {
		resourcesGrid = (TravelLinesItemViewHolder) convertView.getTag();
	}
	
	if (position < hotsList.size()) {

		resourcesGrid.name.setText(hotsList.get(position).getName());
	
		// index follows the selected entries as rows are drawn. For example, if entry 3 is flagged
		// and row 3 is drawn, index becomes 3, so the next click can clear entry 3 before flagging
		// its own.
		if (hotsList.get(position).isiSelected()) {
			resourcesGrid.checkBox.setBackgroundResource(R.drawable.insurance_selected);
			index=position;
		} else {
			resourcesGrid.checkBox.setBackgroundResource(R.drawable.insurance_no_selected);
		}

		LogFactory.createLog().e("DptTime  " + String.valueOf(hotsList.get(position)));

		// The listener is set again on every bind, so on a recycled view the captured position
		// always matches the row now shown.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogFactory.createLog().e("adapter_key " + String.valueOf(hotsList.get(position)));

				// The old flag is cleared before the new one is set. notifyDataSetChanged then
				// redraws the rows, and getView moves index to the new position.
				if (index >= 0) {
					hotsList.get(index).setiSelected(false);
				}
				hotsList.get(position).setiSelected(true);
				notifyDataSetChanged();

				Intent intent = new Intent();
				intent.setAction("com.midero.lebamanger.travel_line");
			    intent.putExtra("key",hotsList.get(position).getName());
				tContext.sendBroadcast(
						intent
						);
				
			
				// The popup is closed through the handler 100 ms after the broadcast has been
				// sent, rather than inside this click handler.
				handler.sendEmptyMessageDelayed(101, 100);

			}
		});

		// The button repeats the row's click steps, so tapping either one gives the same
		// selection, broadcast and close.
		resourcesGrid.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogFactory.createLog().e("adapter_key " + String.valueOf(hotsList.get(position)));

				if (index >= 0) {
					hotsList.get(index).setiSelected(false);
				}
				hotsList.get(position).setiSelected(true);
				notifyDataSetChanged();
				
				Intent intent = new Intent();
				intent.setAction("com.midero.lebamanger.travel_line");
			    intent.putExtra("key",hotsList.get(position).getName());
				tContext.sendBroadcast(
						intent
						);
				
			
				handler.sendEmptyMessageDelayed(101, 100);
			}
		});

	}
	
	return convertView;
	

}


// 101: 关闭站点选择弹窗
Handler handler =new Handler(){

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 101:
			// Message 101 dismisses the popup passed to the constructor; any other code is
			// ignored.
			mTypeStationPopuwindow.dismiss();
			
		
			break;

		default:
			break;
		}
	}
	
};

/**
 * The list is kept by reference, so the selection flags set by clicks are written into the
 * caller's own model objects.
 */
public Type_Station_Adapter(TypeStationPopuwindow typePopuwindow, Context context, List<AllStationModel> r_list) {
	this.hotsList = r_list;
	this.tContext = context;
	this.mTypeStationPopuwindow=typePopuwindow;
	this.c0_TravelFragment=new C0_TravelFragment();
	this.travelLineActivity=new TravelLineActivity();
}

}
