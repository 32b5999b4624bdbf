/*
 * Renders coupon maps as list rows in three styles: expired rows grey, valid "汽车票代金券" rows blue,
 * and other valid rows in the look inflated from the layout. Rows are recycled through a Horder
 * holder kept as the view tag. The holder also stores each row's original backgrounds and text
 * colours, captured when the row is inflated. Because a recycled row may have been styled grey or
 * blue for a previous item, every branch sets all five colours and both backgrounds. The list is
 * stored by reference, so changes the caller makes to it appear on the next redraw.
 */
package com.midero.lebamanager.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norririx.Move_Android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class A5_2_Coupon_ListAdapter extends BaseAdapter {

	Context mContext;
	/**
	 * The constructor replaces this initial list with its argument; a null argument makes getCount
	 * throw a NullPointerException.
	 */
	List<Map<String, String>> list = new ArrayList<Map<String,String>>();
	/**
	 * Only index 1 is read below, as the description for bus-ticket coupons.
	 */
	String[] coupon_text = {"新人红包代金券，仅限第一次汽车票订票业务使用，不支持其他活动与业务","仅适用于汽车票订票业务，抵扣汽车票订票支付金额"};
	
	public A5_2_Coupon_ListAdapter(List<Map<String, String>> mlist,Context sContext) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// The map must contain coupon_isovertime and coupon_name; a missing key returns null, and
		// the .equals calls below then throw a NullPointerException.
		final Map<String, String> map= list.get(position);
		
		Horder horder = null;
		// A non-null convertView is a recycled row, so its holder is read from the tag instead of
		// searching the views again.
		if(convertView != null) {
			horder = (Horder) convertView.getTag();
		}else  {

			convertView = LayoutInflater.from(mContext).inflate(R.layout.a5_2_mycoupon_listitem, null);
			horder = new Horder();
			horder.tv_coupon_name = (TextView) convertView.findViewById(R.id.a5_2_listitem_tv_coupon_name);
			horder.tv_coupon_time = (TextView) convertView.findViewById(R.id.a5_2_listitem_tv_coupon_time);
			horder.tv_coupon_money = (TextView) convertView.findViewById(R.id.a5_2_listitem_tv_coupon_money);
			horder.tv_coupon_text = (TextView) convertView.findViewById(R.id.a5_2_listitem_tv_coupon_text);
			horder.LL_topview = (LinearLayout) convertView.findViewById(R.id.a5_2_listitem_LL_topview);
			horder.RL_bottomview = (RelativeLayout) convertView.findViewById(R.id.a5_2_listitem_RL_bottomview);
			horder.tv_validty = (TextView) convertView.findViewById(R.id.a5_2_listitem_tv_validty);
			// The defaults are captured once, right after inflation and before any restyling, so
			// they reflect the layout XML rather than a previous row's colours.
			horder.top_default = horder.LL_topview.getBackground();
			horder.bottom_default = horder.RL_bottomview.getBackground();
			horder.text_defaults = new ColorStateList[] {horder.tv_coupon_name.getTextColors(), horder.tv_coupon_time.getTextColors(),
					horder.tv_coupon_money.getTextColors(), horder.tv_coupon_text.getTextColors(), horder.tv_validty.getTextColors()};
			
			convertView.setTag(horder);
		}
		
		// Only the exact string "1" counts as expired; "0" or any other value takes the valid
		// branch.
		if(map.get("coupon_isovertime").equals("1")) {
			horder.LL_topview.setBackgroundResource(R.drawable.a5_2_coupon_gray_topview);
			horder.RL_bottomview.setBackgroundResource(R.drawable.a5_2_coupon_gray_bottomview);
			
			horder.tv_coupon_name.setTextColor(mContext.getResources().getColor(R.color.color_8a8a8a));
			horder.tv_coupon_time.setTextColor(mContext.getResources().getColor(R.color.color_8a8a8a));
			horder.tv_coupon_money.setTextColor(mContext.getResources().getColor(R.color.color_8a8a8a));
			horder.tv_coupon_text.setTextColor(mContext.getResources().getColor(R.color.color_8a8a8a));
			horder.tv_validty.setTextColor(mContext.getResources().getColor(R.color.color_8a8a8a));
		}else {
			
			// Only valid bus ticket coupons are restyled blue. Other valid coupons get back the
			// styling the row had when it was inflated from the layout.
			if(map.get("coupon_name").equals("汽车票代金券")) {
				horder.LL_topview.setBackgroundResource(R.drawable.a5_2_coupon_blue_topview);
				horder.RL_bottomview.setBackgroundResource(R.drawable.a5_2_coupon_blue_bottomview);
				
				horder.tv_coupon_name.setTextColor(mContext.getResources().getColor(R.color.color_2d6281));
				horder.tv_coupon_time.setTextColor(mContext.getResources().getColor(R.color.color_2d6281));
				horder.tv_coupon_money.setTextColor(mContext.getResources().getColor(R.color.color_2d6281));
				horder.tv_coupon_text.setTextColor(mContext.getResources().getColor(R.color.color_2d6281));
				horder.tv_validty.setTextColor(mContext.getResources().getColor(R.color.color_2d6281));	
			}else {
				// Restores the captured defaults. Without this, a recycled row that last showed a
				// grey or blue coupon would keep that styling.
				horder.LL_topview.setBackgroundDrawable(horder.top_default);
				horder.RL_bottomview.setBackgroundDrawable(horder.bottom_default);
				horder.tv_coupon_name.setTextColor(horder.text_defaults[0]);
				horder.tv_coupon_time.setTextColor(horder.text_defaults[1]);
				horder.tv_coupon_money.setTextColor(horder.text_defaults[2]);
				horder.tv_coupon_text.setTextColor(horder.text_defaults[3]);
				horder.tv_validty.setTextColor(horder.text_defaults[4]);
			}
		}
		
		
		// Bus coupons get description index 1; for other rows tv_coupon_text is not set here.
		if(map.get("coupon_name").equals("汽车票代金券")) {
			horder.tv_coupon_text.setText(coupon_text[1]);
		}

		
		// These three texts are set on every call, so a recycled row always shows the current
		// map's values.
		horder.tv_coupon_name.setText(map.get("coupon_name"));
		horder.tv_coupon_time.setText(map.get("coupon_time"));
		horder.tv_coupon_money.setText(map.get("coupon_money"));
		
		return convertView;
	}
	
	
	
	/**
	 * text_defaults holds five colours in the order name, time, money, text, validity, which
	 * matches the restore order above.
	 */
	class Horder {
		TextView tv_coupon_name,tv_coupon_time,tv_coupon_money,tv_coupon_text,tv_validty;
		LinearLayout LL_topview;
		RelativeLayout RL_bottomview;
		Drawable top_default, bottom_default;
		ColorStateList[] text_defaults;
	}

}
