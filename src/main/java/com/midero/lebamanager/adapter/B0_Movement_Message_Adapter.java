/*
 * Adapter for message rows. Each item is a list of strings whose first two entries are joined into
 * one TextView. The second part becomes an underlined, coloured link whose tap shows a toast and
 * calls showPopuwindow on the fragment given to the constructor. Rows are recycled through a
 * Horder holder kept as the view tag. A fresh span and click handler are built on every getView
 * call.
 */
package com.midero.lebamanager.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.ToastUtil;
import com.seltalio.BeeFramework.Utils.CommonUtils;
import com.midero.lebamanager.fragment.B0_RightFragment;

import java.util.ArrayList;
import java.util.List;

public class B0_Movement_Message_Adapter extends BaseAdapter {

	private List<List<String>> list = new ArrayList<List<String>>();
	private Context mContext;
	private LayoutInflater mlayoutinflater;
	private B0_RightFragment b0_RightFragment;
	
	public B0_Movement_Message_Adapter(List<List<String>> mlist, Context context, B0_RightFragment m_rf) {
		list = mlist;
		this.mContext = context;
		mlayoutinflater = LayoutInflater.from(context);
		b0_RightFragment = m_rf;
		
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
		
		// Each inner list needs at least two entries; a shorter one makes get(1) throw an
		// IndexOutOfBoundsException.
		final List<String> Slist = list.get(position);
		Horder horder = null;
		if (convertView != null) {
			horder = (Horder) convertView.getTag();
		} else {			
			convertView = mlayoutinflater.inflate(R.layout.b0_message_list_item, null);
			horder = new Horder();
			horder.LL_message_item_group = (LinearLayout) convertView.findViewById(R.id.b0_LL_message_item_group);
			horder.tv_messaget_base_item = (TextView) convertView.findViewById(R.id.b0_tv_messaget_base_item);
			convertView.setTag(horder);
		}
		
		String text1 =Slist.get(0);
		String text2 =Slist.get(1);
		// Example: text1 "abc" and text2 "de" give "abcde", and the span set below covers indexes
		// 3 to 5, the "de" part. An empty text2 yields an empty span with nothing to tap.
		SpannableString spannableString = new SpannableString(text1+text2);
		ClickableSpan clickableSpan = new ClickableSpan() {
			
			@Override
			public void onClick(View widget) {
				// Double taps judged too fast by CommonUtils are ignored, so the popup is not
				// opened twice.
				if (CommonUtils.isFastDoubleClick()) {
				    return;
				} else {
					ToastUtil.showToast(mContext, "文字点击");
					b0_RightFragment.showPopuwindow();
				}
				
			}
			
			@Override
			public void updateDrawState(TextPaint ds) {
				// Overrides the default link look with this colour and an underline on the span's
				// text.
				ds.setColor(mContext.getResources().getColor(R.color.color_285695));
				ds.setUnderlineText(true); 
			}
		};
		
		// only the second part of the message is clickable
		spannableString.setSpan(clickableSpan, text1.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		horder.tv_messaget_base_item.setText(spannableString);
		// LinkMovementMethod routes touches to the ClickableSpan; without it the link is drawn but
		// never fires.
		horder.tv_messaget_base_item.setMovementMethod(LinkMovementMethod.getInstance());  
		// setMovementMethod makes the TextView focusable, so focus is turned off afterwards to
		// keep the ListView row from losing its own focus and click handling.
		horder.tv_messaget_base_item.setFocusable(false);
		
		

		return convertView;
	}

	class Horder {

		LinearLayout LL_message_item_group;
		TextView tv_messaget_base_item;
	}

}
