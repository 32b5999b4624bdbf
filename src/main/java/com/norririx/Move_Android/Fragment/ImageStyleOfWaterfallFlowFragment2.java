/*
 * Loads one category's picture albums from the server and shows them as a waterfall of cover
 * images that can be pulled to refresh. The flow runs from initData, which reads the query fields,
 * to dataRequest, which starts the request. The handler then routes the reply either to
 * getPictureChannel, which builds cover URLs and feeds them to MyScrollView, or to requestFail.
 * Header pulls repeat the request. Footer pulls only ask the scroll view to show more of the
 * albums already held. Taps on an image either open the album's detail screen, passing along the
 * albums shown so far, or ask the user to buy.
 */
package com.norririx.Move_Android.Fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norririx.Move_Android.Activity.ImageStyleDetailShowOneActvity;
import com.norririx.Move_Android.Activity.MyPrivilegeActivity;
import com.norririx.Move_Android.BaseClass.BaseFragment;
import com.norririx.Move_Android.Interface.IOnClickEvent;
import com.norririx.Move_Android.Model.ModelOfWaterfallFlowRequest;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AsyncTaskHttpRequest;
import com.norririx.Move_Android.Util.CommonLog;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.DateHelp;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.HttpHelp;
import com.norririx.Move_Android.Util.LogFactory;
import com.norririx.Move_Android.Util.UIHelper;
import com.norririx.Move_Android.Util.UnitConversionUtil;
import com.norririx.Move_Android.View.MyScrollView;
import com.norririx.Move_Android.customControls.PullToRefreshView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ImageStyleOfWaterfallFlowFragment2 extends BaseFragment implements IOnClickEvent,
                                        PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {

    private final String TAG = "ImageStyleOfWaterfallFlowFragment";
    /**
     * Query source holding categoryId, categoryName and showType; dataRequest sends nothing while
     * it is null.
     */
    private JSONObject json = null;
    private JSONObject jsonobj = null;
    private String isCategoryId;
    private String isCategoryName;
    private String isShowType;
    /**
     * Paging values copied into each request; onHeaderRefresh puts both back to these starting
     * values.
     */
    private int index = 0;
    private int fetchSize = 1000000;
    /**
     * One slot per album in the last reply, each holding the full URL of that album's first image.
     */
    private String[] imageUrls = new String[]{};
    private FragmentActivity contextFragment = null;
    /**
     * Which spinner HeaderOrFootHide closes: 100 closes the header, 200 the footer; the code here
     * only ever sets 100.
     */
    private int action = -1;
    private HttpHelp httphelp;
    private PullToRefreshView mPullToRefreshView;
    private CommonLog commonLog;
    private DialogShow dialogShow;
    /**
     * Tap gate so one tap opens at most one detail screen or dialog; ClikcEventDeal clears it,
     * while onResume and the dialog's cancel button set it again.
     */
    private boolean enterFlag = true;
    /**
     * The whole "result" array of the last successful reply, shared by getPictureChannel, which
     * fills it, and getDetailShowDataByPage, which reads it.
     */
    private JSONArray jsonresultIIArr;
    private MyScrollView scrollWaterfall;
    private TextView noMoreData;
    private View waterfallview;
    private int spacing5;
    private int spacing10;
    /**
     * Leaves json null, so initData stops at the categoryId lookup and no request is made.
     */
    public ImageStyleOfWaterfallFlowFragment2() {
        super();
    }

    public ImageStyleOfWaterfallFlowFragment2(JSONObject jsons) {
        super();
        this.json = jsons;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Failure messages may carry no "jsonStr", so resultStr can be null; it is logged
            // before the code is checked.
            String resultStr = msg.getData().getString("jsonStr");
            LogFactory.createLog().e("ImageStyleOfWaterfall_resultStr " + resultStr);
            super.handleMessage(msg);
            // 90001 carries the album list; the other codes are request failures
            switch (msg.what) {
                case 10003:
                    requestFail();
                    break;
                case 90001:
                    getPictureChannel(resultStr);
                    // Runs after parsing, so the spinner stops only once the new images have been
                    // handed to the scroll view.
                    HeaderOrFootHide();
                    break;
                case 90004:
                    requestFail();
                    break;
                case 90006:
                    requestFail();
                    break;
                default:
                    break;
            }
        }
    };

    private void requestFail() {
        // Closes the header and footer spinners and shows the no-data text for every failure code.
        mPullToRefreshView.onHeaderRefreshComplete();
        mPullToRefreshView.onFooterRefreshComplete();
        noMoreData.setVisibility(View.VISIBLE);
        if (null != noMoreData) {
            if (null != contextFragment.getResources()) {
                noMoreData.setText(contextFragment.getResources().getString(R.string.no_data1));
            }
        }
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_waterfall_old, null);
        mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setLastUpdated(DateHelp.getCurrentTime());
        noMoreData = (TextView) view.findViewById(R.id.image_waterfall_nomoredata);
        scrollWaterfall = (MyScrollView) view.findViewById(R.id.my_scroll_view);
        // The scroll view calls ClikcEventDeal on image taps and is given the no-data text so it
        // can show that text itself.
        scrollWaterfall.setIOnClickEvent(this);
        scrollWaterfall.noMoreDataTxt = noMoreData;
        waterfallview = view.findViewById(R.id.waterfall_view);
        return view;
    }

    @Override
    public void initData(FragmentActivity contextFragment) {
        try {
            // Depends on initView having run first, because the steps below set layout params on
            // views found there.
            this.contextFragment = contextFragment;
            httphelp = new HttpHelp(contextFragment);
            dialogShow = new DialogShow(contextFragment);
            commonLog = LogFactory.createLog(TAG);
            spacing5 = UIHelper.resolutionRatioConversion(contextFragment, 5);
            // This one value is both the scroll view's left and right margin and the width of
            // waterfallview.
            spacing10 = UnitConversionUtil.getSizewithpx(20);
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT ,LinearLayout.LayoutParams.WRAP_CONTENT );
            ll.setMargins(spacing10, 0, spacing10, 0);
            scrollWaterfall.setLayoutParams(ll);
            LinearLayout.LayoutParams llview = new LinearLayout.LayoutParams(spacing10, LinearLayout.LayoutParams.MATCH_PARENT );
            waterfallview.setLayoutParams(llview);
            // Gives the pull view a direct reference back to this fragment.
            mPullToRefreshView.fragment2 = this;
            // The literal "null" counts as absent, because getString returns "null" for a JSON
            // null; either way the field becomes "".
            isCategoryId = json.has("categoryId") && !"null".equals(json.getString("categoryId")) ? json.getString("categoryId") : "";
            isCategoryName = json.has("categoryName") && !"null".equals(json.getString("categoryName")) ? json.getString("categoryName") : "";
            isShowType = json.has("showType") && !"null".equals(json.getString("showType")) ? json.getString("showType") : "";
            // Marks this first load as a header load, so its reply closes the header spinner.
            action = 100;
            dataRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the dialog in needBuyDialog so both button listeners can dismiss it.
     */
    private void dialogNeedBuyPicture(View.OnClickListener onClick,View.OnClickListener onCancleClickListener){
        needBuyDialog = dialogShow.noTitleConfirmStyleDailogs(getResources().getString(R.string.picture_need_buy_flag), onClick, onCancleClickListener);
    }

    private void dataRequest() {
        try {
            if (json != null) {
                ModelOfWaterfallFlowRequest mwfr = new ModelOfWaterfallFlowRequest(isCategoryId, null, index, fetchSize, isShowType);
                // The 90001 passed here is the code the handler matches to parse the album list;
                // any other code ends in requestFail.
                new AsyncTaskHttpRequest(this, handler,
                        GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(GsonUtil.bean2jsonObject(mwfr), 3, 90001, "/cs/findPictureAlbums")));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Purchase prompt, created on a tap when the user may not open the picture.
     */
    private AlertDialog needBuyDialog = null;
    @Override
    public void ClikcEventDeal(View view) {
        if(enterFlag){
            enterFlag = false;
        // Opens the album directly when pictures are bought or CS_TYPE equals INTERNET_TYPE;
        // otherwise it shows the purchase dialog.
        if (Constant.PICTURE_IS_BUY == 1 || Constant.CS_TYPE == Constant.INTERNET_TYPE) {
            if (view != null) {
                // The tag is split on "_" into id, second part and name, so "12_a_Sea" gives ids
                // "12" and name "Sea"; a name with its own underscore keeps only the part before
                // it.
                String clickData = view.getTag(R.string.image_data).toString();
                if (!"__".equals(clickData)) {
                    String[] arr = clickData.split("_");
                    String ids = "";
                    String s = "";
                    String name = "";
                    if (arr.length > 0) {
                        ids = arr[0];
                    }
                    if (arr.length > 1) {
                        s = arr[1];
                    }
                    if (arr.length > 2) {
                        name = arr[2];
                    }
                    Intent intent = new Intent(getActivity(), ImageStyleDetailShowOneActvity.class);
                    intent.putExtra("albumId", ids);
                    intent.putExtra("isBuy", Constant.PICTURE_IS_BUY);
                    intent.putExtra("name", name);
                    // Passes along only the albums the scroll view has loaded so far, as a JSON
                    // string.
                    intent.putExtra("parentData", getDetailShowDataByPage().toString());
                    getActivity().startActivity(intent);
                }
            }
        }else{
                // Confirm does not reopen the gate; onResume does that when the user comes back
                // from the privilege screen.
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            needBuyDialog.dismiss();
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), MyPrivilegeActivity.class);
                            getActivity().startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                View.OnClickListener onCancleClickListener = new View.OnClickListener() {
                    public void onClick(View v) {
                        if (needBuyDialog != null) {
                            needBuyDialog.dismiss();
                        }
                        // Reopens the gate, since no new screen will trigger onResume.
                        enterFlag = true;
                    }
                };
                dialogNeedBuyPicture(onClickListener, onCancleClickListener);
            }
        }
    }

    @Override
    public void onResume() {
        // Lets taps work again after returning from the detail or privilege screen.
        enterFlag = true;
        super.onResume();
    }

    /**
     * Copies the first getLoadingCount albums of the last reply, so 30 albums with a count of 10
     * yield 10 objects. Before any reply the null array throws, and the catch returns the empty
     * array. If the count exceeds the albums held, the copy stops at the last one.
     */
    public JSONArray getDetailShowDataByPage() {
        JSONArray isArr = new JSONArray();
        try {
            if (jsonresultIIArr.length() > 0) {
                int pageCount = scrollWaterfall.getLoadingCount();
                for (int i = 0; i < pageCount; i++) {
                    isArr.put(jsonresultIIArr.getJSONObject(i));
                }
            }
       }catch (Exception e) {
            e.printStackTrace();
        }
        return isArr;
    }

    public void getPictureChannel(String getPictureChannelStr) {
        try {
            // Replaces the previous result wholesale rather than appending to it.
            jsonresultIIArr = new JSONObject(getPictureChannelStr).getJSONArray("result");
            if(jsonresultIIArr.length()>0) {
                // An album whose "imgs" is empty leaves a null slot at its position.
                imageUrls = new String[jsonresultIIArr.length()];
                for (int i = 0; i <jsonresultIIArr.length(); i++) {
                    JSONArray arr = jsonresultIIArr.getJSONObject(i).getJSONArray("imgs");
                    if(arr.length()>0) {
                        String imageurl = arr.getJSONObject(0).getString("imageUrl");
                        String height = arr.getJSONObject(0).getString("height");
                        imageUrls[i]=Constant.HOST_PIC +imageurl;
                    }
                }
                // Both arrays go together so each image keeps the position of its album; an empty
                // result passes nothing and the current waterfall stays as it is.
                scrollWaterfall.loadMoreImages(imageUrls, jsonresultIIArr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        scrollWaterfall.onDestroy();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Makes no network call: the scroll view shows more of the images it already holds, and
        // the footer closes at once.
        scrollWaterfall.loadMoreImages();
        mPullToRefreshView.onFooterRefreshComplete();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Goes back to the first page and marks a header load, so the reply closes the header
        // spinner.
        action = 100;
        index = 0;
        fetchSize = 1000000;
        dataRequest();
    }

    /**
     * Called after a successful parse to close whichever spinner the current action opened.
     */
    public void HeaderOrFootHide() {
        switch (action) {
            case 100:
                LogFactory.createLog("CLN").e("pull_refresh");
                // Sets the header's last-updated label to the current time, then closes the
                // header.
                mPullToRefreshView.onHeaderRefreshComplete("\u66f4\u65b0\u4e8e:" + DateHelp.getCurrentTime());
                mPullToRefreshView.onHeaderRefreshComplete();
                break;
            case 200:
                LogFactory.createLog("CLN").e("pull_to_refresh");
                mPullToRefreshView.onFooterRefreshComplete();
                break;
            default:
                break;
        }
    }

    /**
     * Asks the scroll view whether more images are left to show.
     */
    public boolean ifMoreDataFun(){
        return scrollWaterfall.ifMoreDataFunc();
    }

}
