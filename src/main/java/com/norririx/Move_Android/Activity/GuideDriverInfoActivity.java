/*
 * Lists the driver and bus entries that GuideActivity sends in the DRIVER_INFO extra, under the
 * title from the TITLE extra. onCreate reads both extras before it builds the views. A null list
 * leaves the ListView with no adapter, and the back control closes the screen.
 */
package com.norririx.Move_Android.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norririx.Move_Android.Adapter.AdatperGuideDriverInfo;
import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.Model.GuideBusInfo;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.UnitConversionUtil;

import java.util.ArrayList;

/**
 * <pre>
 * 描述：导游司机信息
 * <pre>
 */
public class GuideDriverInfoActivity extends BaseUmengCountActivity implements View.OnClickListener {
    private final String TAG = GuideDriverInfoActivity.class.getSimpleName();

    /**
     * Extra key for the screen title, which GuideActivity fills.
     */
    public static final String TITLE = "title";

    /**
     * Extra key for the parcelable list of GuideBusInfo entries.
     */
    public static final String DRIVER_INFO = "driverInfo";

    private LinearLayout ll_person_center_title_back;

    private ListView listview_guide_driver_info;

    private View line_hori_view;

    private AdatperGuideDriverInfo adatperGuideDriverInfo;

    private ArrayList<GuideBusInfo> drivers;

    private String title;

    private TextView tv_base_title_layout_title;

    /**
     * initData must run first, because initView uses title and drivers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_driver_info_layout);

        initData();
        initView();
    }

    private void initData() {
        // Null when the extra is missing, for example when the cached trip data had no bus list.
        drivers = getIntent().getParcelableArrayListExtra(DRIVER_INFO);
        // Logs 0 for a null list as well as an empty one.
        LogFactory.createLog(TAG).d("initData.drivers = " + (drivers != null ? drivers.size() : 0));
        title = getIntent().getStringExtra(TITLE);
    }

    private void initView() {
        tv_base_title_layout_title = (TextView) findViewById(R.id.tv_base_title_layout_title);
        tv_base_title_layout_title.setText(title);
        ll_person_center_title_back = (LinearLayout) findViewById(R.id.ll_person_center_title_back);
        ll_person_center_title_back.setOnClickListener(this);

        line_hori_view = findViewById(R.id.line_hori_view);
        // Hides the shared title layout's bottom line on this screen.
        line_hori_view.setVisibility(View.GONE);

        listview_guide_driver_info = (ListView) this.findViewById(R.id.listview_guide_driver_info);
        // The adapter is set only for a non-null list, so a missing extra shows an empty list
        // instead of failing.
        if (drivers != null) {
            adatperGuideDriverInfo = new AdatperGuideDriverInfo(GuideDriverInfoActivity.this, drivers);
            listview_guide_driver_info.setAdapter(adatperGuideDriverInfo);
            // Draws a gap of 20, converted to pixels by UnitConversionUtil, between driver rows.
            listview_guide_driver_info.setDividerHeight(UnitConversionUtil.getSizewithpx(20));
        }

    }

    @Override
    public void onClick(View v) {
        int tag = v.getId();
        switch (tag) {
            case R.id.ll_person_center_title_back:
                finish();
                break;

            default:
                break;
        }
    }
}
