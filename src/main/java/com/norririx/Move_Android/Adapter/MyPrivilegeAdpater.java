/*
 * Renders a list of ProductsBean rows, each showing name, money, validity, a buy button and a
 * strip of five resource icons marked as included or not. getView inflates a row once and caches
 * its child views in a HolderView kept on the row's tag. On that first inflation it also applies
 * fixed margins and builds the icon strip. On every bind it fills the text and calls setIcon to
 * recompute the marks. Buy-button clicks go through one shared listener to the IOnClickEvent given
 * to setOnClick, with the row's bean carried as the button's tag.
 */
package com.norririx.Move_Android.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norririx.Move_Android.Bean.ProductsBean;
import com.norririx.Move_Android.Bean.TypeBean;
import com.norririx.Move_Android.Interface.IOnClickEvent;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.SetLayoutMargin;

import java.util.ArrayList;

public class MyPrivilegeAdpater extends BaseAdapter {
    public static final String PRODUCT = "product";
    private ArrayList<ProductsBean> list;
    private Context context;
    /**
     * Holder of the row currently being built or bound. initMargin and creatIconLayout read this
     * field instead of taking a parameter, so it must be assigned before they run.
     */
    private HolderView holderView;
    private IOnClickEvent clickEvent;
    /**
     * Scratch references that creatIconLayout reuses for the cell built in each loop pass; after
     * the loop they point at the last cell.
     */
    private RelativeLayout view_icon_layout;
    private ImageView view_img_iv;
    private ImageView view_img_sel;
    private TextView view_tip;

    public MyPrivilegeAdpater(Context context, ArrayList<ProductsBean> list) {
        this.context = context;
        setList(list);
    }

    /**
     * A null list is replaced by an empty one, so getCount returns 0 instead of throwing. A
     * non-null list is kept by reference, not copied.
     */
    public void setList(ArrayList<ProductsBean> list) {
        if (list == null) {
            this.list = new ArrayList<ProductsBean>();
        } else {
            this.list = list;
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ProductsBean getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id comes from the bean's hashCode, not from the position.
        return list.get(i).hashCode();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Margins and the five icon cells are set up only when a row is first inflated. A recycled
        // row already has them, so only its content is rebound below.
        if (view == null) {
            holderView = new HolderView();
            view = LayoutInflater.from(context).inflate(
                    R.layout.my_privilege_item_layout, null);

            holderView.top_line = (LinearLayout) view
                    .findViewById(R.id.top_line);
            holderView.commdity_img_bg = (ImageView) view
                    .findViewById(R.id.commdity_img_bg);
            holderView.commodity_name_tv = (TextView) view
                    .findViewById(R.id.commodity_name_tv);
            holderView.icon_layout = (LinearLayout) view
                    .findViewById(R.id.icon_layout);
            holderView.commodity_money_tv = (TextView) view
                    .findViewById(R.id.commodity_money_tv);
            holderView.commdity_bottom_ll = (LinearLayout) view
                    .findViewById(R.id.commdity_bottom_ll);
            holderView.commodity_money_ll = (LinearLayout) view
                    .findViewById(R.id.commodity_money_ll);
            holderView.bay_btn_im = (ImageView) view
                    .findViewById(R.id.bay_btn_im);
            holderView.line_v = view.findViewById(R.id.line_v);
            holderView.bottom_margin = view.findViewById(R.id.bottom_margin);
            holderView.commodity_validity_layout = (LinearLayout) view
                    .findViewById(R.id.commodity_validity_layout);
            holderView.commodity_validity_tv = (TextView) view
                    .findViewById(R.id.commodity_validity_tv);

            // Must come after the findViewById calls, because both methods reach the views through
            // the holderView field.
            initMargin();
            creatIconLayout();
            view.setTag(holderView);
        } else
            holderView = (HolderView) view.getTag();
        // Only the last row shows the bottom spacer: with 3 items, position 2 shows it and
        // positions 0 and 1 hide it. Both branches are needed because a recycled row may carry the
        // other state.
        if (position == list.size() - 1)
            holderView.bottom_margin.setVisibility(View.VISIBLE);
        else
            holderView.bottom_margin.setVisibility(View.GONE);

        ProductsBean bean = list.get(position);
        // The separator above a row is hidden only for the first row.
        if (position == 0) {
            holderView.top_line.setVisibility(View.GONE);
        } else {
            holderView.top_line.setVisibility(View.VISIBLE);
        }
        // The bean rides on the button's tag so the click handler, which receives only the View,
        // can recover which product was tapped.
        holderView.bay_btn_im.setTag(bean);
        holderView.commodity_name_tv.setText(bean.getName());
        // Appending an empty string turns the money value into a String, so setText shows it as
        // text.
        holderView.commodity_money_tv.setText(bean.getMoney() + "");
        holderView.commodity_validity_tv.setText(bean.getValidity());

        setIcon(bean, holderView);
        // The same listener instance serves every row; rows are told apart only by the tag set
        // above.
        holderView.bay_btn_im.setOnClickListener(clickListen);
        return view;
    }

    public void setOnClick(IOnClickEvent event) {
        clickEvent = event;
    }

    /**
     * Forwards button clicks to the registered IOnClickEvent. Clicks are ignored if setOnClick was
     * never called or was given null.
     */
    View.OnClickListener clickListen = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (clickEvent != null)
                clickEvent.ClikcEventDeal(v);
        }
    };

    /**
     * Sets sizes and margins for the current holderView's children through chained SetLayoutMargin
     * calls, each of which returns the helper. It runs once per inflated row, not on rebinds.
     */
    public void initMargin() {
        new SetLayoutMargin().setHeight(holderView.top_line, 40)
                .setLinearLayoutMargin(
                        (View) holderView.commdity_img_bg.getParent(), 0, 20,
                        0, 0)
                .setLinearLayout(holderView.commdity_img_bg, 10, 32, 0, 0, 0, 0)
                .setLinearLayoutMargin(holderView.commodity_name_tv, 20, 0, 0,
                        0)
                .setLinearLayoutMargin(holderView.icon_layout, 20, 30, 20, 0)
                .setHeight(holderView.commdity_bottom_ll, 88)
                .setLinearLayoutMargin(holderView.line_v, 20, 0, 20, 0)
                .setLinearLayoutMargin(holderView.commodity_money_ll, 20, 0, 0,
                        0)
                .setLinearLayoutMargin(holderView.bay_btn_im, 0, 0, 20, 0)
                .setLinearLayoutMargin(holderView.commodity_validity_layout,
                        20, 0, 20, 10);
    }

    /**
     * Builds exactly five icon cells in holderView.icon_layout, clearing existing children first
     * so a repeat call does not stack cells. The child index fixes the picture: 0 video, 1
     * picture, 2 wifi, 3 game, and 4 app through the default branch. setIcon relies on this order
     * by index.
     */
    public void creatIconLayout() {
        holderView.icon_layout.removeAllViews();
        for (int i = 0; i < 5; i++) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.commodity, null);
            view_icon_layout = (RelativeLayout) view.findViewById(R.id.icon_layout);
            view_img_iv = (ImageView) view.findViewById(R.id.img_iv);
            switch (i) {
                case 0: {
                    view_img_iv.setImageResource(R.drawable.commodity_video_icon);
                    break;
                }
                case 1: {
                    view_img_iv.setImageResource(R.drawable.commodity_pic_icon);
                    break;
                }
                case 2: {
                    view_img_iv
                            .setImageResource(R.drawable.commodity_wifi_icon);
                    break;
                }
                case 3: {
                    view_img_iv
                            .setImageResource(R.drawable.commodity_game_icon);
                    break;
                }
                default: {
                    view_img_iv.setImageResource(R.drawable.commodity_app_icon);
                    break;
                }
            }
            view_img_sel = (ImageView) view
                    .findViewById(R.id.img_sel);
            view_tip = (TextView) view.findViewById(R.id.tip);
            // Each cell gets weight 1, so the five cells split the strip's width equally.
            holderView.icon_layout.addView(view);
            new SetLayoutMargin()
                    .setLinerLayoutWeight(view, 1)
                    .setSize(view_icon_layout, 100, 100)
                    .setSize(view_img_iv, 90, 90)
                    .setSize(view_img_sel, 35, 35)
                    .setLinearLayoutMargin(view_tip, 0, 10,
                            0, 30);
        }
    }

    /**
     * First resets all five cells to their default label and the unselected mark, because a
     * recycled row still shows the previous product's marks. Then it marks each cell whose type
     * appears in getContainResource, mapping type 3 to cell 0, 6 to 1, 7 to 2, 2 to 3 and 4 to 4.
     * Any other type leaves the strip unchanged.
     */
    public void setIcon(ProductsBean bean, HolderView holderView) {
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

        TextView tip4 = (TextView) holderView.icon_layout.getChildAt(2)
                .findViewById(R.id.tip);
        tip4.setText(context.getString(R.string.type7));
        ((ImageView) holderView.icon_layout.getChildAt(2).findViewById(
                R.id.img_sel)).setImageResource(R.drawable.commodity_no_icon);

        TextView tip = (TextView) holderView.icon_layout.getChildAt(3)
                .findViewById(R.id.tip);
        tip.setText(context.getString(R.string.type2));
        ((ImageView) holderView.icon_layout.getChildAt(3).findViewById(
                R.id.img_sel)).setImageResource(R.drawable.commodity_no_icon);

        TextView tip2 = (TextView) holderView.icon_layout.getChildAt(4)
                .findViewById(R.id.tip);
        tip2.setText(context.getString(R.string.type4));
        ((ImageView) holderView.icon_layout.getChildAt(4).findViewById(
                R.id.img_sel)).setImageResource(R.drawable.commodity_no_icon);

        // A type listed more than once just sets the same mark again.
        for (TypeBean tb : bean.getContainResource()) {
            switch (tb.getType()) {
                case 2: {
                    ((ImageView) holderView.icon_layout.getChildAt(3)
                            .findViewById(R.id.img_sel))
                            .setImageResource(R.drawable.commodity_sel_icon);
                    break;
                }
                case 3: {
                    ((ImageView) holderView.icon_layout.getChildAt(0)
                            .findViewById(R.id.img_sel))
                            .setImageResource(R.drawable.commodity_sel_icon);
                    break;
                }
                case 4: {
                    ((ImageView) holderView.icon_layout.getChildAt(4)
                            .findViewById(R.id.img_sel))
                            .setImageResource(R.drawable.commodity_sel_icon);
                    break;
                }
                case 6: {
                    ((ImageView) holderView.icon_layout.getChildAt(1)
                            .findViewById(R.id.img_sel))
                            .setImageResource(R.drawable.commodity_sel_icon);
                    break;
                }
                // Type 7 also appends the bean's number and an M to the label. For example, num
                // 500 gives the type7 text followed by 500M. The reset at the top of the method
                // restores the plain label on the next bind.
                case 7: {
                    ((ImageView) holderView.icon_layout.getChildAt(2)
                            .findViewById(R.id.img_sel))
                            .setImageResource(R.drawable.commodity_sel_icon);
                    tip4.setText(context.getString(R.string.type7) + bean.getNum() + "M");
                    break;
                }
            }
        }
    }

    /**
     * Caches a row's child views so a recycled row skips findViewById; it is stored as the row
     * View's tag.
     */
    class HolderView {
        LinearLayout top_line;
        ImageView commdity_img_bg;
        TextView commodity_name_tv;
        LinearLayout icon_layout;
        TextView commodity_money_tv;
        LinearLayout commdity_bottom_ll;
        LinearLayout commodity_money_ll;
        ImageView bay_btn_im;
        View line_v;
        View bottom_margin;
        LinearLayout commodity_validity_layout;
        TextView commodity_validity_tv;
    }
}
