/*
 * Shows orders as list rows: order id, status label, creation time, name, remark, money and a
 * strip of five resource icons that marks which resource types the order contains. getView
 * inflates a row only when none is recycled, looks up its child views into a HolderView, sets
 * margins and builds the icon strip once, then binds the bean's values on every call. The
 * holderView field is shared state: initMragin and creatIconLayout read it instead of taking a
 * parameter, so they run only after it is filled. notifyDate tells the listener when the list is
 * empty, hands the resources of opened orders to OpenResourseTypeUtil, and then redraws.
 */
package com.norririx.Move_Android.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norririx.Move_Android.Activity.LoginActivity;
import com.norririx.Move_Android.Bean.ProductsBean;
import com.norririx.Move_Android.Bean.TypeBean;
import com.norririx.Move_Android.Interface.OnListViewDataChangeLinstener;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.DateHelp;
import com.norririx.Move_Android.Util.OpenResourseTypeUtil;
import com.norririx.Move_Android.Util.SetLayoutMargin;

import java.util.ArrayList;
import java.util.Date;

public class QueryOrderHistoryAdapter extends BaseAdapter {

	/**
	 * Order status codes, switched on in setPay and compared in getView and notifyDate.
	 */
	public static final int NO_PAY = 1;
	public static final int HAVE_PAY_WATING_OPEN = 2;
	public static final int OPEN_SERVICE = 3;
	public static final int PAY_FALI = 4;
	public static final int CANCEL = 5;

	private Context context;
	private ArrayList<ProductsBean> list;
	/**
	 * Holder of the row being bound; getView reassigns it on each call, and initMragin and
	 * creatIconLayout act on whatever it holds at that moment.
	 */
	private HolderView holderView;
	private RelativeLayout view_icon_layout;
	private ImageView view_img_iv;
	private ImageView view_img_sel;
	private TextView view_tip;
	/**
	 * Optional; while null, notifyDate skips the empty-list report.
	 */
	private OnListViewDataChangeLinstener changeLinstener;

	public QueryOrderHistoryAdapter(Context context,
			ArrayList<ProductsBean> list) {
		this.context = context;
		setList(list);
	}

	/**
	 * 设置数据
	 * 
	 * @param list
	 */
	public void setList(ArrayList<ProductsBean> list) {
		// A null list is replaced by an empty one, so getCount, getItem and notifyDate can use the
		// list without null checks. This method does not redraw, so callers follow it with
		// notifyDate.
		if (list == null) {
			this.list = new ArrayList<ProductsBean>();
		} else {
			this.list = list;
		}
	}

	public void notifyDate() {
		if (changeLinstener != null) {
			// The listener hears 1 only for an empty list; a non-empty list sends it nothing.
			if (list.size() == 0) {
				changeLinstener.listViewDataChange(1);
			}
		}
		// Only orders with status OPEN_SERVICE (3) have their contained resources passed to
		// OpenResourseTypeUtil before the redraw; orders in other states are skipped.
		for (ProductsBean products : list) {
			if (products.getStatus() == OPEN_SERVICE) {
				OpenResourseTypeUtil.openType(products.getContainResource());
			}
		}
		notifyDataSetChanged();
	}

	/*********** 获取订单数据 ***************/
	public ArrayList<ProductsBean> getList() {
		return list;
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
		// The id is the bean's hashCode rather than its position, so it depends on how
		// ProductsBean defines hashCode.
		return list.get(position).hashCode();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The lookups, margins and icon strip below run once per inflated row; the holder is then
		// kept in the view's tag so a recycled row skips them.
		if (convertView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.query_order_histroty_item_layout, null);
			holderView.product_order_time_str = (TextView) convertView
					.findViewById(R.id.product_order_time_str);
			holderView.product_order_id = (TextView) convertView
					.findViewById(R.id.product_order_id);
			holderView.product_order_status_str = (TextView) convertView
					.findViewById(R.id.product_order_status_str);
			holderView.product_pay_tip = (TextView) convertView
					.findViewById(R.id.product_pay_tip);
			holderView.product_pay_tv = (TextView) convertView
					.findViewById(R.id.product_pay_tv);
			holderView.product_order_id_str = (TextView) convertView
					.findViewById(R.id.product_order_id_str);
			holderView.product_order_time = (TextView) convertView
					.findViewById(R.id.product_order_time);

			holderView.commodity_name_tv = (TextView) convertView
					.findViewById(R.id.commodity_name_tv);
			holderView.commodity_messege_tv = (TextView) convertView
					.findViewById(R.id.commodity_messege_tv);
			holderView.commodity_open_messege_tv = (TextView) convertView
					.findViewById(R.id.commodity_open_messege_tv);
			holderView.commodity_money_tv = (TextView) convertView
					.findViewById(R.id.commodity_money_tv);
			holderView.quey_btn = (ImageView)convertView.findViewById(R.id.quey_btn);
			holderView.icon_layout = (LinearLayout) convertView
					.findViewById(R.id.icon_layout);
			holderView.margin_top = convertView
					.findViewById(R.id.margin_top);
			holderView.line_1 = convertView.findViewById(R.id.line_1);
			holderView.line_2 = convertView.findViewById(R.id.line_2);
			holderView.line_3 = convertView.findViewById(R.id.line_3);

			// Both calls read the holderView field, so they must come after the lookups above;
			// creatIconLayout must also run before setIcon, which expects five children in
			// icon_layout.
			initMragin();
			creatIconLayout();
			convertView.setTag(holderView);
		} else {
			// A recycled row still shows its previous item's text, marks and tip, so every field
			// below is set again on each call.
			holderView = (HolderView) convertView.getTag();
		}
		ProductsBean products = list.get(position);

		setIcon(products, holderView);
		holderView.product_order_id.setText("" + products.getOrderId());
		// setPay must run first: the comparison below reads back the label it just set and matches
		// it against the open_service string.
		setPay(products.getStatus(), holderView.product_pay_tv);
		if (holderView.product_pay_tv.getText().toString()
				.equals(context.getResources().getString(R.string.open_service))) {
			if (!AppData.sp.getBoolean("login_station", false)) {
				holderView.quey_btn.setVisibility(View.GONE);
			} else {
				holderView.quey_btn.setVisibility(View.GONE);
			}
		} else {
			holderView.quey_btn.setVisibility(View.GONE);
		}
		// The payment tip appears only for NO_PAY (1); every other status clears it so a recycled
		// row does not keep an old tip.
		if (products.getStatus() == NO_PAY) {
			holderView.product_pay_tip.setText(context
					.getString(R.string.history_tips));
		} else {
			holderView.product_pay_tip.setText("");
		}
		// create_date must hold a decimal count of milliseconds since the epoch; a null or
		// non-numeric value makes Long.parseLong throw out of getView.
		holderView.product_order_time.setText(DateHelp.formatDate33(new Date(
				Long.parseLong(products.getCreate_date()))));
		holderView.commodity_name_tv.setText(products.getName());
		holderView.commodity_messege_tv.setText(products.getRemark());

		holderView.commodity_money_tv.setText("" + products.getMoney());
		// A new listener replaces the one from the row's previous item on each bind; a tap starts
		// LoginActivity from the adapter's context.
		holderView.quey_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, LoginActivity.class);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	private void initMragin() {
		SetLayoutMargin setlayoutMargin = new SetLayoutMargin();
		setlayoutMargin
				.setLinearLayoutHight(
						(View) holderView.product_order_id.getParent(), 88, 20,
						0, 30, 0)
				.setLinearLayoutHight(
						(View) holderView.product_pay_tv.getParent(), 88, 20,
						0, 30, 0)
				.setLinearLayoutHight(
						(View) holderView.product_order_time.getParent(), 88,
						20, 0, 30, 0)
				.setLinearLayoutMargin(holderView.quey_btn, 20, 0, 0, 0)


				.setLinearLayoutMargin(holderView.line_1, 20, 0, 30, 0)
				.setLinearLayoutMargin(holderView.line_2, 20, 0, 30, 0)
				.setLinearLayoutMargin(holderView.line_3, 20, 0, 30, 0)
				.setLinearLayoutMargin(holderView.product_pay_tip, 30,  0, 30, 0)
				.setLinearLayoutMargin(
						(View) holderView.commodity_name_tv.getParent(), 20, 0,
						30, 0)
				.setLinearLayoutMargin(holderView.commodity_name_tv, 0, 30, 0,
						0)
				.setLinearLayoutMargin(holderView.icon_layout, 20, 30, 20, 6);
	}

	/**
	 * Maps a status code to its label and falls back to the no_pay label for any code outside 1 to
	 * 5. For example, status 4 shows pay_fail and status 9 shows no_pay.
	 */
	public void setPay(int paytype, TextView tv) {
		switch (paytype) {
		case NO_PAY:
			tv.setText(context.getResources().getString(R.string.no_pay));
			break;
		case HAVE_PAY_WATING_OPEN:
			tv.setText(context.getResources().getString(R.string.wating_open));
			break;
		case OPEN_SERVICE:
			tv.setText(context.getResources().getString(R.string.open_service));
			break;
		case PAY_FALI:
			tv.setText(context.getResources().getString(R.string.pay_fail));
			break;
		case CANCEL:
			tv.setText(context.getResources().getString(R.string.cancel));
			break;
		default:
			tv.setText(context.getResources().getString(R.string.no_pay));
			break;
		}
	}

	/**
	 * Builds five cells into the holder's icon_layout in the order video, picture, wifi, game,
	 * app; setIcon addresses them by these child indexes. Clearing icon_layout first keeps the
	 * count at five if this runs again on the same holder.
	 */
	public void creatIconLayout() {
		holderView.icon_layout.removeAllViews();
		for (int i = 0; i < 5; i++) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.commodity, null);
			view_icon_layout = (RelativeLayout) view
					.findViewById(R.id.icon_layout);
			view_img_iv = (ImageView) view.findViewById(R.id.img_iv);
			switch (i) {
			case 0:
				view_img_iv.setImageResource(R.drawable.commodity_video_icon);
				break;
			case 1:
				view_img_iv.setImageResource(R.drawable.commodity_pic_icon);
				break;
			case 2:
				view_img_iv.setImageResource(R.drawable.commodity_wifi_icon);
				break;
			case 3:
				view_img_iv.setImageResource(R.drawable.commodity_game_icon);
				break;

			default:
				view_img_iv.setImageResource(R.drawable.commodity_app_icon);
				break;
			}
			view_img_sel = (ImageView) view.findViewById(R.id.img_sel);
			view_tip = (TextView) view.findViewById(R.id.tip);
			holderView.icon_layout.addView(view);
			SetLayoutMargin setlayoutMargin = new SetLayoutMargin();
			setlayoutMargin.setLinerLayoutWeight(view, 1.0f)
					.setSize(view_icon_layout, 100, 100)
					.setSize(view_img_iv, 90, 90).setSize(view_img_sel, 35, 35)
					.setLinearLayoutMargin(view_tip, 0, 10, 0, 30);
		}
	}

	/**
	 * Resets all five cells to their label and the unselected mark first, because a recycled row
	 * still shows the previous order's marks. Type codes map to cells as 3 to 0, 6 to 1, 7 to 2, 2
	 * to 3 and 4 to 4; other codes are ignored. For example, a product containing types 3 and 7
	 * with getNum() of 50 gets cells 0 and 2 marked and cell 2 labelled with the type7 text
	 * followed by 50M.
	 */
	public void setIcon(ProductsBean products, HolderView holderView) {
		TextView tip = (TextView) holderView.icon_layout.getChildAt(3)
				.findViewById(R.id.tip);
		tip.setText(context.getString(R.string.type2));
		((ImageView) holderView.icon_layout.getChildAt(3).findViewById(
				R.id.img_sel)).setImageResource(R.drawable.commodity_no_icon);

		TextView tip1 = (TextView) holderView.icon_layout.getChildAt(0)
				.findViewById(R.id.tip);
		tip1.setText(context.getString(R.string.type3));
		((ImageView) holderView.icon_layout.getChildAt(0).findViewById(
				R.id.img_sel)).setImageResource(R.drawable.commodity_no_icon);

		TextView tip3 = (TextView) holderView.icon_layout.getChildAt(1)
				.findViewById(R.id.tip);
		tip3.setText(context.getString(R.string.type6));
		((ImageView) holderView.icon_layout.getChildAt(1).findViewById(
				R.id.img_sel)).setImageResource(R.drawable.commodity_no_icon);

		TextView tip2 = (TextView) holderView.icon_layout.getChildAt(2)
				.findViewById(R.id.tip);
		tip2.setText(context.getString(R.string.type7));
		((ImageView) holderView.icon_layout.getChildAt(2).findViewById(
				R.id.img_sel)).setImageResource(R.drawable.commodity_no_icon);

		TextView tip4 = (TextView) holderView.icon_layout.getChildAt(4)
				.findViewById(R.id.tip);
		tip4.setText(context.getString(R.string.type4));
		((ImageView) holderView.icon_layout.getChildAt(4).findViewById(
				R.id.img_sel)).setImageResource(R.drawable.commodity_no_icon);

		// getContainResource must not be null; an empty list leaves every cell unmarked.
		for (TypeBean typeBean : products.getContainResource()) {

			switch (typeBean.getType()) {
			case 2:
				((ImageView) holderView.icon_layout.getChildAt(3).findViewById(
						R.id.img_sel))
						.setImageResource(R.drawable.commodity_sel_icon);
				break;
			case 4:
				((ImageView) holderView.icon_layout.getChildAt(4).findViewById(
						R.id.img_sel))
						.setImageResource(R.drawable.commodity_sel_icon);
				break;
			case 3:
				((ImageView) holderView.icon_layout.getChildAt(0).findViewById(
						R.id.img_sel))
						.setImageResource(R.drawable.commodity_sel_icon);
				break;
			case 6:
				((ImageView) holderView.icon_layout.getChildAt(1).findViewById(
						R.id.img_sel))
						.setImageResource(R.drawable.commodity_sel_icon);
				break;
			case 7:
				((ImageView) holderView.icon_layout.getChildAt(2).findViewById(
						R.id.img_sel))
						.setImageResource(R.drawable.commodity_sel_icon);
				// Only type 7 also changes its label; a repeated type entry just applies the same
				// mark and label again.
				tip2.setText(context.getString(R.string.type7)
						+ products.getNum() + "M");
				break;
			default:
				break;
			}
		}
	}

	class HolderView {
		TextView product_order_time_str;
		TextView product_order_id;
		TextView product_order_status_str;
		TextView product_pay_tip;
		TextView product_pay_tv;
		TextView product_order_id_str;
		TextView product_order_time;

		TextView commodity_name_tv;
		TextView commodity_messege_tv;
		TextView commodity_open_messege_tv;
		TextView commodity_money_tv;
		LinearLayout icon_layout;
		ImageView quey_btn;

		View margin_top;
		View line_1;
		View line_2;
		View line_3;

	}

	/**
	 * 设置监听
	 * 
	 * @param changeLinstener
	 */
	public void setOnListViewDataChangeLinstener(
			OnListViewDataChangeLinstener changeLinstener) {
		this.changeLinstener = changeLinstener;
	}

}
