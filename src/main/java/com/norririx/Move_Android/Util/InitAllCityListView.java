/*
 * Fills a city-picker ListView with one titled section per initial letter and records the city the
 * user taps. The constructor turns each non-empty letter list of the model into an ArrayAdapter
 * section of the shared CategoryAdapter, going from A to Z. It then installs that adapter and a
 * click listener on the list. A tap stores the row's text in AppData's preferences under a key
 * chosen by stationType, tells a C0_TravelFragment which kind of station was set, and dismisses
 * the popup passed in. The two public methods let the owner refresh the list after the sections'
 * data changes.
 */
package com.norririx.Move_Android.Util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norririx.Move_Android.R;
import com.norririx.Move_Android.View.CityAndStationPopuwindow;
import com.midero.lebamanager.adapter.CategoryAdapter;
import com.midero.lebamanager.fragment.C0_TravelFragment;
import com.midero.lebamanager.model.AnalysisHotAndAllCitysModel;

public class InitAllCityListView {

    /**
     * Created in the constructor as a new instance rather than taken from the caller; only its
     * setArrivalPlace is used, once per tap.
     */
    private C0_TravelFragment c0_TravelFragment = null;

    /**
     * Popup that holds the list; it is dismissed after every item tap.
     */
    private CityAndStationPopuwindow mCityAndStationPopuwindow = null;
    /**
     * One adapter serves the whole list: the constructor appends the letter sections to it, and
     * its header rows come from getTitleView below.
     */
    private CategoryAdapter mCategoryAdapter = new CategoryAdapter() {

        // Builds a header row; the root of R.layout.title must be a TextView, since the inflated
        // or recycled view is cast to one.
        @Override
        protected View getTitleView(String title, int index, View convertView,
                                    ViewGroup parent) {
            TextView titleView;
            // Reuses a recycled header view when the list offers one, so scrolling does not
            // inflate a new row each time.
            if (convertView == null) {
                // mActivity is read here rather than when the adapter is built; it is null during
                // field initialisation, but the constructor sets it before setAdapter, so the list
                // can only ask for rows after that. With a null parent, layout attributes on the
                // root of the title layout are ignored.
                titleView = (TextView) mActivity.getLayoutInflater().inflate(
                        R.layout.title, null);
            } else {
                titleView = (TextView) convertView;
            }
            titleView.setText(title);
            return titleView;
        }
    };
    private Activity mActivity;
    /**
     * Holds the same object as mActivity, used as the Context for building the section adapters.
     */
    private Context mContext;

    /**
     * stationType selects the preference that a tap writes: 1 writes "departure" and 2 writes
     * "destion"; any other value stores nothing but still notifies the fragment and closes the
     * popup. Every letter list in the model must be non-null, because size() is called on each
     * one.
     */
    public InitAllCityListView(final int stationType, CityAndStationPopuwindow citySelectPopupwindow, ListView list, Activity mActivity, AnalysisHotAndAllCitysModel hotAndAllCitysModel) {
        this.mContext = mActivity;
        this.mActivity = mActivity;
        c0_TravelFragment = new C0_TravelFragment();
        this.mCityAndStationPopuwindow = citySelectPopupwindow;

        // A letter gets a section only if its list holds at least one city, so no header stands
        // alone. For example, with no Q cities the Q section is skipped and the next non-empty
        // letter follows P.
        if (hotAndAllCitysModel.AListStr.size() > 0)
            mCategoryAdapter.addCategory("A", new ArrayAdapter<>(mContext, R.layout.city_station_item_layout, hotAndAllCitysModel.AListStr));
        if (hotAndAllCitysModel.BListStr.size() > 0)
            mCategoryAdapter.addCategory("B", new ArrayAdapter<>(mContext, R.layout.city_station_item_layout, hotAndAllCitysModel.BListStr));
        if (hotAndAllCitysModel.CListStr.size() > 0)
            mCategoryAdapter.addCategory("C", new ArrayAdapter<>(mContext, R.layout.city_station_item_layout, hotAndAllCitysModel.CListStr));
        if (hotAndAllCitysModel.DListStr.size() > 0)
            mCategoryAdapter.addCategory("D", new ArrayAdapter<>(mContext, R.layout.city_station_item_layout, hotAndAllCitysModel.DListStr));
        if (hotAndAllCitysModel.EListStr.size() > 0)
            mCategoryAdapter.addCategory("E", new ArrayAdapter<>(mContext, R.layout.city_station_item_layout, hotAndAllCitysModel.EListStr));
        if (hotAndAllCitysModel.FListStr.size() > 0)
            mCategoryAdapter.addCategory("F", new ArrayAdapter<>(mContext, R.layout.city_station_item_layout, hotAndAllCitysModel.FListStr));
        if (hotAndAllCitysModel.GListStr.size() > 0)
            mCategoryAdapter.addCategory("G", new ArrayAdapter<>(mContext, R.layout.city_station_item_layout, hotAndAllCitysModel.GListStr));
        if (hotAndAllCitysModel.HListStr.size() > 0)
            mCategoryAdapter.addCategory("H", new ArrayAdapter<>(mContext, R.layout.city_station_item_layout, hotAndAllCitysModel.HListStr));
        if (hotAndAllCitysModel.IListStr.size() > 0)
            mCategoryAdapter.addCategory("I", new ArrayAdapter<>(mContext, R.layout.city_station_item_layout, hotAndAllCitysModel.IListStr));
        if (hotAndAllCitysModel.JListStr.size() > 0)
            mCategoryAdapter.addCategory("J", new ArrayAdapter<>(mContext, R.layout.city_station_item_layout, hotAndAllCitysModel.JListStr));
        if (hotAndAllCitysModel.KListStr.size() > 0)
            mCategoryAdapter.addCategory("K", new ArrayAdapter<>(mContext, R.layout.city_station_item_layout, hotAndAllCitysModel.KListStr));
        if (hotAndAllCitysModel.LListStr.size() > 0)
            mCategoryAdapter.addCategory("L", new ArrayAdapter<>(mContext, R.layout.city_station_item_layout, hotAndAllCitysModel.LListStr));
        if (hotAndAllCitysModel.MListStr.size() > 0)
            mCategoryAdapter.addCategory("M", new ArrayAdapter<>(mContext, R.layout.city_station_item_layout, hotAndAllCitysModel.MListStr));
        if (hotAndAllCitysModel.NListStr.size() > 0)
            mCategoryAdapter.addCategory("N", new ArrayAdapter<>(mContext, R.layout.city_station_item_layout, hotAndAllCitysModel.NListStr));
        if (hotAndAllCitysModel.OListStr.size() > 0)
            mCategoryAdapter.addCategory("O", new ArrayAdapter<>(mContext, R.layout.city_station_item_layout, hotAndAllCitysModel.OListStr));
        if (hotAndAllCitysModel.PListStr.size() > 0)
            mCategoryAdapter.addCategory("P", new ArrayAdapter<>(mContext, R.layout.city_station_item_layout, hotAndAllCitysModel.PListStr));
        if (hotAndAllCitysModel.QListStr.size() > 0)
            mCategoryAdapter.addCategory("Q", new ArrayAdapter<>(mContext, R.layout.city_station_item_layout, hotAndAllCitysModel.QListStr));
        if (hotAndAllCitysModel.RListStr.size() > 0)
            mCategoryAdapter.addCategory("R", new ArrayAdapter<>(mContext, R.layout.city_station_item_layout, hotAndAllCitysModel.RListStr));
        if (hotAndAllCitysModel.SListStr.size() > 0)
            mCategoryAdapter.addCategory("S", new ArrayAdapter<>(mContext, R.layout.city_station_item_layout, hotAndAllCitysModel.SListStr));
        if (hotAndAllCitysModel.TListStr.size() > 0)
            mCategoryAdapter.addCategory("T", new ArrayAdapter<>(mContext, R.layout.city_station_item_layout, hotAndAllCitysModel.TListStr));
        if (hotAndAllCitysModel.UListStr.size() > 0)
            mCategoryAdapter.addCategory("U", new ArrayAdapter<>(mContext, R.layout.city_station_item_layout, hotAndAllCitysModel.UListStr));
        if (hotAndAllCitysModel.VListStr.size() > 0)
            mCategoryAdapter.addCategory("V", new ArrayAdapter<>(mContext, R.layout.city_station_item_layout, hotAndAllCitysModel.VListStr));
        if (hotAndAllCitysModel.WListStr.size() > 0)
            mCategoryAdapter.addCategory("W", new ArrayAdapter<>(mContext, R.layout.city_station_item_layout, hotAndAllCitysModel.WListStr));
        if (hotAndAllCitysModel.XListStr.size() > 0)
            mCategoryAdapter.addCategory("X", new ArrayAdapter<>(mContext, R.layout.city_station_item_layout, hotAndAllCitysModel.XListStr));
        if (hotAndAllCitysModel.YListStr.size() > 0)
            mCategoryAdapter.addCategory("Y", new ArrayAdapter<>(mContext, R.layout.city_station_item_layout, hotAndAllCitysModel.YListStr));
        if (hotAndAllCitysModel.ZListStr.size() > 0)
            mCategoryAdapter.addCategory("Z", new ArrayAdapter<>(mContext, R.layout.city_station_item_layout, hotAndAllCitysModel.ZListStr));

        // Installed only after all the sections are added, so the list's first layout sees the
        // full set.
        list.setAdapter(mCategoryAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row is cast to TextView, so each row's root must be a TextView;
                // commit() writes the preference synchronously, before the fragment is told.
                if (stationType == 1)
                    AppData.sp().edit().putString("departure", ((TextView) view).getText().toString()).commit();
                else if (stationType == 2)
                    AppData.sp().edit().putString("destion", ((TextView) view).getText().toString()).commit();
                // Runs on every tap, even when stationType matched neither branch above.
                c0_TravelFragment.setArrivalPlace(stationType);
                // Closes the picker once the choice has been stored.
                InitAllCityListView.this.mCityAndStationPopuwindow.dismiss();
            }
        });
    }

    /**
     * Forwards to the adapter; call it when the sections' data is no longer valid so the list
     * rebuilds its rows.
     */
    public void CategoryAdapterNotifyDataSetInvalidated() {
        mCategoryAdapter.notifyDataSetInvalidated();
    }

    /**
     * Forwards to the adapter; call it after the sections' data changes so the visible rows are
     * redrawn.
     */
    public void CategoryAdapterNotifyDataSetChanged() {
        mCategoryAdapter.notifyDataSetChanged();
    }
}
