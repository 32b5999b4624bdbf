/*
 * Shows a paged list of game search results in an AutoListView and opens a game's detail screen
 * when a row is tapped. The first rows come from the static array
 * Resources_QueryFragment.jsonGameInfoData. Reaching the list end calls onLoad, which posts a
 * findGames request whose reply reaches handler as message 90001. getDataAndShowUI(String) merges
 * that reply into jsonreses and posts a second message whose what is 0 (replace) or 1 (append),
 * and that message refreshes the adapter. Receivers registered in onCreate and onResume reload the
 * shared rows or push download progress into the adapter.
 */
package com.norririx.Move_Android.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norririx.Move_Android.Adapter.ResourcesMoreListAdapter;
import com.norririx.Move_Android.BaseClass.BaseUmengCountActivity;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AsyncTaskHttpRequest;
import com.norririx.Move_Android.Util.GsonUtil;
import com.norririx.Move_Android.Util.HttpHelp;
import com.norririx.Move_Android.Util.SetLayoutMargin;
import com.norririx.Move_Android.afinal.FinalBitmap;
import com.norririx.Move_Android.customControls.AutoListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ResourcesGameSearchFragmentActivity extends BaseUmengCountActivity
        implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
    /**
     * Set in onCreate, so it holds the most recently created instance, for code that uses the
     * static field.
     */
    public static Activity instance = null;
    private ProgressBar pulldown_header_loading;
    private LinearLayout returnBackLinear;
    private LinearLayout back_Image_Relative;
    private ImageView ivBack;
    /**
     * The same value is sent as fetchSize and given to listview.setPageSize, so the list's page
     * size always equals the size of a requested page.
     */
    private final int GameFetchSize = 20;
    private LinearLayout More_relative;
    private AutoListView listview;

    private String bigtype = "";
    private String samiltype = "";
    private String queryName = "";
    private String typeorderby;
    private TextView app_list_Tittle_Text;
    private String titleStr;
    /**
     * Number of rows held in jsonreses, sent as the next request's index; with 20 initial rows,
     * the first load-more asks for index 20 and then count becomes 40.
     */
    private int count = 0;
    private JSONObject obj = null;
    private int height;
    private int width;
    /**
     * Grows by one each time a fresh key is written into the first row, so every write adds a new
     * key (isExistlogo0, isExistlogo1, …) rather than overwriting one.
     */
    private int isExistlogo = 0;
    private FinalBitmap finalBitmap;
    private boolean blmore;
    private Boolean screenRefresh;
    private View foolter;
    private Context context;
    private HttpHelp httpHelp;
    private BannerReceiver bannerReceiver;
    /**
     * 0 means the next result replaces jsonreses and 1 means it is appended; it is also reused as
     * the what of the message that refreshes the UI.
     */
    private int dataRequestAction = 0;
    private RelativeLayout pulltorefresh;
    private static final String PREFS_NAME = "MyInfo";
    /**
     * All rows currently shown by the adapter, built up page by page.
     */
    private JSONArray jsonreses = new JSONArray();
    /**
     * Holds only the most recent page (or the shared startup array), whose length is reported to
     * the list as the result size.
     */
    private JSONArray jsonresultIIArr = new JSONArray(); //返回值的JsonArray
    /**
     * Created during field initialisation on the UI thread, so both the network callback and the
     * internally posted messages run on that thread.
     */
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            // Only the network reply carries jsonStr; for the 0/1 messages posted internally the
            // bundle is empty and resultStr is null.
            String resultStr = msg.getData().getString("jsonStr");
            switch (msg.what) {
                // 90001 is the code handed to asyncTaskJsonObjectParameters in requestFun.
                case 90001:// 后台请求成功,并封装数据
                    getDataAndShowUI(resultStr);
                    break;
                case 10003:
                    requestFail();
                    break;
                // Posted after a load-more page has been appended: stop the footer spinner, then
                // rebind the grown array.
                case 1:
                    listview.onLoadComplete();
                    resourcesListAdapter.setJsonArrData(jsonreses);
                    updateListView();
                    break;
                // Posted after a replace: stop the pull header, then rebind the new array.
                case 0:
                    listview.onRefreshComplete();
                    resourcesListAdapter.setJsonArrData(jsonreses);
                    updateListView();
                    break;
                case 90004://请求操作失败
                    requestFail();
                    break;
                case 90006://请求操作失败
                    requestFail();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Ends both refresh and load-more indicators and still reports the last page size (0 when
     * there is none), so the list is never left spinning after an error code.
     */
    private void requestFail() {
        listview.onRefreshComplete();
        listview.onLoadComplete();

        if (jsonresultIIArr != null) {
            listview.setResultSize(jsonresultIIArr.length());
        } else {
            listview.setResultSize(0);
        }
    }

    private ResourcesMoreListAdapter resourcesListAdapter = null;

    /**
     * Tells the list how many rows the last page returned, then redraws from the adapter's current
     * array.
     */
    public void updateListView() {
        if (jsonresultIIArr != null) {
            listview.setResultSize(jsonresultIIArr.length());
        } else {
            listview.setResultSize(0);
        }

        // 显示数据
        resourcesListAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the findGames request body from the search extras; indexInt is the offset of the
     * first row wanted and action decides how the reply is merged.
     */
    private void requestFun(int indexInt, int action) {
        try {

            obj = new JSONObject();
            obj.put("name", queryName);
            obj.put("categoryIds", samiltype);
            // An absent or empty sort extra falls back to order 1; a non-numeric one makes
            // Integer.valueOf throw, the catch below swallows it, and no request is sent.
            if (typeorderby == null || "".equals(typeorderby)) {
                obj.put("orderBy", 1);
            } else {
                obj.put("orderBy", Integer.valueOf(typeorderby));
            }
            // index is sent as a string while fetchSize is sent as a number.
            obj.put("index", "" + indexInt);
            obj.put("fetchSize", GameFetchSize);
            // event action & requestMode request
            dataRequestAction = action;
            new AsyncTaskHttpRequest(this, handler, GsonUtil.bean2json(GsonUtil.asyncTaskJsonObjectParameters(obj, 3, 90001, "/cs/findGames")));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题栏
        setContentView(R.layout.resources_games_list_layout);
        context = this;
        instance = this;
        // Must run before the adapter is built, because it looks up listview, which the adapter
        // and the listener calls below use.
        winInit();
        pulldown_header_loading = (ProgressBar) findViewById(R.id.pulldown_header_loading);
        SetLayoutMargin setLayoutMargin = new SetLayoutMargin();
        setLayoutMargin.setSize(pulldown_header_loading, 40, 40);
        httpHelp = new HttpHelp(context);
        finalBitmap = FinalBitmap.create(this);
        finalBitmap.configLoadingImage(R.drawable.banner_image);
        finalBitmap.configLoadfailImage(R.drawable.banner_image);

        // 上面的提示框
        pulltorefresh = (RelativeLayout) findViewById(R.id.resources_video_pull_to_refresh);

        // Screen size in pixels, passed to the adapter.
        Display display = getWindowManager().getDefaultDisplay();
        height = display.getHeight();
        width = display.getWidth();

        //构建适配器
        resourcesListAdapter = new ResourcesMoreListAdapter(this, jsonreses, listview, width, height, 2);
        listview.setAdapter(resourcesListAdapter);
        listview.setOnRefreshListener(this);
        listview.setOnLoadListener(this);
        listview.setOnItemClickListener(listItemClick);

        listview.setPageSize(GameFetchSize);

        bigtype = getIntent().getStringExtra("typebig");
        samiltype = getIntent().getStringExtra("typesamil");
        queryName = getIntent().getStringExtra("queryName");
        typeorderby = getIntent().getStringExtra("typeorderby");
        // Boolean.valueOf on a missing extra (null) yields false.
        screenRefresh = Boolean.valueOf(getIntent().getStringExtra("screenRefresh"));

        try {
            // UI
            getDataAndShowUI();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.norririx.MoveStation_Android.INIT_VIEW");
            // Unregistered in onDestroy, so it stays active for the whole life of the activity,
            // even while paused.
            registerReceiver(initViewReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化组件/监听
     */
    private void winInit() {
        listview = (AutoListView) findViewById(R.id.game_list_id);
        returnBackLinear = (LinearLayout) findViewById(R.id.return_back_linear);
        returnBackLinear.setVisibility(View.GONE);
        back_Image_Relative = (LinearLayout) findViewById(R.id.ll_person_center_title_back);
        back_Image_Relative.setVisibility(View.GONE);
        ivBack = (ImageView) findViewById(R.id.img_base_title_layout_back);
        back_Image_Relative.setOnClickListener(backOnClick);

        More_relative = (LinearLayout) findViewById(R.id.resources_vedio_More_relative);
        app_list_Tittle_Text = (TextView) findViewById(R.id.tv_base_title_layout_title);
        app_list_Tittle_Text.setText(R.string.game_tab_text);
        blmore = getIntent().getBooleanExtra("isVedioMore", false);
        titleStr = getIntent().getStringExtra("titleStr");
        if (blmore) {
            app_list_Tittle_Text.setText(titleStr);
        }

    }
    /**
     * 获取数据并显示到界面上
     *
     * @param jsonStr 返回的json字符串
     */
    private void getDataAndShowUI(String jsonStr) {
        // Parses a server reply; a missing "result" array throws JSONException, which is printed,
        // and no follow-up message is posted.
        try {

            JSONObject jsonObj = new JSONObject(jsonStr);
            jsonresultIIArr = jsonObj.getJSONArray("result");

            // An empty page leaves jsonreses and count unchanged, but the message below is still
            // posted, so the indicators finish and a result size of 0 is reported.
            if (jsonresultIIArr.length() > 0) {
                switch (dataRequestAction) {
                    case 0:
                        jsonreses = jsonresultIIArr;
                        count = jsonresultIIArr.length();
                        break;
                    case 1:
                        // Appends objects one by one because JSONArray has no bulk add; 20 held
                        // rows plus a 20-row page gives count 40.
                        for (int i = 0; i < jsonresultIIArr.length(); i++) {
                            JSONObject obj = jsonresultIIArr.getJSONObject(i);
                            jsonreses.put(obj);
                        }
                        count = count + jsonresultIIArr.length();
                        break;
                }

            }
            // 显示界面
            Message mes = handler.obtainMessage();
            // what equals the action (0 or 1), which picks the matching handler case that stops
            // the right indicator.
            mes.what = dataRequestAction;
            mes.obj = jsonreses;
            handler.sendMessage(mes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the list from Resources_QueryFragment.jsonGameInfoData instead of a network reply. It
     * is used at startup and again on the INIT_VIEW broadcast. With dataRequestAction still 0,
     * jsonreses becomes a copy of that array, so load-more never adds to the shared results.
     */
    private void getDataAndShowUI() {
        try {
            jsonresultIIArr = Resources_QueryFragment.jsonGameInfoData;
            // When the shared array is empty, the current rows are kept and the message is still
            // posted.
            if (jsonresultIIArr.length() > 0) {
                switch (dataRequestAction) {
                    case 0:
                        jsonreses = new JSONArray(jsonresultIIArr.toString());
                        count = jsonresultIIArr.length();
                        break;
                    case 1:
                        for (int i = 0; i < jsonresultIIArr.length(); i++) {
                            JSONObject obj = jsonresultIIArr.getJSONObject(i);
                            jsonreses.put(obj);
                        }
                        count = count + jsonresultIIArr.length();
                        break;
                }

            }
            // 显示界面
            Message mes = handler.obtainMessage();
            mes.what = dataRequestAction;
            mes.obj = jsonreses;
            handler.sendMessage(mes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 视图初始化时接收的广播
     */
    private BroadcastReceiver initViewReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads from the shared array whenever the INIT_VIEW broadcast arrives.
            getDataAndShowUI();
        }
    };

    /**
     * 页面刷新
     */
    @Override
    public void onResume() {
        try {
            // While a download is running, a new key is written into the first row and the same
            // array is set again. The adapter is then notified, so rows redraw with the current
            // download state.
            if (ResourcesMoreListAdapter.isdownloading) {
                try {
                    JSONArray adapterData = resourcesListAdapter.returnJsonArrData();
                    if (adapterData.length() > 0) {
                        JSONObject objs = adapterData.getJSONObject(0);
                        objs.put("isExistlogo" + isExistlogo, (isExistlogo));
                        isExistlogo++;
                        JSONArray newJsonData = adapterData;
                        resourcesListAdapter.setJsonArrData(newJsonData);
                        resourcesListAdapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //动态注册
            bannerReceiver = new BannerReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.norririx.MoveStation_Android.Util.BannerLayout.Scroll");
            filter.addAction("updateUI");
            registerReceiver(bannerReceiver, filter);
            resourcesListAdapter.UpdateProgressBar();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    /**
     * 接收下载进度消息的广播接收者
     */
    public class BannerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only "updateUI" intents are handled; the banner scroll action also reaches this
            // receiver but does nothing.
            boolean equals = intent.getAction().equals("updateUI");

            try {
                if (equals) {
                    String cid = intent.getStringExtra("cid");
                    int resultConfim = intent.getIntExtra("state", -1);
                    int percent = intent.getIntExtra("percent", 0);
                    final int errorCode = intent.getIntExtra("errorCode", 0);
                    // Codes 400 and 405 show their failure toasts; any other code, including the
                    // default 0, shows none.
                    if (400 == errorCode) {
                        Toast.makeText(context, getResources().getString(R.string.failureMessage400), Toast.LENGTH_LONG).show();
                    } else if (405 == errorCode) {
                        Toast.makeText(context, getResources().getString(R.string.failureMessage405), Toast.LENGTH_LONG).show();
                    }
                    // A progress update for the download already being tracked, without an error,
                    // only moves its progress bar. A new cid or an error code goes to the else
                    // branch. For example, tracked "b" receiving "a" switches tracking to "a", and
                    // later "a" updates take this first branch.
                    if (ResourcesMoreListAdapter.isOldDownLoadingID.equals(cid) && 400 != errorCode && 405 != errorCode) {
                        resourcesListAdapter.setPerCent(percent, cid);
                        resourcesListAdapter.UpdateProgressBar();

                    } else {
                        ResourcesMoreListAdapter.isOldDownLoadingID = cid;

                        // Same array, not a copy: marking the first row with a new key and setting
                        // the array again makes the adapter redraw every row before the progress
                        // is applied.
                        JSONArray newJsonData = jsonreses;
                        JSONObject objs = newJsonData.getJSONObject(0);
                        objs.put("isExistlogo" + isExistlogo, (isExistlogo));
                        isExistlogo++;
                        resourcesListAdapter.setJsonArrData(newJsonData);
                        resourcesListAdapter.notifyDataSetChanged();
                        resourcesListAdapter.setPerCent(percent, cid);

                        resourcesListAdapter.UpdateProgressBar();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

    }

    /**
     * 当Activity销毁时关闭广播接收者
     */
    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(initViewReceiver);
        super.onDestroy();
    }

    /**
     * 当页面暂停时
     */
    @Override
    public void onPause() {
        // Pairs with the registration in onResume, so progress broadcasts are ignored while the
        // activity is not in front.
        unregisterReceiver(bannerReceiver);
        super.onPause();
    }

    /**
     * Closes this screen and returns to the previous activity.
     */
    private View.OnClickListener backOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * 加载更多
     */
    @Override
    public void onLoad() {
        // 更换分页信息
        requestFun(count, 1);
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Pull-to-refresh only closes the header; no request is sent and the current rows stay.
        listview.onRefreshComplete();
    }

    /**
     * 列表项点击
     */
    private AdapterView.OnItemClickListener listItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            try {
                // Position is offset by one, so list position 1 maps to row 0; position 0 gives
                // index -1, getJSONObject throws, and the exception is printed.
                JSONObject rv = jsonreses.getJSONObject(position - 1);
                Intent intent = new Intent(ResourcesGameSearchFragmentActivity.this, Detail_GameFragment.class);
                // resId is what the detail screen receives as its ID extra.
                intent.putExtra("ID", rv.getString("resId"));
                intent.putExtra("ifscreen", "1");
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


}
