/*
 * Shows one photo album as a horizontally scrolling image banner, and lets a horizontal fling past
 * the first or last image switch to the neighbouring album in a list passed in through the intent.
 * onCreate reads the extras, builds the layout, finds the album's index in that list and requests
 * its images; the handler takes each reply by its request code, builds the banner, then preloads
 * the previous and next albums. dispatchTouchEvent feeds every touch to a gesture detector whose
 * fling handler swaps the shown album for a preloaded neighbour. A broadcast receiver, registered
 * in onResume and removed in onPause, keeps the page counter and text in step with the banner.
 * jsonresult, jsonresultUp, jsonresultDown, positons and currentScreen are shared by all of these.
 */
package com.norririx.Move_Android.Activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.Move_Android.BaseClass.BaseUmengCountFragmentActivity;
import com.norririx.Move_Android.Logic.Login;
import com.norririx.Move_Android.Logic.Register;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.AsyncTaskHttpRequest;
import com.norririx.Move_Android.Util.BannerLayout;
import com.norririx.Move_Android.Util.Constant;
import com.norririx.Move_Android.Util.DialogShow;
import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.HttpHelp;
import com.norririx.Move_Android.Util.JsonUtil;
import com.norririx.Move_Android.Util.ResolveData;
import com.norririx.Move_Android.Util.SetLayoutMargin;
import com.norririx.Move_Android.View.PicPopupWindow;
import com.norririx.Move_Android.View.ZoomableImageView;
import com.norririx.Move_Android.afinal.FinalBitmap;
import com.norririx.Move_Android.customControls.SelectPicPopupWindow;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageStyleDetailShowTwoActvity extends BaseUmengCountFragmentActivity {
    private Dialog settingDialog = null;//弹出框
    private String getStr,getStrUp,getStrDown,getLoginStr,getRecommendsStr, getTicketStr;//获取的对象
    /**
     * Titles of the neighbouring albums, taken from the "phrase" field of their entries in
     * arrAllData during preloading and shown when a fling switches album.
     */
    private String jsonresultUpNmae, jsonresultDownNmae;//向上滑动和向下滑动相册名
    private final int GET_DATA_UP = 80001;//获取上一条九宫图数据
    private final int GET_DATA_DOWN = 100001;//获取下一条九宫图数据
    private final int GET_DATA = 900001;//获取当前播放数据
    private Context context;//上下文
    private String errorMessageStr = "";//错误信息
    private JSONObject jsonObj;//JsonObject对象
    private String registerResultStr;//注册结果
    private Register register ;//注册类
    private HttpHelp httphelp ;//网络类
    private LinearLayout titleLinearLayout ,back_image_lin, bottom_column_linear;// 顶部布局
    private BannerLayout bl;// 图片滚动
    private FinalBitmap finalBitmap ; //加载网络图片使用
    /**
     * jsonresult holds the images of the album on screen; the Up and Down arrays hold the
     * preloaded previous and next albums and are null until their replies arrive.
     */
    private JSONArray jsonresult, jsonresultUp, jsonresultDown;//json对象
    private Login login ; //登录类
    private ResolveData resolveData;//解析类
    /**
     * Index of the shown album within arrAllData; flings move it by one and preloading reads the
     * entries on either side of it.
     */
    private int positons;//查询相册id , 获得点击位置
    /**
     * currentScreen is only written by BannerReceiver from the banner's reported index, so fling
     * checks see the last position that was broadcast.
     */
    private int currentScreen = 0, bannerCount = 0, isBuy;//当前 ， 总共
    private BannerReceiver bannerReceiver;//回调
    private TextView image_style_title,recommend_Tittle_text1 ,recommend_Tittle_textSymbol, tittleTextView;
    private TextView contentTextView, no_data_text, pointView;//介绍
    private boolean isShowTitleAndBottomColumn = true;;//判断是否显示标题和底部栏
    private TextView[] pointViews;//下标数组
    private GestureDetector gestureDetector;
    private SelectPicPopupWindow sppw ;//对话框
    private String albumId;//相册ID
    private ScrollView buttom_column_scroll = null;//底部布局
    private DialogShow dialogShow = null; //对话框工具
    /**
     * Album list parsed from the "jsonarr" extra; each entry is read for "albumId" and "phrase",
     * and the preload step also reads "price".
     */
    private JSONArray arrAllData = null;//传进来的json数据
    private final int NO_NEXT = 0;
    /**
     * Order matters here: context must be set before winInit, because FinalBitmap.create uses it.
     * Any exception, such as a malformed "jsonarr" string, jumps to the catch and skips all
     * remaining setup, including the first request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            // A missing or empty albumId becomes "", and requestDataFunc then shows the
            // abnormal-data toast instead of sending a request.
            this.albumId = getIntent().getStringExtra("albumId") != null && !"".equals(getIntent().getStringExtra("albumId")) ? getIntent().getStringExtra("albumId") : "";
            this.isBuy =  getIntent().getIntExtra("isBuy",0);
            String name = getIntent().getStringExtra("name") != null && !"".equals(getIntent().getStringExtra("name")) ?
                    getIntent().getStringExtra("name") : "";
            this.arrAllData = getIntent().getStringExtra("jsonarr") != null && !"".equals(getIntent().getStringExtra("jsonarr")) ? new JSONArray(getIntent().getStringExtra("jsonarr")) : new JSONArray();
            // Defaults to -1; getAlbumPositon overwrites it when albumId is found in arrAllData.
            this.positons = getIntent().getIntExtra("position",-1);
            context = this;
            this.winInit() ; //初始化布局
            this.getAlbumPositon();
            this.httphelp = new HttpHelp(this);
            this.dialogShow = new DialogShow(this);
            image_style_title.setText(name);//设置标题
            // The detector is driven from dispatchTouchEvent, so flings are seen anywhere in the
            // window.
            gestureDetector = new GestureDetector(new ImageCutoverTouch());
            View.OnTouchListener gestureListener = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return gestureDetector.onTouchEvent(event);
                }
            };
            bl.removeAllViews();
            this.jsonresult = new JSONArray(); //初始化当前
            // 90001 is the code the handler's first case parses into the shown album.
            requestDataFunc(this.albumId, this.isBuy, 90001);//请求当前数据
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sizes are derived from the display: on a 1920 px tall screen the title bar becomes 1920/15 =
     * 128 px and the bottom scroll area 1920/7 = 274 px.
     */
    private void winInit() {
        setContentView(R.layout.image_style_detail_show_two);// 设置View
        titleLinearLayout = (LinearLayout) findViewById(R.id.title_frame);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getWindowManager().getDefaultDisplay().getHeight()/15);
        titleLinearLayout.setLayoutParams(lp);
        bottom_column_linear = (LinearLayout) findViewById(R.id.bottom_column_linear);
        buttom_column_scroll = (ScrollView) findViewById(R.id.buttom_column_scroll) ;
        LinearLayout.LayoutParams llscroll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getWindowManager().getDefaultDisplay().getHeight()/7);
        buttom_column_scroll.setLayoutParams(llscroll);
        finalBitmap = FinalBitmap.create(context); // 初始化FinalBitmap模块
        back_image_lin = (LinearLayout)findViewById(R.id.ll_person_center_title_back);
        back_image_lin.setOnClickListener(onClickLin);
        image_style_title = (TextView)findViewById(R.id.tv_base_title_layout_title);
        // Caps the title at three quarters of the screen width, for example 540 px on a 720 px
        // wide screen.
        new SetLayoutMargin().setWidth(image_style_title, Constant.PHONE_SCREEN_WIDTH*3/4); //设置标题宽度
        bl = (BannerLayout) findViewById(R.id.recommend_Banner); // 图片滚动
        bl.stopScroll();
        no_data_text = (TextView) findViewById(R.id.image_style_detail_tow_no_data_text);
        recommend_Tittle_textSymbol = (TextView) findViewById(R.id.image_style_detail_textSymbol);
        tittleTextView = (TextView) findViewById(R.id.recommend_Tittle_text); //数字
        recommend_Tittle_text1 = (TextView) findViewById(R.id.recommend_Tittle_text1);
        this.contentTextView = (TextView) findViewById(R.id.recommend_Content_text); //显示内容
        new SetLayoutMargin().setHeight(bottom_column_linear, 88*3); //用比例来固定设置位置
        bl.setOnItemClickListener(new BannerLayout.OnItemClickListener() {
            @Override
            public void onClick(int position, View childview) {
                try{
                    //弹出全屏展示界面
                    PicPopupWindow picPopupWindow = new PicPopupWindow(ImageStyleDetailShowTwoActvity.this, R.layout.popup_window_layout, 1);
                    // The popup reads the image URL for the tapped position from jsonresult, so it
                    // always enlarges an image of the album now on screen.
                    ZoomableImageView imageView = (ZoomableImageView) picPopupWindow.mView.findViewById(R.id.zoom_view);
                    setViewBitmap(jsonresult , imageView, position); //设置放大图片
                    imageView.setOnClick(picPopupWindow);
                    picPopupWindow.showPopupWindow();
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Throws JSONException when viewId is outside the array. A missing key and the literal string
     * "null" both give an empty URL, and then no image is loaded.
     */
    public void setViewBitmap(JSONArray aRecommendModelList , View blImage, int viewId)throws JSONException {
        JSONObject obj = aRecommendModelList.getJSONObject(viewId);
        String  urlImg = obj.has("imageUrl") && !"null".equals(obj.getString("imageUrl")) ?
                obj.getString("imageUrl") : "";
        if(!"".equals(urlImg))finalBitmap.display(blImage, Constant.HOST_PIC + urlImg); //加载网络图片
    }

    /**
     * 请求当前数据
     */
    private void requestDataFunc(String albumId, int isBuy, int handlerSuccess){
        // Posts albumId and isBuy to "/cs/pictureAlbum" with the given code; the handler's cases
        // use these same codes (90001, GET_DATA_UP, GET_DATA_DOWN), so the caller's choice decides
        // which array the reply fills.
        try{
            if(!"".equals(albumId) && !"".equals(isBuy)){
                jsonObj = new JSONObject();
                jsonObj.put("albumId", albumId);
                jsonObj.put("isBuy", isBuy);
                new AsyncTaskHttpRequest(this, handler, GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(jsonObj,
                        4, handlerSuccess, "/cs/pictureAlbum")));
            }else{
                Toast.makeText(this, getResources().getString(R.string.abnormal_data), Toast.LENGTH_LONG).show();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 预加载上一个和下一个相册的数据
     */
    private void preloadPageUpOrDown(){
        // Clears both neighbours first, so a fling made before the new replies arrive finds null
        // and falls back to the no-data placeholder.
        try{
            jsonresultUp = null;
            jsonresultDown = null;
            // Example with 3 albums: at position 1 both index 2 (down) and index 0 (up) are
            // requested, at position 2 only index 1, and at position 0 only index 1.
            if(arrAllData.length() > 1 && arrAllData.length() - 1 != this.positons){
                int albumIdPositionDown = this.positons + 1 ;
                JSONObject objDown = arrAllData.getJSONObject(albumIdPositionDown);
                String albumidDown = objDown.getString("albumId");
                jsonresultDownNmae =  objDown.getString("phrase");
                if(objDown.getInt("price") > 0){
                }
                requestDataFunc(albumidDown, this.isBuy, GET_DATA_DOWN); //预加载下一个相册
            }
            if(this.positons != 0){
                int albumIdPositionUp = this.positons - 1 ;
                JSONObject objUp = arrAllData.getJSONObject(albumIdPositionUp);
                String albumidUp = objUp.getString("albumId");
                jsonresultUpNmae =  objUp.getString("phrase");
                if(objUp.getInt("price") > 0){
                }
                requestDataFunc(albumidUp, this.isBuy, GET_DATA_UP); //预加载上一个相册
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            // 获取消息
            Bundle b = msg.getData();
            // The JSON string is read for every message but only parsed in the success cases;
            // 90004 and 90006 just show the failure toast.
            String resultStr = b.getString("jsonStr");
            super.handleMessage(msg);
            switch (msg.what) {
                case 90001:
                    try {
                        JSONObject json = new JSONObject(resultStr);
                        // If "result" is missing, getJSONArray throws, jsonresult keeps its old
                        // value and the neighbours are not preloaded.
                        jsonresult = json.getJSONArray("result");
                        if(jsonresult.length() > 0 ){
                            buildRecommendView(jsonresult);//创建界面
                            no_data_text.setVisibility(View.GONE);
                            recommend_Tittle_textSymbol.setVisibility(View.VISIBLE);
                        }else{
                            no_data_text.setVisibility(View.VISIBLE);
                            recommend_Tittle_textSymbol.setVisibility(View.GONE);
                        }
                        // Preloading is chained to the first reply, so neighbours are only fetched
                        // once the current album has loaded.
                        preloadPageUpOrDown();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case GET_DATA_UP:
                    try{
                        JSONObject json = new JSONObject(resultStr);
                        jsonresultUp = JsonUtil.GetJsonItemDataToJsonArr(json , "result");
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    break;
                case GET_DATA_DOWN:
                    try{
                        JSONObject json = new JSONObject(resultStr);
                        jsonresultDown = JsonUtil.GetJsonItemDataToJsonArr(json , "result");
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 90004:
                    Toast.makeText(context, R.string.get_data_fail, Toast.LENGTH_SHORT).show();
                    break;
                case 90006:
                    Toast.makeText(context, R.string.get_data_fail, Toast.LENGTH_SHORT).show();
                    break;
            }
        }

    };

    /**
     * 创建界面
     */
    private void buildRecommendView(JSONArray aRecommendModelList) {
        // Appends one ImageView per item to the banner without clearing it first, so callers
        // remove the old views beforehand.
        try {
            int count = aRecommendModelList.length();
            pointViews = new TextView[count];
            // Each image is the display height minus 300 px tall, for example 1620 px on a 1920 px
            // screen.
            int height = getWindowManager().getDefaultDisplay().getHeight()-300;
            for (int i = 0; i < count; i++) {
                ImageView blImage = new ImageView(context);
                blImage.setId(i);
                blImage.setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, height));
                blImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                blImage.setImageResource(R.drawable.image_exception_small); // 设置图片加载默认

                bl.addView(blImage);
                // 加入图片
                JSONObject obj = aRecommendModelList.getJSONObject(i);
                // Items missing "imageUrl", or with "null", keep the placeholder drawable.
                String  urlImg = obj.has("imageUrl") && !"null".equals(obj.getString("imageUrl")) ?
                        obj.getString("imageUrl") : "";
                String nodata = obj.has("noData") && !"null".equals(obj.getString("noData")) ?
                        obj.getString("noData") : "";
                // An item with a "noData" value, such as the placeholder a fling inserts, hides
                // its image and the page counter and shows the no-data text. Because these shared
                // labels are set inside the loop, the last item decides their final state.
                if("".equals(nodata)){
                    no_data_text.setVisibility(View.GONE);
                    blImage.setVisibility(View.VISIBLE);
                    recommend_Tittle_textSymbol.setVisibility(View.VISIBLE);
                    tittleTextView.setVisibility(View.VISIBLE);
                    recommend_Tittle_text1.setVisibility(View.VISIBLE);
                }else{
                    no_data_text.setVisibility(View.VISIBLE);
                    blImage.setVisibility(View.GONE);
                    recommend_Tittle_textSymbol.setVisibility(View.GONE);
                    tittleTextView.setVisibility(View.GONE);
                    recommend_Tittle_text1.setVisibility(View.GONE);
                }
                if(!"".equals(urlImg))finalBitmap.display(blImage, Constant.HOST_PIC + urlImg); //加载网络图片
            }
            // 初始化指示点
            for (int i = 0; i < count; i++) {
                pointView = new TextView(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(10, 10);
                lp.setMargins(0, 0, 10, 0);
                pointView.setLayoutParams(lp);
                pointViews[i] = pointView;
                // The selected dot uses currentScreen as it stands, since nothing here resets it
                // when the album changes.
                if (i == currentScreen) {
                    pointViews[i]
                            .setBackgroundResource(R.drawable.radio_sel);
                } else {
                    pointViews[i].setBackgroundResource(R.drawable.radio);
                }
            }
            // 显示第一张的页码和简介
            if(aRecommendModelList.length() > 0){
                // Starts the counter at "1" of the total and shows the first item's "phrase";
                // BannerReceiver later rewrites these from the scroll position, using "introduce"
                // instead.
                tittleTextView.setText("1");
                recommend_Tittle_text1.setText("" + aRecommendModelList.length());
                JSONObject objs = aRecommendModelList.getJSONObject(0);
                String  pIntroduce = objs.has("phrase") && !"null".equals(objs.getString("phrase")) ?
                        objs.getString("phrase") : "";
                contentTextView.setText(pIntroduce);
            }
            bl.stopScroll();//停止滚动
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取点击相册在json得中位置
     */
    private void getAlbumPositon(){
        // Scans the whole list and keeps the last matching index, so with duplicate ids the later
        // entry wins. With no match, positons keeps the "position" extra.
        try{
            if(!"".equals(this.albumId) && this.arrAllData.length() > 0){
                for (int i = 0; i < arrAllData.length(); i++) {
                    String albumIdStr = arrAllData.getJSONObject(i).getString("albumId");
                    if(this.albumId.equals(albumIdStr)){
                        this.positons = i;
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows the network-exception dialog through DialogShow with the Wi-Fi warning text and hint.
     */
    private void dialog() { //设置网络窗口
        dialogShow.checkWiFiDialog(getResources().getString(R.string.wifi_connect_exception), getResources().getString(R.string.dialog_hint));
    }

    /**
     * Only cancels an existing settingDialog when the connection check passes and never creates
     * one here. Every resume registers a fresh receiver, which onPause must unregister.
     */
    @Override
    public void onResume() {
        if (AppData.getCheckWIFI().isConnectYulehui()) {
            if (settingDialog != null) {
                settingDialog.cancel();
                settingDialog = null;
            }
        }
        bannerReceiver = new BannerReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.norririx.MoveStation_Android.Util.BannerLayout.Scroll");
        registerReceiver(bannerReceiver, filter);
        super.onResume();
    }

    /**
     * Unregisters the receiver created in the matching onResume; scroll broadcasts are ignored
     * while the activity is paused.
     */
    @Override
    public void onPause() {
        unregisterReceiver(bannerReceiver);
        super.onPause();
    }

    private class ImageCutoverTouch extends GestureDetector.SimpleOnGestureListener {

        /**
         * jdz is the absolute vertical travel and jdzX the signed horizontal travel from start to
         * end, with positive values meaning leftward.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            try{
                int i = ((Constant.PHONE_SCREEN_WIDTH * 320) / 720)+50;
                int jdz = (int)Math.abs(e1.getY()-e2.getY()) ;
                int jdzX =  (int)(e1.getX()-e2.getX());
                if (e1.getY()-e2.getY() < Constant.PHONE_SCREEN_HEIGHT/8||e2.getY()-e1.getY() < Constant.PHONE_SCREEN_HEIGHT/8) {
                    // A rightward fling of at least 100 px, with more horizontal than vertical
                    // travel, goes back to the previous album.
                    if(e2.getX()-e1.getX()>=100 && Math.abs(jdzX) > jdz){//向右滑动，显示上一个相册
                        // An empty or not-yet-loaded neighbour is replaced by one
                        // {"noData":"true"} item, so the banner shows the no-data text instead of
                        // nothing.
                        if(null == jsonresultUp || jsonresultUp.length() == 0){
                            jsonresultUp = new JSONArray();
                            JSONObject isobj = new JSONObject();
                            isobj.put("noData", "true") ;
                            jsonresultUp.put(isobj);
                        }
                        // The switch happens only when there is a previous album and the first
                        // image is on screen; otherwise the fling just scrolls within the album.
                        if(positons != 0 && currentScreen == 0){
                            bl.stopScroll();
                            bl.removeAllViews();
                            positons-- ;
                            // The banner is sized to the whole previous album and opened on its
                            // last image: 9 images on a 720 px screen give init(9*720+50 = 6530)
                            // and screen index 8.
                            bl.init(jsonresultUp.length() * Constant.PHONE_SCREEN_WIDTH+50);
                            bl.setCurrentScreenIndex(jsonresultUp.length()-1);
                            image_style_title.setText(jsonresultUpNmae);//设置标题
                            buildRecommendView(jsonresultUp);//创建界面
                            if(jsonresultUp.length() > 0)bl.setScrollToScreen(jsonresultUp.length()-1);//跳转至当前screen
                            jsonresult = jsonresultUp;
                            preloadPageUpOrDown();
                        }
                        // Returns true even when no switch happened, which makes
                        // dispatchTouchEvent cancel the gesture.
                        return true;
                    }else if(e1.getX()-e2.getX()>=100 && Math.abs(jdzX) > jdz){//向左滑动，显示下一个相册
                        if(null == jsonresultDown || jsonresultDown.length() == 0){
                            jsonresultDown = new JSONArray();
                            JSONObject isobj = new JSONObject();
                            isobj.put("noData", "true") ;
                            jsonresultDown.put(isobj);
                        }
                        // Requires a next album and the last image on screen: with 9 images shown,
                        // currentScreen must be 8; with an empty album it must be 0.
                        if(jsonresultDown.length() > 0 && arrAllData.length() - 1 != positons && currentScreen == (0==jsonresult.length()?0:jsonresult.length()-1)){
                            bl.stopScroll();
                            bl.removeAllViews();
                            positons++ ;
                            // The next album opens on its first image, so the banner is reset to
                            // offset 0.
                            bl.init(0);
                            image_style_title.setText(jsonresultDownNmae);//设置标题
                            buildRecommendView(jsonresultDown);//创建界面
                            bl.setScrollToScreen(0);//跳转至当前screen
                            jsonresult = jsonresultDown;
                            preloadPageUpOrDown();
                        }
                        return true;
                    }
                }
            }catch(Exception dfs){
                dfs.printStackTrace();
            }
            return false;
        }

    }


    /**
     * Every touch passes through the gesture detector first; when it reports a handled fling, the
     * event becomes ACTION_CANCEL so the banner and other children drop it rather than act on it
     * too.
     */
    @SuppressWarnings("unused")
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Listens for the banner's scroll broadcast; it is the only place that updates currentScreen.
     */
    public class BannerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                if (intent.getAction().equals(
                        "com.norririx.MoveStation_Android.Util.BannerLayout.Scroll")) {
                    // At banner index 2 of a 9-image album the counter reads "3" and the total
                    // "9". An index beyond jsonresult throws, is caught, and leaves the text
                    // unchanged.
                    currentScreen = bl.getCurrentScreenIndex();
                    bannerCount = jsonresult.length() ;
                    tittleTextView.setText((currentScreen + 1) + "");
                    recommend_Tittle_text1.setText(bannerCount + "");
                    JSONObject objs = jsonresult.getJSONObject(currentScreen);
                    String  pIntroduce = objs.has("introduce") && !"null".equals(objs.getString("introduce")) ?
                            objs.getString("introduce") : "";
                    // The text comes from the "introduce" key and is given a fixed indent prefix.
                    contentTextView.setText("　　　" + pIntroduce);
                    bl.stopScroll() ;
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 供对话框按钮监听器访问弹出窗口
     */
    static SelectPicPopupWindow getSppw(ImageStyleDetailShowTwoActvity activity) {
        // Static accessor that lets the listener classes reach the activity's sppw field as it
        // stands.
        return activity.sppw;
    }

    /**
     * Dialog button listener that marks the popup closed by calling setClosed(true).
     */
    private class setClosedTrueListener implements DialogInterface.OnClickListener {
        final ImageStyleDetailShowTwoActvity activity;

        setClosedTrueListener(ImageStyleDetailShowTwoActvity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Goes through getSppw, so it acts on whatever popup the activity holds when the
            // button is pressed.
            ImageStyleDetailShowTwoActvity.getSppw(activity).setClosed(true);
        }
    }

    /**
     * Counterpart to setClosedTrueListener that calls setClosed(false).
     */
    private class setClosedFalseListener implements DialogInterface.OnClickListener {
        final ImageStyleDetailShowTwoActvity activity;

        setClosedFalseListener(ImageStyleDetailShowTwoActvity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Passes false where the other listener passes true; otherwise the two listeners are
            // the same.
            ImageStyleDetailShowTwoActvity.getSppw(activity).setClosed(false);
        }
    }

    /**
     * 委托的用来进行监听事件的
     */
    private View.OnClickListener onClickLin = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only the back layout is handled; clicks from any other view id fall through and do
            // nothing.
            switch (v.getId()) {
                case R.id.ll_person_center_title_back:
                    // Closing the activity returns to the previous screen; onPause then
                    // unregisters the receiver.
                    finish();
                    break;
            }
        }
    };

}
