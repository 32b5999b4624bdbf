/*
 * Shows the guide screen with trip, guide, driver and hotel entries, filled from trip data cached
 * in shared preferences. On create, if AppData's connectivity check passes, the trip info is
 * requested through AsyncTaskHttpRequest. The result comes back to mHandler, which sends success
 * to loadSecusess; that method stores the "result" object under GUIDE_KEY and then calls loadData
 * to fill the text views. Without the connection, loadData shows whatever was cached before. Each
 * entry click parses the cache again and passes part of it to a detail activity. The flag field
 * lets only one detail screen open per resume, and onResume rebuilds the online banner from
 * Constant.CS_TYPE and the privilege state.
 */
package com.norririx.Move_Android.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.Model.GuideBusInfo;
import com.norririx.Move_Android.Model.GuideGuiderInfo;
import com.norririx.Move_Android.Model.GuideInfo;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.AsyncTaskHttpRequest;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.SetLayoutMargin;
import com.norririx.Move_Android.Util.ToastUtil;
import com.norririx.Move_Android.Util.UnitConversionUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <pre>
 * 描述: 导游界面
 * <pre>
 */
public class GuideActivity extends BaseUmengCountActivity implements View.OnClickListener
{
    private final String TAG = GuideActivity.class.getSimpleName();

    /**
     * Shared-preferences key for the cached "result" JSON. loadSecusess writes it, and loadData
     * and every click branch read it, so all four detail screens show the last saved copy.
     */
    public static final String GUIDE_KEY = "guideInfo";

    /**
     * Relative path of the trip-info request, passed to getAllDataAndShowUI from initData.
     */
    public static final String GET_TRIP_INFO_URL = "/cs/getTripInfo";

    /**
     * Tag value put on the banner image in initLayoutOnline. Its click listener opens
     * MyPrivilegeActivity only when the tag equals this value.
     */
    public static final int GET_PRIVILEGE = 1;

    public static final int START_ONLINE = 3;

    private TextView tv_base_title_layout_title;

    private Context mContext;

    private RelativeLayout rl_guide_info_itinerary;

    private LinearLayout ll_person_center_title_back;

    private RelativeLayout rl_guide_info;

    private RelativeLayout rl_guide_activity_item_driver_info;

    private RelativeLayout rl_guide_activity_item_hotel_info;

    private ImageView iv_guide_info_itinerary_arrow;

    private RelativeLayout rl_guide_travel_info;

    private ImageView iv_guide_travel_info_hori_line;

    private LinearLayout ll_guide_travel_info_white_backgroud;

    private TextView tv_guide_travel_info;

    private ImageView iv_guide_info_itinerary_image;

    private LinearLayout ll_guide_activity_item_guide_info_descrption;

    private ImageView iv_guide_info_guide_icon;

    private LinearLayout ll_guide_activity_item_guide_info;

    private LinearLayout ll_guide_info_guide_name;

    private TextView tv_guide_info_guide_name;

    private TextView tv_guide_info_guide_phone_number;

    private ImageView iv_guide_driver_icon;

    private ImageView iv_driver_info_arrow;

    private ImageView iv_guide_hotel_icon;

    private ImageView iv_hotel_info_arrow;

    private RelativeLayout layout_relativelayout_online;

    private ImageView iv_gruide_layout_online;

    private TextView tv_gruide_layout_online;

    private RelativeLayout rl_gruide_layout_online;

    private ImageView iv_my_online_start;

    /**
     * Click gate. onResume sets it to true, and any handled entry click sets it back to false. A
     * second tap before this screen resumes again therefore starts nothing.
     */
    private boolean flag = false;

    /**
     * initView must run before initData, because loadData can run inside initData and writes into
     * views that initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_layout);

        mContext = GuideActivity.this;

        initView();
        initData();

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Re-arms the click gate when the user returns from a detail screen.
        flag = true;
        // Runs on every resume, so a change in Constant.CS_TYPE or the privilege state made while
        // another screen was on top shows up here.
        initLayoutOnline();
    }

    private void initView()
    {
        tv_base_title_layout_title = (TextView) this.findViewById(R.id.tv_base_title_layout_title);
        tv_base_title_layout_title.setText(R.string.gruide);

        ll_person_center_title_back = (LinearLayout) findViewById(R.id.ll_person_center_title_back);
        // The back control is hidden, but it still has the click listener. onClick has no case for
        // its id.
        ll_person_center_title_back.setVisibility(View.INVISIBLE);
        ll_person_center_title_back.setOnClickListener(this);

        rl_guide_info_itinerary = (RelativeLayout) findViewById(R.id.rl_guide_info_itinerary);
        rl_guide_info_itinerary.setOnClickListener(this);

        rl_guide_info = (RelativeLayout) findViewById(R.id.rl_guide_info);
        rl_guide_info.setOnClickListener(this);

        rl_guide_activity_item_driver_info = (RelativeLayout) findViewById(R.id.rl_guide_activity_item_driver_info);
        rl_guide_activity_item_driver_info.setOnClickListener(this);

        rl_guide_activity_item_hotel_info = (RelativeLayout) findViewById(R.id.rl_guide_activity_item_hotel_info);
        rl_guide_activity_item_hotel_info.setOnClickListener(this);

        rl_guide_travel_info = (RelativeLayout) findViewById(R.id.rl_guide_travel_info);

        iv_guide_travel_info_hori_line = (ImageView) findViewById(R.id.iv_guide_travel_info_hori_line);

        ll_guide_travel_info_white_backgroud = (LinearLayout) findViewById(R.id.ll_guide_travel_info_white_backgroud);

        tv_guide_travel_info = (TextView) findViewById(R.id.tv_guide_travel_info);
        // Adds extra spacing between lines of the trip title text, converted to pixels by
        // UnitConversionUtil.
        tv_guide_travel_info.setLineSpacing(UnitConversionUtil.getSizewithpx(20), 1f);

        iv_guide_info_itinerary_arrow = (ImageView) findViewById(R.id.iv_guide_info_itinerary_arrow);
        iv_guide_info_itinerary_image = (ImageView) findViewById(R.id.iv_guide_info_itinerary_image);

        ll_guide_activity_item_guide_info_descrption = (LinearLayout) findViewById(R.id.ll_guide_activity_item_guide_info_descrption);
        iv_guide_info_guide_icon = (ImageView) findViewById(R.id.iv_guide_info_guide_icon);

        ll_guide_activity_item_guide_info = (LinearLayout) findViewById(R.id.ll_guide_activity_item_guide_info);

        ll_guide_info_guide_name = (LinearLayout) findViewById(R.id.ll_guide_info_guide_name);

        iv_guide_driver_icon = (ImageView) findViewById(R.id.iv_guide_driver_icon);
        iv_driver_info_arrow = (ImageView) findViewById(R.id.iv_driver_info_arrow);

        iv_guide_hotel_icon = (ImageView) findViewById(R.id.iv_guide_hotel_icon);
        iv_hotel_info_arrow = (ImageView) findViewById(R.id.iv_hotel_info_arrow);

        tv_guide_info_guide_name = (TextView) findViewById(R.id.tv_guide_info_guide_name);
        tv_guide_info_guide_phone_number = (TextView) findViewById(R.id.tv_guide_info_guide_phone_number);

        // Sets margins and heights from code through the chained SetLayoutMargin helper. Each call
        // returns the helper, so a layout change needs updating here as well as in the XML.
        new SetLayoutMargin()

        .setRelativeLayoutMargin(iv_guide_travel_info_hori_line, 16, 30, 16, 0)
                .setHeight(iv_guide_travel_info_hori_line, 20)

                .setRelativeLayoutMargin(ll_guide_travel_info_white_backgroud, 30, 40, 30, 50)

                .setRelativeLayoutMargin(tv_guide_travel_info, 20, 30, 20, 0)

                .setLinearLayoutMargin(rl_guide_info_itinerary, 0, 20, 0, 20)
                .setRelativeLayoutMargin(iv_guide_info_itinerary_arrow, 0, 0, 16, 0)
                .setRelativeLayoutMargin(iv_guide_info_itinerary_image, 20, 0, 20, 0).setHeight(iv_guide_info_itinerary_image, 40)

                .setLinearLayoutMargin(ll_guide_activity_item_guide_info, 20, 0, 30, 0)
                .setHeight(ll_guide_activity_item_guide_info_descrption, 80)
                .setLinearLayoutMargin(iv_guide_info_guide_icon, 0, 0, 20, 0)

                .setLinearLayoutMargin(rl_guide_info, 0, 20, 0, 30)

                .setLinearLayoutMargin(ll_guide_info_guide_name, 0, 0, 0, 20)

                .setLinearLayoutMargin(rl_guide_activity_item_driver_info, 0, 40, 0, 0)
                .setHeight(rl_guide_activity_item_driver_info, 80)

                .setLinearLayoutMargin(rl_guide_activity_item_hotel_info, 0, 40, 0, 0).setHeight(rl_guide_activity_item_hotel_info, 80)

                .setRelativeLayoutMargin(iv_guide_driver_icon, 20, 0, 20, 0)
                .setRelativeLayoutMargin(iv_driver_info_arrow, 0, 0, 30, 0)

                .setRelativeLayoutMargin(iv_guide_hotel_icon, 20, 0, 20, 0)
                .setRelativeLayoutMargin(iv_hotel_info_arrow, 0, 0, 30, 0)

                .setLinearLayoutMargin(rl_guide_travel_info, 0, 0, 0, 50);

    }

    /**
     * Picks between a network refresh and showing only the cached data.
     */
    private void initData()
    {
        if (AppData.getCheckWIFI().isConnectYulehui())
        {
            JSONObject jsonObj = new JSONObject();
            // Sends an empty JSON body. The 90001 passed here is the message code that mHandler
            // routes to loadSecusess.
            getAllDataAndShowUI(jsonObj, 4, 90001, GET_TRIP_INFO_URL);

        }
        else
        {
            // Offline path: the screen shows the last cached trip data, if any.
            loadData();
        }
    }

    /**
     * Packs the body, function number, reply message code and URL path into one JSON string
     * through GsonUtil. It hands mHandler to AsyncTaskHttpRequest so that the reply arrives as a
     * Message.
     */
    private void getAllDataAndShowUI(JSONObject jsonObj, final int FuncInteger, final int handleMessageWhat, final String urlPath)
    {
        new AsyncTaskHttpRequest(GuideActivity.this, mHandler, GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(jsonObj, FuncInteger, handleMessageWhat, urlPath)));
    }

    /**
     * Keeps only the "result" object of the response. If the response is not JSON or has no
     * "result" object, a JSONException is thrown before the write, so the cache and the screen
     * stay unchanged.
     */
    private void loadSecusess(String resultStr)
    {
        JSONObject result_obj = null;
        JSONObject result;
        try
        {
            result_obj = new JSONObject(resultStr);
            result = result_obj.getJSONObject("result");
            String result_str = result.toString();
            // commit() writes synchronously, so the loadData call just after reads the new value.
            AppData.sp().edit().putString(GUIDE_KEY, result_str).commit();
            loadData();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Parses the cached JSON into GuideInfo. When parsing gives null, the three text views keep
     * their layout text.
     */
    private void loadData()
    {
        Log.d(TAG, "sp.getString = " + AppData.sp().getString(GUIDE_KEY, ""));
        GuideInfo guideInfo = GsonUtil.json2bean(AppData.sp().getString(GUIDE_KEY, ""), GuideInfo.class);
        Log.d(TAG, "guideInfo = " + guideInfo);
        if (guideInfo != null)
        {
            tv_guide_travel_info.setText(guideInfo.title);
            tv_guide_info_guide_name.setText(guideInfo.promoterName);
            tv_guide_info_guide_phone_number.setText(guideInfo.promoterMobile);
        }
    }

    /**
     * Each branch builds its extras from a new parse of the cached JSON instead of a field, so it
     * always uses the latest saved response.
     */
    @Override
    public void onClick(View v)
    {
        int tag = v.getId();
        switch (tag)
        {
            case R.id.rl_guide_info_itinerary:
                if (flag)
                {

                    GuideInfo guideInfo = GsonUtil.json2bean(AppData.sp().getString(GUIDE_KEY, ""), GuideInfo.class);
                    // Falls back to an empty GuideInfo so the intent is still built when nothing
                    // is cached. Its img list may then be null.
                    if (guideInfo == null)
                    {
                        guideInfo = new GuideInfo();
                    }
                    Intent img_intent = new Intent(GuideActivity.this, GuideImageActivity.class);
                    img_intent.putExtra("title", getResources().getString(R.string.trip_info));
                    img_intent.putParcelableArrayListExtra("imgInfo", guideInfo.img);
                    startActivity(img_intent);
                    
                }
                flag = false;
                break;
            case R.id.rl_guide_info:
                if (flag)
                {

                    GuideInfo guideInfo3 = GsonUtil.json2bean(AppData.sp().getString(GUIDE_KEY, ""), GuideInfo.class);
                    if (guideInfo3 == null)
                    {
                        guideInfo3 = new GuideInfo();
                    }
                    // Copies only the name, mobile and certificate image into the smaller
                    // GuideGuiderInfo parcel sent to the guide screen.
                    GuideGuiderInfo guideGuiderInfo = new GuideGuiderInfo();
                    guideGuiderInfo.promoterName = guideInfo3.promoterName;
                    guideGuiderInfo.promoterMobile = guideInfo3.promoterMobile;
                    guideGuiderInfo.promoterCertificateImg = guideInfo3.promoterCertificateImg;
                    Intent guide_intent = new Intent(GuideActivity.this, GuideGuiderInfoActivity.class);
                    guide_intent.putExtra("title", getResources().getString(R.string.guide_info));
                    guide_intent.putExtra("guideInfo", guideGuiderInfo);
                    startActivity(guide_intent);
                    
                }
                flag = false;
                break;
            case R.id.rl_guide_activity_item_driver_info:
                if (flag)
                {

                    GuideInfo guideInfo1 = GsonUtil.json2bean(AppData.sp().getString(GUIDE_KEY, ""), GuideInfo.class);
                    if (guideInfo1 == null)
                    {
                        guideInfo1 = new GuideInfo();
                    }
                    // The bus list is passed under GuideDriverInfoActivity's own extra keys. That
                    // screen handles a null list by showing no rows.
                    ArrayList<GuideBusInfo> busInfos = guideInfo1.bus;
                    Intent driver_intent = new Intent(GuideActivity.this, GuideDriverInfoActivity.class);
                    driver_intent.putExtra(GuideDriverInfoActivity.TITLE, getResources().getString(R.string.driver_info));
                    driver_intent.putParcelableArrayListExtra(GuideDriverInfoActivity.DRIVER_INFO, busInfos);
                    startActivity(driver_intent);
                    
                }
                flag = false;
                break;
            case R.id.rl_guide_activity_item_hotel_info:
                if (flag)
                {
                    GuideInfo guideInfo2 = GsonUtil.json2bean(AppData.sp().getString(GUIDE_KEY, ""), GuideInfo.class);
                    if (guideInfo2 == null)
                    {
                        guideInfo2 = new GuideInfo();
                    }
                    Intent hotel_intent = new Intent(GuideActivity.this, GuideHotelActivity.class);
                    hotel_intent.putExtra("title", getResources().getString(R.string.hotel_info));
                    // The hotel screen gets the whole GuideInfo object, not a single list.
                    hotel_intent.putExtra("hotelInfos", guideInfo2);
                    startActivity(hotel_intent);
                    
                }
                flag = false;
                break;
        }
    }

    /**
     * Returns the text before the first space, for example "a b" gives "a". A string with no space
     * comes back whole. time must not be null.
     */
    public String getDateFromTime(String time)
    {
        String[] time_arr = time.split(" ");
        return time_arr[0];

    }

    /**
     * Looks the banner views up again and sizes them, then sets their visibility from
     * Constant.CS_TYPE.
     */
    private void initLayoutOnline()
    {
        Log.d(TAG, "Constant.buyPrivilege() = " + Constant.buyPrivilege() + "  sp.getBoolean(Constant.LOGIN_STATION, false) = " + AppData.sp().getBoolean("login_station", false));
        layout_relativelayout_online = (RelativeLayout) this.findViewById(R.id.my_layout_relativelayout_online);
        rl_gruide_layout_online = (RelativeLayout) findViewById(R.id.rl_gruide_layout_online);
        iv_gruide_layout_online = (ImageView) findViewById(R.id.iv_gruide_layout_online);
        tv_gruide_layout_online = (TextView) findViewById(R.id.tv_gruide_layout_online);
        tv_gruide_layout_online.setLineSpacing(UnitConversionUtil.getSizewithpx(16), 1f);
        iv_my_online_start = (ImageView) findViewById(R.id.iv_my_online_start);

        new SetLayoutMargin()

        .setRelativeLayoutMargin(rl_gruide_layout_online, 20, 10, 30, 10).setSize(iv_gruide_layout_online, 90, 90)

                .setRelativeLayoutMargin(tv_gruide_layout_online, 0, 20, 80, 0).setRelativeLayoutMargin(iv_my_online_start, 0, 0, 30, 10)
                .setSize(iv_my_online_start, 90, 90)

        ;

        // For 0, the banner is hidden and the start image shown. For 1, the result depends on
        // buyPrivilege(). For 2, both are hidden. Any other value leaves visibility as the layout
        // or an earlier resume set it.
        switch (Constant.CS_TYPE)
        {

            case 0:
                layout_relativelayout_online.setVisibility(View.GONE);
                iv_my_online_start.setVisibility(View.VISIBLE);
                break;
            case 1:
                if (Constant.buyPrivilege() == false)
                {
                    iv_my_online_start.setVisibility(View.GONE);
                    layout_relativelayout_online.setVisibility(View.VISIBLE);
                    iv_gruide_layout_online.setImageResource(R.drawable.get_privater);
                    tv_gruide_layout_online.setText(R.string.guide_get_privater_opration_prompt);
                    // Only this branch sets the tag that the listener below compares against
                    // GET_PRIVILEGE.
                    iv_gruide_layout_online.setTag(GET_PRIVILEGE);
                }
                else if (Constant.buyPrivilege() == true)
                {
                    layout_relativelayout_online.setVisibility(View.GONE);
                    iv_my_online_start.setVisibility(View.VISIBLE);
                }
                // The listener is registered in case 1 whether or not the privilege is held. It
                // starts a screen only for the GET_PRIVILEGE tag.
                iv_gruide_layout_online.setOnClickListener(new View.OnClickListener()
                {
                    
                    @Override
                    public void onClick(View v)
                    {
                        int temp_tag = (Integer) v.getTag();
                        if (GET_PRIVILEGE == temp_tag)
                        {
                            Intent buy_privilege_intent = new Intent(GuideActivity.this, MyPrivilegeActivity.class);
                            startActivity(buy_privilege_intent);
                        }
                    }
                });
                break;
            case 2:
                iv_my_online_start.setVisibility(View.GONE);
                layout_relativelayout_online.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
    
    /**
     * Receives the request outcome. The response text is in the message bundle under "jsonStr",
     * and message codes other than the two below are ignored.
     */
    Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            String resultStr = msg.getData().getString("jsonStr");
            LogFactory.createLog(TAG).d("mHandler.resultStr = " + resultStr);
            LogFactory.createLog(TAG).d("msg.what = " + msg.what);
            switch (msg.what)
            {
                // request succeeded
                case 90001:
                    loadSecusess(resultStr);
                    break;

                // request failed
                case 90004:
                    showErrorMessage(resultStr);
                    break;
            }
        }
    };
    
    /**
     * Shows the server's "errorMessage" text. If the reply cannot be parsed or lacks that key, it
     * shows the generic network-error string instead.
     */
    public void showErrorMessage(String resultStr)
    {
        try
        {
            JSONObject result_json = new JSONObject(resultStr);
            String errorMessage = result_json.getString("errorMessage");
            
            ToastUtil.showToast(this, errorMessage);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ToastUtil.showToast(this, R.string.net_exception);
        }
    }

}
