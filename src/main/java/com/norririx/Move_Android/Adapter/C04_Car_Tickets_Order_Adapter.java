/*
 * Lists the passengers chosen for a coach ticket order, one row per PassengerInfo with a name, an
 * ID card and an insurance cell. Each newly inflated row gets a TravelLinesItemViewHolder kept as
 * its tag, which is read back when the ListView recycles that row. The insurance amount is fixed
 * at construction and applies to every row.
 */
package com.norririx.Move_Android.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norririx.Move_Android.Model.TravelLinesItemViewHolder;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.LogFactory;
import com.midero.lebamanager.protocol.PassengerInfo;

import java.util.List;

/**
 * @Description 汽车票多乘客信息选择listview适配器
 */
public class C04_Car_Tickets_Order_Adapter extends BaseAdapter {
	private List<PassengerInfo> hotsList = null;
	private Context tContext = null;

	/**
	 * insuranceMoney is expected to be a whole-number string, null or empty, because it is parsed
	 * as an int on each bind.
	 */
	public C04_Car_Tickets_Order_Adapter(Context context,
			List<PassengerInfo> r_list,String insuranceMoney) {
		hotsList = r_list;
		tContext = context;
		mInsuranceMoney = insuranceMoney;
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

	private TravelLinesItemViewHolder resourcesGrid = null;
	private String cityOrStation = "";
	/**
	 * This default of "0" is overwritten by the constructor argument, which may be null.
	 */
	private String mInsuranceMoney = "0";

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(tContext).inflate(
					R.layout.c04_passengers_information_layout1, parent, false);
			resourcesGrid = new TravelLinesItemViewHolder();
			resourcesGrid.name = (TextView) convertView
					.findViewById(R.id.ticket_holder1);
			resourcesGrid.idCard = (TextView) convertView
					.findViewById(R.id.id_card1);
			resourcesGrid.priceText = (TextView) convertView
					.findViewById(R.id.traffic_accident_insurance);
			convertView.setTag(resourcesGrid);
		} else {

			resourcesGrid = (TravelLinesItemViewHolder) convertView.getTag();
		}
		// Each bind reads the passenger at position from the shared list for the name and ID card.
		LogFactory.createLog().e("getName "+ hotsList.get(position).getName());
		resourcesGrid.name.setText(hotsList.get(position).getName());
		resourcesGrid.idCard.setText(hotsList.get(position).getIDCard());
		// A null value, an empty value, or a parsed value of zero or less (for example "0" or
		// "-5") puts the "nothing" string in the insurance cell. A positive value such as "3"
		// leaves that cell's text unchanged. The null and empty checks come first so parseInt
		// never receives them, and a non-numeric string such as "3.5" makes parseInt throw
		// NumberFormatException.
		if (mInsuranceMoney == null || mInsuranceMoney.equals("") || Integer.parseInt(mInsuranceMoney) <= 0) {
			resourcesGrid.priceText.setText(tContext.getResources().getString(R.string.nothing));
		}
		return convertView;
	}
}
