/*
 * Hosts a three-tab resource pager under a header that shows Wi-Fi status, remaining free flow and
 * the user's points, and lets the user trade points for flow. onCreate builds the views and
 * requests the album category list, and the response is cached in shared preferences. onResume
 * refreshes the flow balance and the conversion ratio through a renew-lease request, and the
 * points balance through GetUserPurseInfoModel. The convert button opens a CustomDialog whose
 * listeners share the convertIntegral and iConvertRatio fields. Confirming posts an exchange
 * request, and autoConvertHandler uses its reply to update the points and ask for the flow again.
 * The ifQueryOnClick flag blocks repeated taps on the query and convert buttons until a lifecycle
 * callback, a dialog button or an activity result sets it back to true.
 */
package com.midero.lebamanager.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.Move_Android.Activity.Detail_WebViewFragment;
import com.norririx.Move_Android.Activity.Resources_PicFragment;
import com.norririx.Move_Android.Activity.Resources_QueryFragment;
import com.norririx.Move_Android.Adapter.TabPageIndiCatorAdapter;
import com.norririx.Move_Android.BaseClass.BaseUmengCountFragmentActivity;
import com.norririx.Move_Android.Fragment.Resources_VedioFragment;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.AsyncTaskHttpRequest;
import com.norririx.Move_Android.Util.CommonLog;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.CustomDialog;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.SetLayoutMargin;
import com.norririx.Move_Android.Util.ToastUtil;
import com.norririx.Move_Android.View.PagerSlidingTabStrip;
import com.external.androidquery.callback.AjaxStatus;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.model.GetUserPurseInfoModel;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own BusinessResponse listener so the wallet model can report the points balance back
 * through OnMessageResponse.
 */
@SuppressLint("ResourceAsColor")
public class ResourcesFragment extends BaseUmengCountFragmentActivity implements BusinessResponse {
    /**
     * Shared-preferences key holding the raw JSON of the last album category response whose
     * categoryList was not empty.
     */
    public  static final String SP_KEY         = "sp_key";
    private final String       TAG             = ResourcesFragment.class.getSimpleName();
    public boolean             isFling         = false;

    public ViewPager           viewPage;
    private PagerSlidingTabStrip indicator;
    private TextView           pictureTxt;
    private TextView           leftTitleText;
    private ImageButton        queryBtn;
    private TextView           rightTitleText;
    private TextView           isConnectText;
    private TextView           flowValueText;
    private TextView           integralText;
    private TextView           convertFlowBtn;

    private TabPageIndiCatorAdapter tpicAdapter;

    private String[]           TITLE           = null;
    /**
     * Remaining convertible flow in megabytes, set from a byte count in autoConvertHandler; it is
     * static, so every instance shares it.
     */
    public static int          surplusAutoConvertFlow = 0;
    /**
     * Index of the selected pager tab; the query button sends it as typeLogo and the gesture
     * listener checks it for the third tab.
     */
    private int                position;
    /**
     * Screen index of the video tab's banner, captured on each touch-down while the third tab is
     * selected.
     */
    public int                 bannerIndex;

    /**
     * Tap guard for the query and convert buttons: a click sets it to false and only later
     * callbacks set it back to true.
     */
    private boolean            ifQueryOnClick  = true;
    private GestureDetector    gestureDetector = null;

    /** 属性定义 */
    private CommonLog  commonlog   = null;
    /**
     * Points needed per unit of convertIntegral; the default of 10 holds until a renew-lease reply
     * overwrites it from the "points" field.
     */
    private int        iConvertRatio      = 10;
    private boolean    dialogShowFlag = true;
    private DialogShow             dialogShow;
    private ProgressDialog         mProgressDialogDownload;
    private CustomDialog           progressDialog    = null;//加载对话框
    /**
     * Server path for exchanging points; getCanConvertFlow sends both the real exchange and
     * isRateHandler's zero-packet request here.
     */
    private String getConvertFlowPath = "/user/exchangeInternetQuota";
    private String getRatePath        = "/im/getRate";
    public static boolean showDialogFlag = true;
    private Context context;

    /**
     * Created fresh on every onResume; the dialog listeners read and write its
     * user_purse_info.points as the current balance.
     */
    private GetUserPurseInfoModel userPurseInfoModel = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout must be set before initWin, because initWin looks up every view by id.
        setContentView(R.layout.resources_channel_layout1);
        LogFactory.createLog("jll").e("onCreate ");
        context = ResourcesFragment.this;
        // Spinner dialog shown while an exchange request runs; autoConvertHandler dismisses it
        // when any reply arrives.
        mProgressDialogDownload = new ProgressDialog(ResourcesFragment.this.context);
        mProgressDialogDownload.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialogShow = new DialogShow(ResourcesFragment.this);
        commonlog = LogFactory.createLog("ResourcesFragment");
        // The tab titles must exist before initWin, because the pager adapter is built from this
        // array.
        TITLE = new String[] { getResources().getString(R.string.game_tab_text),
                getResources().getString(R.string.app_tab_text), getResources().getString(R.string.vedio_tab_text) };

        // initWin has to run before picTitleThead, since picTitleThead writes into isConnectText,
        // which initWin assigns.
        initWin();
        // Touches reach this detector through dispatchTouchEvent, so swipes are seen on every
        // child view.
        gestureDetector = new GestureDetector(new TabHostTouch());
        View.OnTouchListener gestureListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        };
        // Runs on every create whether or not a cached list exists; onResume repeats it only while
        // the cache is empty.
        picTitleThead();
    }


    public void onBack(View v) {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Shows the connected SSID or a not-connected message, then requests the picture album
     * categories; handler caches the reply under SP_KEY.
     */
    public void picTitleThead() {
        if(AppData.getCheckWIFI().isConnectWifi()) {
            isConnectText.setText(getResources().getString(R.string.connected) + " " + AppData.getWifiManager().getConnectionInfo().getSSID());
        } else {
            isConnectText.setText(getResources().getString(R.string.wifi_not_connectted));
        }

        JSONObject jsonobj = new JSONObject();
        // The request is sent as func 3 with what code 90001, the case that handler switches on.
        new AsyncTaskHttpRequest(ResourcesFragment.this, handler, GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(jsonobj
                , 3, 90001, "/cs/pictureAlbumCategory")));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the query and convert buttons when the user returns, including after the
        // sign-in screen opened from the convert button.
        ifQueryOnClick = true;

        String str = AppData.sp().getString(ResourcesFragment.SP_KEY, null);
        // The category list is fetched again only while nothing is cached, so a response with an
        // empty list leads to a new request on each resume.
        if (AppData.sp().getString(ResourcesFragment.SP_KEY, null) == null) {
            picTitleThead();
        }
        JSONObject jsonObj1 = new JSONObject();
        try {
            // A zero flowPackets value makes this renew-lease call a balance query;
            // myHandlerInteger reads surplusFlow and the points ratio from the reply.
            jsonObj1.put("flowPackets", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new AsyncTaskHttpRequest(this, myHandlerInteger, GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(jsonObj1
                , 5, 90001, "/im/renewLease")));

        userPurseInfoModel = new GetUserPurseInfoModel(this);
        userPurseInfoModel.addResponseListener(this);
        // The reply comes back through OnMessageResponse, which fills in the points text.
        userPurseInfoModel.GetTravelInfo();
    }


    /**
     * Finds the header and pager views, sets the custom font on three text views, wires the click
     * listener and binds the tab strip to the pager.
     */
    private void initWin() {
        indicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        //子标签均摊铺开
        indicator.setShouldExpand(true);

        // Scales the tab strip height from an 88-pixel design on a 1280-pixel-high screen; a
        // 1920-pixel screen gives 1920 * 88 / 1280 = 132.
        LinearLayout.LayoutParams llTabPageIndicator = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                Constant.PHONE_SCREEN_HEIGHT * 88 / 1280);
        indicator.setLayoutParams(llTabPageIndicator);

        viewPage = (ViewPager) findViewById(R.id.pager);
        pictureTxt = (TextView) findViewById(R.id.resources_layout_picture_txt);
        leftTitleText = (TextView) findViewById(R.id.title_left_text);
        rightTitleText = (TextView) findViewById(R.id.title_right_text);
        leftTitleText.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/lanting.TTF"));
        leftTitleText.setText(getResources().getString(R.string.tab_order));
        rightTitleText.setText(getResources().getString(R.string.how_get_integeral));
        rightTitleText.setOnClickListener(onClickListener);

        isConnectText = (TextView) findViewById(R.id.is_connect_ssid);
        flowValueText = (TextView) findViewById(R.id.flow_value);
        integralText = (TextView) findViewById(R.id.integral_value);
        flowValueText.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/lanting.TTF"));
        integralText.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/lanting.TTF"));
        convertFlowBtn = (TextView) findViewById(R.id.convert_flow_btn);
        convertFlowBtn.setOnClickListener(onClickListener);

        pictureTxt.setOnClickListener(onClickListener);
        queryBtn = (ImageButton) findViewById(R.id.resources_channel_query);
        // Applies fixed size and margin values to the query button through the SetLayoutMargin
        // helper.
        new SetLayoutMargin().setLinearLayout(queryBtn, 36, 36, 0, 0, 15, 0);
        queryBtn.setOnClickListener(onClickListener);
        tpicAdapter = new TabPageIndiCatorAdapter(getSupportFragmentManager(), TITLE);
        viewPage.setAdapter(tpicAdapter);
        indicator.setViewPager(viewPage);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int positions) {}
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            // Stores the selected page for the query button and the gesture listener; both
            // branches refresh the strip and highlight the selected tab, because for page 0 the
            // index and the literal 0 are the same.
            public void onPageSelected(int positions) {
                position = positions;
                if (position > 0) {
                    indicator.notifyDataSetChanged();
                    indicator.setSelectTabTextColor(position);
                } else {
                    indicator.notifyDataSetChanged();
                    indicator.setSelectTabTextColor(0);
                }
            }
        });
    }

    /**
     * Handles the renew-lease reply: it takes the conversion ratio from "points" and formats
     * surplusFlow bytes into the header's flow text.
     */
    private Handler myHandlerInteger = new Handler() {
        public void handleMessage(Message msg) {
            String resultStr = msg.getData().getString("jsonStr");
            LogFactory.createLog("jll").e("resultStr " + resultStr);
            switch (msg.what) {
                case 90001:
                    try {
                        JSONObject resultJsonObject = new JSONObject(resultStr);
                        LogFactory.createLog("jll").e("GET_DATA " + resultStr);
                        resultJsonObject = resultJsonObject.getJSONObject("result");
                        long freeFlow = resultJsonObject.optLong("surplusFlow");
                        iConvertRatio = resultJsonObject.optInt("points");
                        LogFactory.createLog().e("strTotalFlow " + strTotalFlow);
                        // Picks the unit by size: at least 1073741824 bytes (1 GiB) shows GB, at
                        // least 1048576 shows MB, and anything smaller shows KB.
                        if (freeFlow >= 1073741824) {
                            // Rounding mode 4 is BigDecimal.ROUND_HALF_UP to two decimals;
                            // 1610612736 bytes gives 1.5 and shows as "1.5GB".
                            double f1 = new BigDecimal(freeFlow / 1073741824.0).setScale(2, 4).doubleValue();
                            strTotalFlow = f1 + "GB";
                        } else if (freeFlow >= 1048576) {
                            // Long division runs before the round, so the value is truncated:
                            // 5500000 bytes gives 5500000 / 1048576 = 5 and shows "5MB".
                            strTotalFlow = Math.round(freeFlow / 1048576) + "MB";
                        } else {
                            strTotalFlow = Math.round(freeFlow / 1024) + "KB";
                        }
                        LogFactory.createLog().e("strTotalFlow " + strTotalFlow);
                        flowValueText.setText(strTotalFlow);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Placeholder flow text kept until the first renew-lease reply replaces it.
     */
    private String strTotalFlow = "12M";

    /**
     * Caches the album category response, as the full raw JSON string, only when
     * result.categoryList has at least one entry.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            String resultStr = msg.getData().getString("jsonStr");
            JSONArray obj = (JSONArray)msg.obj;
            super.handleMessage(msg);
            switch (msg.what) {
                case 90001:
                    try {
                        JSONArray jsonresult = new JSONObject(resultStr).getJSONObject("result").getJSONArray("categoryList");
                        if(jsonresult.length() >0) {
                            AppData.sp().edit().putString(SP_KEY, resultStr).commit();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Gesture callbacks on the activity's touch stream; only the third (video) tab reacts.
     */
    private class TabHostTouch extends GestureDetector.SimpleOnGestureListener {
        public boolean onDown(MotionEvent e) {
            if (2 == position) {
                // The banner can still be null before the video fragment has built its views, so
                // the index is read only when it exists.
                if (((Resources_VedioFragment) tpicAdapter.getItem(2)).head_resoures_App_Banner == null)
                    return super.onDown(e);
                else
                    bannerIndex = ((Resources_VedioFragment) tpicAdapter.getItem(2)).head_resoures_App_Banner
                        .getCurrentScreenIndex();
            }
            return super.onDown(e);
        }

        /**
         * A left swipe counts when the start X exceeds the end X by more than 100 pixels and by
         * more than the vertical distance. For example, 400 to 250 with 30 pixels of vertical
         * drift gives 150 > 30 and 150 > 100.
         */
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            int jdz = (int) Math.abs(e1.getY() - e2.getY());
            int jdzX = (int) (e1.getX() - e2.getX());
            if (jdzX > jdz && jdzX > 100) {
                if (2 == position) {
                    Resources_VedioFragment item = (Resources_VedioFragment) tpicAdapter.getItem(2);
                    // The video fragment's isAbleRun flag decides whether the swipe opens the
                    // picture screen.
                    if (item.isAbleRun) {
                        Intent intent1 = new Intent(ResourcesFragment.this, Resources_PicFragment.class);
                        startActivity(intent1);
                    }
                }

                // Returns false in every case, so dispatchTouchEvent never turns a fling into a
                // cancel.
                return false;
            }
            return false;
        }
    }


    /**
     * 得到剩余可兑换的流量
     */
    private void getCanConvertFlow(JSONObject jsonObject, Handler mHandler, int FuncInteger, int handleMessageWhat, String urlPath) {
        new AsyncTaskHttpRequest(ResourcesFragment.this, mHandler, GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(jsonObject
                , FuncInteger, handleMessageWhat, urlPath)));
    }

    private AlertDialog alertDialog = null;

    /**
     * 对应一个按钮
     */
    private void dialogNeedBuyVideo(View.OnClickListener myOnClick) {
        // Shows a one-button message dialog and re-enables the guarded buttons at once.
        alertDialog = dialogShow.noTitleMessageStyleDailogOneButton(getResources().getString(R.string.please_connect_cs_hezi));
        ifQueryOnClick = true;
    }


    /**
     * 按钮响应函数
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.resources_layout_picture_txt:
                    Intent intent1 = new Intent(ResourcesFragment.this, Resources_PicFragment.class);
                    startActivity(intent1);
                    break;
                case R.id.resources_channel_query:
                    // The guard stops a double tap from opening two query screens;
                    // onActivityResult or a resume sets it back to true.
                    if (ifQueryOnClick) {
                        ifQueryOnClick = false;
                        Intent intent2 = new Intent(ResourcesFragment.this, Resources_QueryFragment.class);
                        // The selected tab index travels as a string extra.
                        intent2.putExtra("typeLogo", position + "");
                        startActivityForResult(intent2, 0);
                    }

                    break;
                case R.id.title_right_text:
                    Intent i =  new Intent();
                    i.setClass(ResourcesFragment.this, Detail_WebViewFragment.class);
                    i.putExtra("micro",getResources().getString(R.string.how_get_integeral));
                    i.putExtra("weburl","http://points-guide.example/k/page");
                    startActivity(i);
                    break;
                case R.id.convert_flow_btn:
                    if (ifQueryOnClick) {
                        ifQueryOnClick = false;
                        // With no stored phone or token the user is sent to sign in instead; the
                        // guard stays false until onResume sets it to true.
                        if(AppData.sp().getString("phone","").equals("")||AppData.sp().getString("token","").equals(""))
                        {
                            Intent intent=new Intent(ResourcesFragment.this, A1_SigninActivity.class);
                            startActivity(intent);
                        }else {
                            showConvertTimeDialog();
                        }
                    }

                    break;
            }

        }

    };

    /**
     * Builds and shows the conversion dialog, starting at 5 units with the remaining balance
     * already reduced by 5 * iConvertRatio.
     */
    private void showConvertTimeDialog() {
        // Each opening starts from 5 units, whatever value the previous dialog left behind.
        convertIntegral = 5;

        String leftIntegral_str = context.getResources().getString(R.string.surplus_integral)
               + (userPurseInfoModel.user_purse_info.points - convertIntegral * iConvertRatio);
        // The hint text puts the current ratio between two string resources.
        String editFlag_str =  context.getResources().getString(R.string.flag1) + iConvertRatio + context.getResources().getString(R.string.flag2);
        String editConvertIntegral_str = convertIntegral + "";

        // Cancel closes the dialog, re-enables the buttons and zeroes the shared count.
        View.OnClickListener cancelBtn_ = new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(customDialog != null){
                    customDialog.dismiss();
                    ifQueryOnClick = true;
                    convertIntegral = 0;
                }
            }
        };
        View.OnClickListener trueBtn_ = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A ratio of 0 means the server reported no exchange rate; the dialog then stays
                // open and nothing is sent.
                if(iConvertRatio == 0) {
                    Toast.makeText(getApplicationContext(), R.string.convert_fail, Toast.LENGTH_SHORT).show();
                } else {
                    if (customDialog != null) {
                        customDialog.dismiss();
                        ifQueryOnClick = true;
                        // The field is reread before the check; an empty or non-numeric field
                        // counts as 0.
                        convertIntegral = customDialog.readConvertIntegral();
                        // The long cast keeps the product from overflowing int before it is
                        // compared. With ratio 10 and 120 points, 5 units cost 50 and pass, while
                        // 13 units cost 130 and fail.
                        if ((long) convertIntegral * iConvertRatio <= userPurseInfoModel.user_purse_info.points) {
                            // Zero units passes the balance check, so it is rejected here
                            // separately.
                            if (convertIntegral > 0) {
                                // The spinner is not cancelable and stays up until
                                // autoConvertHandler receives a reply.
                                mProgressDialogDownload.setMessage("正在兑换...请稍后！");
                                mProgressDialogDownload.setCancelable(false);
                                mProgressDialogDownload.show();
                                //设置好流量包 给后台刷新下
                                JSONObject jsonObj = new JSONObject();
                                try {
                                    jsonObj.put("phone", AppData.sp().getString("phone", ""));
                                    jsonObj.put("token", AppData.sp().getString("token", ""));
                                    // The server is sent the total points to spend, not the unit
                                    // count: 5 units at ratio 10 sends 50.
                                    jsonObj.put("points", convertIntegral * iConvertRatio);
                                    jsonObj.put("createTime", System.currentTimeMillis());
                                    LogFactory.createLog("jll").e("jsonObj " + jsonObj.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The exchange reply goes to autoConvertHandler with code 90001,
                                // which stores the new balance and asks for the flow again.
                                getCanConvertFlow(jsonObj, autoConvertHandler, 5, 90001, getConvertFlowPath);
                            } else {
                                Toast.makeText(getApplicationContext(), "积分不能为0,请添加积分", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "积分不够,请下载游戏或应用赚取积分", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }
        };

        View.OnClickListener addBtn_ = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the edit field first, so text the user typed by hand becomes the base for
                // the increment.
                convertIntegral = customDialog.readConvertIntegral();

                // Allows one more unit only if the balance covers it: with ratio 10 and 120
                // points, 11 becomes 12 (left 0), while at 12 the check 130 > 120 fails and a
                // toast appears.
                if(userPurseInfoModel.user_purse_info.points >= (convertIntegral + 1) * iConvertRatio) {
                    convertIntegral = convertIntegral + 1;
                    customDialog.leftIntegral.setText(context.getResources().getString(R.string.surplus_integral)
                            + (userPurseInfoModel.user_purse_info.points - convertIntegral * iConvertRatio));

                } else {
                    ToastUtil.showToast(getApplicationContext(), "积分不够,请下载游戏或应用赚取积分");
                }
                // Writes the count back even when the increment was refused, so the field shows
                // the parsed value.
                customDialog.editConvertIntegral.setText(convertIntegral + "");
            }
        };

        View.OnClickListener reduceBtn_ = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                convertIntegral = customDialog.readConvertIntegral();
                // The count never goes below 0; at 0 the remaining text is simply recomputed with
                // a cost of zero.
                if (convertIntegral > 0) {
                    convertIntegral = convertIntegral - 1;
                    customDialog.leftIntegral.setText(context.getResources().getString(R.string.surplus_integral)
                            + (userPurseInfoModel.user_purse_info.points - convertIntegral * iConvertRatio));
                } else {
                    convertIntegral = 0;
                    customDialog.leftIntegral.setText(context.getResources().getString(R.string.surplus_integral)
                            + (userPurseInfoModel.user_purse_info.points - convertIntegral * iConvertRatio));
                }
                customDialog.editConvertIntegral.setText(convertIntegral + "");
            }
        };


        // A new dialog is built on each call; the listeners above reach it through the
        // customDialog field assigned here, before any button can be pressed.
        customDialog = new CustomDialog(this, leftIntegral_str, editFlag_str, editConvertIntegral_str,
                cancelBtn_,trueBtn_, addBtn_, reduceBtn_);
        customDialog.show();
    }

    private CustomDialog customDialog;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Feeds every touch to the gesture detector first; when the detector reports the event
        // consumed, the event is turned into a cancel before it reaches the child views.
        if (gestureDetector.onTouchEvent(event)) {
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onResumeFragments() {
        // Re-enables the guarded buttons each time the fragments resume, before the superclass
        // resumes them.
        ifQueryOnClick = true;
        super.onResumeFragments();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 0 (Activity.RESULT_CANCELED) re-enables the buttons; any other result
        // leaves the guard as it is.
        switch (resultCode) {
            case 0:
                ifQueryOnClick = true;
                break;
        }
    }

    /**
     * Unit count shared by all conversion dialog listeners; the points cost is this value times
     * iConvertRatio.
     */
    private int convertIntegral = 5;

    /**
     * Handles replies to the exchange and balance requests; it always dismisses the spinner first
     * so a reply with any code unblocks the screen.
     */
    Handler autoConvertHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String resultStr = msg.getData().getString("jsonStr");
            LogFactory.createLog("jll").e("resultStr = " + resultStr);
            dialogShowFlag = true;
            if (mProgressDialogDownload != null) {
                mProgressDialogDownload.dismiss();
            }
            switch (msg.what) {
                case 10003:
                    LogFactory.createLog("ResourcesFragment").d("Constant.GET_DATA.result = " + resultStr);
                    break;
                case 90008://刷新剩余免费流量
                    try {
                        long surplusConvertFlow = new JSONObject(resultStr).getJSONObject("result").optLong("surplusFlow");
                        // A zero balance shows a toast and returns without opening the dialog.
                        if (surplusConvertFlow == 0) {
                            ToastUtil.showToast(ResourcesFragment.this.getApplicationContext(), R.string.can_not_convert_flag);
                            return;
                        } else if (surplusConvertFlow > 0) {
                            // The byte count is cast to int and then divided twice by 1024, giving
                            // megabytes: 52428800 bytes gives 50.
                            surplusAutoConvertFlow = (int)surplusConvertFlow / 1024 / 1024;
                            showConvertTimeDialog();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 90001://刷新积分
                    try {
                        JSONObject jsob = new JSONObject(resultStr);
                        // The reply's points value becomes the new balance that later dialogs
                        // check against.
                        userPurseInfoModel.user_purse_info.points = jsob.getJSONObject("result").optInt("points");
                        LogFactory.createLog().e("userPurseInfoModel.user_purse_info.points " + userPurseInfoModel.user_purse_info.points);
                        integralText.setText("" + userPurseInfoModel.user_purse_info.points);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Asks for the flow again only while connected to the network that
                    // isConnectYulehui checks; the reply goes to myHandlerInteger.
                    if(AppData.getCheckWIFI().isConnectYulehui()) {
                        JSONObject jsonObj1 = new JSONObject();
                        try {
                            jsonObj1.put("flowPackets", 0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        new AsyncTaskHttpRequest(ResourcesFragment.this, myHandlerInteger, GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(jsonObj1
                                , 5, 90001, "/im/renewLease")));
                    }

                    break;
            }
        }
    };

    /**
     * On code 90001 it sends a zero-packet request to the exchange path, whose reply
     * autoConvertHandler handles.
     */
    private Handler isRateHandler = new Handler() {
        public void handleMessage(Message msg) {
            String resultStr = msg.getData().getString("jsonStr");
            super.handleMessage(msg);
            switch (msg.what) {
                case 90001:
                    JSONObject jsonObj1 = new JSONObject();
                    try {
                        jsonObj1.put("flowPackets", 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    getCanConvertFlow(jsonObj1, autoConvertHandler, 5, 90001, getConvertFlowPath);
                    break;
            }
        }
    };

    private boolean firstConvertFlag = false;
    private boolean firstConvertFlag1 = true;
    private boolean flag = false;

    /**
     * 钱包信息请求返回后刷新积分显示
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        LogFactory.createLog().e("jo " + jo);
        // Checks the URL so that replies to other requests sharing this listener are ignored, and
        // a null body is skipped.
        if (jo != null && url.equals(userPurseInfoModel.userPursePath)) {
            //已经正确返回了信息
            if (userPurseInfoModel.responseStatus.errorCode == 0) {
                integralText.setText("" + userPurseInfoModel.user_purse_info.points);
            }
        }
    }
}
