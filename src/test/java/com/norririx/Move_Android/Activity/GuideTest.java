package com.norririx.Move_Android.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norririx.Move_Android.AppTestRunner;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.Constant;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * 导游：在旧盒子的WIFI上从盒子取行程（/cs/getTripInfo），显示导游、司机和酒店信息
 */
@RunWith(AppTestRunner.class)
public class GuideTest {

    private BoxFixture box;
    private JSONObject trip;

    @Before
    public void setUp() throws Exception {
        box = new BoxFixture();
        JSONArray bus = new JSONArray().put(new JSONObject().put("travelCarId", "c1").put("travelId", "t1")
                .put("licenseNumber", "苏C12345").put("mobileNumber", "13800000001").put("createDate", "2015-05-01"));
        JSONArray details = new JSONArray()
                .put(new JSONObject().put("recommend", "湖景房").put("recommendImg", "/img/hotel1.jpg"))
                .put(new JSONObject().put("recommend", "含早餐").put("recommendImg", "/img/hotel2.jpg"));
        JSONObject hotels = new JSONObject().put("countImg", 2).put("informations",
                new JSONArray().put(new JSONObject().put("day", "1").put("address", "杭州西湖").put("details", details)));
        trip = new JSONObject().put("title", "徐州—杭州三日游").put("promoterName", "李导").put("promoterMobile", "13900000002")
                .put("promoterCertificateImg", "img/cert.jpg").put("countImg", 1).put("bus", bus).put("hotels", hotels)
                .put("img", new JSONArray().put(new JSONObject().put("travelImgId", "i1").put("travelId", "t1")
                        .put("imgPath", "/img/day1.jpg").put("title", "第一天：灵隐寺").put("createDate", "2015-05-01")));
        box.on("/cs/getTripInfo", body -> "{\"errorCode\":0,\"result\":" + trip + "}");
    }

    @After
    public void tearDown() {
        box.close();
        AppData.sp().edit().remove(GuideActivity.GUIDE_KEY).commit();
    }

    private static void onBoxWifi(String ssid) {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setNetworkId(1);
        shadowOf(wifi).setConnectionInfo(info);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** 点一行，返回它打开的页面（点击后回到本页，才能再点） */
    private static Intent open(ActivityController<GuideActivity> guide, int row) {
        guide.get().findViewById(row).performClick();
        Intent next = shadowOf(guide.get()).getNextStartedActivity();
        guide.pause().resume();
        return next;
    }

    @Test
    public void theGuideShowsTheGuideDriverAndHotelTheBoxServes() throws Exception {
        onBoxWifi("\"yulehui_bus8\"");
        ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class).setup();
        final GuideActivity g = guide.get();
        BoxFixture.waitFor(() -> "徐州—杭州三日游".equals(text(g, R.id.tv_guide_travel_info)));
        assertEquals("李导", text(g, R.id.tv_guide_info_guide_name));
        assertEquals("13900000002", text(g, R.id.tv_guide_info_guide_phone_number));

        Intent guider = open(guide, R.id.rl_guide_info);
        Activity guiderInfo = Robolectric.buildActivity(GuideGuiderInfoActivity.class, guider).setup().get();
        assertEquals(g.getString(R.string.guide_info), text(guiderInfo, R.id.tv_base_title_layout_title));
        assertEquals("李导", text(guiderInfo, R.id.tv_guide_guide_info_name));
        assertEquals("13900000002", text(guiderInfo, R.id.tv_guide_guide_info_phone));

        Intent driver = open(guide, R.id.rl_guide_activity_item_driver_info);
        Activity driverInfo = Robolectric.buildActivity(GuideDriverInfoActivity.class, driver).setup().get();
        ListView drivers = (ListView) driverInfo.findViewById(R.id.listview_guide_driver_info);
        assertEquals(1, drivers.getAdapter().getCount());
        View row = drivers.getAdapter().getView(0, null, drivers);
        assertEquals("苏C12345", ((TextView) row.findViewById(R.id.tv_adapter_guide_driver_item_driver_number)).getText().toString());
        assertEquals("13800000001", ((TextView) row.findViewById(R.id.tv_adapter_guide_driver_item_phone_number)).getText().toString());

        Intent itinerary = open(guide, R.id.rl_guide_info_itinerary);
        Activity images = Robolectric.buildActivity(GuideImageActivity.class, itinerary).setup().get();
        assertEquals(g.getString(R.string.trip_info), text(images, R.id.tv_base_title_layout_title));
        ViewGroup imageList = (ViewGroup) images.findViewById(R.id.ll_guide_image_list);
        assertEquals("第一天：灵隐寺", ((TextView) imageList.getChildAt(1)).getText().toString());

        Intent hotel = open(guide, R.id.rl_guide_activity_item_hotel_info);
        Activity hotelInfo = Robolectric.buildActivity(GuideHotelActivity.class, hotel).setup().get();
        assertEquals(g.getString(R.string.hotel_info), text(hotelInfo, R.id.tv_base_title_layout_title));
        assertEquals("第1天，杭州西湖", text(hotelInfo, R.id.recommend_Content_text));
        assertEquals("湖景房", text(hotelInfo, R.id.recommend_Content_text_Description));
        assertEquals("1", text(hotelInfo, R.id.recommend_Tittle_text));
        assertEquals("2", text(hotelInfo, R.id.recommend_Tittle_text1));
    }

    @Test
    public void offTheBoxWifiTheLastTripIsShownWithoutAskingTheBox() throws Exception {
        AppData.sp().edit().putString(GuideActivity.GUIDE_KEY, trip.toString()).commit();
        onBoxWifi("\"home\"");
        GuideActivity g = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertEquals("徐州—杭州三日游", text(g, R.id.tv_guide_travel_info));
        Thread.sleep(200);
        assertEquals(0, box.count("/cs/getTripInfo"));
    }

    @Test
    public void aRefusalShowsTheBoxMessageAndKeepsTheStoredTrip() throws Exception {
        AppData.sp().edit().putString(GuideActivity.GUIDE_KEY, trip.toString()).commit();
        box.on("/cs/getTripInfo", body -> "{\"errorCode\":10020,\"errorMessage\":\"本车暂无行程\"}");
        onBoxWifi("\"yulehui_bus8\"");
        Robolectric.buildActivity(GuideActivity.class).setup();
        BoxFixture.waitFor(() -> "本车暂无行程".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(trip.toString(), AppData.sp().getString(GuideActivity.GUIDE_KEY, ""));
    }

    @Test
    public void onAGuideBoxWithoutAPrivilegeThePromptLeadsToBuyingOne() throws Exception {
        int csType = Constant.CS_TYPE;
        Constant.CS_TYPE = Constant.GUIDE_TYPE;
        try {
            onBoxWifi("\"home\"");
            GuideActivity g = Robolectric.buildActivity(GuideActivity.class).setup().get();
            assertEquals(View.VISIBLE, g.findViewById(R.id.my_layout_relativelayout_online).getVisibility());
            assertEquals(View.GONE, g.findViewById(R.id.iv_my_online_start).getVisibility());
            g.findViewById(R.id.iv_gruide_layout_online).performClick();
            assertEquals(MyPrivilegeActivity.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
        } finally {
            Constant.CS_TYPE = csType;
        }
    }

    @Test
    public void aSecondTapBeforeComingBackOpensNothing() throws Exception {
        onBoxWifi("\"home\"");
        GuideActivity g = Robolectric.buildActivity(GuideActivity.class).setup().get();
        g.findViewById(R.id.rl_guide_activity_item_driver_info).performClick();
        shadowOf(g).getNextStartedActivity();
        g.findViewById(R.id.rl_guide_activity_item_hotel_info).performClick();
        assertNull(shadowOf(g).getNextStartedActivity());
    }
}
