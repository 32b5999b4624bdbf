/*
 * Shows search results as tabs and narrows them as the user types. When it starts, it copies the
 * launch parameters from the intent into public static fields. It then builds up to four tabs
 * (all, games, apps, videos) from the shared static result collections in Resources_QueryFragment.
 * Each text change refilters the unfiltered "…1" arrays by name into the filtered arrays that the
 * tab code reads. Pressing the keyboard search key, when the query and results are non-empty,
 * merges the query into the stored search history and rebuilds the tabs. The clear button closes
 * the page.
 */
package com.norririx.Move_Android.Activity;

import static com.norririx.Move_Android.Activity.Resources_QueryFragment.jsonAppInfoData;
import static com.norririx.Move_Android.Activity.Resources_QueryFragment.jsonAppInfoData1;
import static com.norririx.Move_Android.Activity.Resources_QueryFragment.jsonGameInfoData;
import static com.norririx.Move_Android.Activity.Resources_QueryFragment.jsonGameInfoData1;
import static com.norririx.Move_Android.Activity.Resources_QueryFragment.jsonLongVideoInfoData;
import static com.norririx.Move_Android.Activity.Resources_QueryFragment.jsonLongVideoInfoData1;
import static com.norririx.Move_Android.Activity.Resources_QueryFragment.jsonShortVideoInfoData;
import static com.norririx.Move_Android.Activity.Resources_QueryFragment.jsonShortVideoInfoData1;
import static com.norririx.Move_Android.Activity.Resources_QueryFragment.jsonTypeInfoList;
import static com.norririx.Move_Android.Activity.Resources_QueryFragment.jsonVideoInfoData;
import static com.norririx.Move_Android.Activity.Resources_QueryFragment.jsonVideoInfoData1;
import static com.norririx.Move_Android.Activity.Resources_QueryFragment.resourcesSearchVideoListUp;
import static com.norririx.Move_Android.Activity.Resources_QueryFragment.searchApps;
import static com.norririx.Move_Android.Activity.Resources_QueryFragment.searchGames;
import static com.norririx.Move_Android.Activity.Resources_QueryFragment.searchLongVideos;
import static com.norririx.Move_Android.Activity.Resources_QueryFragment.searchShortVideos;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.norririx.Move_Android.Model.Resources_VideoModel;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.GsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索结果分类 tab 页面：搜索框、清空按钮以及各分类 tab 的点击事件
 */

@SuppressLint("NewApi")
public class ResourcesVedioMoreTab extends TabActivity {
    /**
     * Obtained from getTabHost in onCreate; initView empties and refills it on every call, so it
     * holds only the tabs of the latest build.
     */
    private TabHost mTabHost;
    private ImageButton imgbtn;
    private RelativeLayout relativeVideoTab;
    private ImageView ivvideotab;
    private TextView picture_txt;
    private TextView queryCancelBtn;
    /**
     * The four tab labels are inflated again on each initView call; the tab-change listener
     * colours whichever of them belong to the tabs actually added.
     */
    private TextView tabText0;
    private TextView tabText1;
    private TextView tabText2;
    private TextView tabText3;
    private EditText queryedit;
    /**
     * These statics are filled from intent extras in onCreate, where a missing extra becomes ""
     * for every field except screenRefresh.
     */
    public static String bigtype = "";
    public static String samiltype = "";
    public static String queryName;
    public static String typeorderby;
    public static String displayType;
    public static String screenRefresh = "";

    private boolean ifkeyboardOnClick = true;
    private Context context = null;
    /**
     * Null until the first search-key action; changeJsonToArray rebuilds it and
     * changeArraySearchHistoryToJson serialises it straight afterwards.
     */
    private ArrayList<String> historyList = null;

    /**
     * Order matters: the title-less window feature must be requested before setContentView, and
     * the views and listeners must exist before initView builds the tabs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.resources_layout);
        context = this;
        //取到上一个Activity页面传递过来的值
        bigtype = getIntent().getStringExtra("typebig") == null ? "" : getIntent().getStringExtra("typebig");
        samiltype = getIntent().getStringExtra("typesamil") == null ? "" : getIntent().getStringExtra("typesamil");
        queryName = getIntent().getStringExtra("queryName") == null ? "" : getIntent().getStringExtra("queryName");
        typeorderby = getIntent().getStringExtra("typeorderby") == null ? "" : getIntent().getStringExtra("typeorderby");
        displayType = getIntent().getStringExtra("displayType") == null ? "" : getIntent().getStringExtra("displayType");
        // Unlike the fields above, this one is copied as is and may be null.
        screenRefresh = getIntent().getStringExtra("screenRefresh");

        // 清空按钮
        queryCancelBtn = (TextView) findViewById(R.id.query_clearbtn);
        mTabHost = getTabHost();

        imgbtn = (ImageButton) findViewById(R.id.resources_query);
        // The layout's query button is hidden on this page; searching goes through the keyboard
        // action instead.
        imgbtn.setVisibility(View.GONE);

        // 视频推荐布局中的back按钮
        relativeVideoTab = (RelativeLayout) findViewById(R.id.video_tab_Back_Image_Relative);
        relativeVideoTab.setVisibility(View.VISIBLE);
        ivvideotab = (ImageView) findViewById(R.id.ResourcesVideoTab_Back_Image);

        // 点击清空按钮关闭页面
        queryCancelBtn.setOnClickListener(ivVideoTabBack);
        picture_txt = (TextView) findViewById(R.id.resources_layout_picture_txt);
        picture_txt.setVisibility(View.GONE);

        // 初始化键盘搜索
        queryedit = (EditText) findViewById(R.id.query_edi);
        // The editor listener handles the keyboard search key, while the watcher below refilters
        // on every keystroke without rebuilding the tabs.
        queryedit.setOnEditorActionListener(editorAction);
        FuzzySearchEditContentChange Change = new FuzzySearchEditContentChange();
        queryedit.addTextChangedListener(Change);
        // The first build uses whatever the shared result collections hold when the activity
        // starts.
        initView();
    }

/**
 * Rebuilds the tab row from the current filtered results, so it is safe to call again after a
 * search. Tabs always keep the order all, games, apps, videos. The "all" tab is added only when at
 * least two categories have data, and no tab is added when all three are empty.
 */
@SuppressWarnings("deprecation")
private void initView() {

    // 清除之前的tab标签，避免重复创建
    mTabHost.clearAllTabs();

    View view0 = View.inflate(this, R.layout.sample_tab_indicator_query_tab, null);
    tabText0 = (TextView) view0.findViewById(R.id.tabText);
    tabText0.setText(R.string.all);
    // 所有搜索界面
    TabHost.TabSpec tab0 = mTabHost.newTabSpec("search all").setIndicator(view0)
            .setContent(new Intent(this, ResourcesAllSearchFragmentActivity.class));


    View view1 = View.inflate(this, R.layout.sample_tab_indicator_query_tab, null);
    tabText1 = (TextView) view1.findViewById(R.id.tabText);
    tabText1.setText(R.string.type2);
    // 游戏搜索界面
    TabHost.TabSpec tab1 = mTabHost.newTabSpec("search game").setIndicator(view1)
            .setContent(new Intent(this, ResourcesGameSearchFragmentActivity.class));

    View view2 = View.inflate(this, R.layout.sample_tab_indicator_query_tab, null);
    tabText2 = (TextView) view2.findViewById(R.id.tabText);
    tabText2.setText(R.string.type4);
    // 应用程序搜索界面
    TabHost.TabSpec tab2 = mTabHost.newTabSpec("search app").setIndicator(view2)
            .setContent(new Intent(this, ResourcesAppSearchFragmentActivity.class));

    View view3 = View.inflate(this, R.layout.sample_tab_indicator_query_tab, null);
    tabText3 = (TextView) view3.findViewById(R.id.tabText);
    tabText3.setText(R.string.type3);
    // 视频搜索界面
    TabHost.TabSpec tab3 = mTabHost.newTabSpec("search video").setIndicator(view3)
            .setContent(new Intent(this, ResourcesVedioSearchFragmentActivity.class));

    // 广播通知各搜索界面初始化
    Intent sendBroadCast = new Intent();
    sendBroadCast.setAction("com.norririx.MoveStation_Android.INIT_VIEW");
    sendBroadcast(sendBroadCast);

    // Video presence is judged by resourcesSearchVideoListUp, not by the video JSON arrays.
    // Example: games 3, apps 0, videos 2 matches the fifth branch, giving all, games, videos at
    // positions 0, 1, 2.
    if (jsonGameInfoData.length() != 0
            && jsonAppInfoData.length() == 0
            && resourcesSearchVideoListUp.size() == 0) {
        mTabHost.addTab(tab1);
    } else if (jsonGameInfoData.length() == 0
            && jsonAppInfoData.length() != 0
            && resourcesSearchVideoListUp.size() == 0) {
        mTabHost.addTab(tab2);
    } else if (jsonGameInfoData.length() == 0
            && jsonAppInfoData.length() == 0
            && resourcesSearchVideoListUp.size() != 0) {
        mTabHost.addTab(tab3);
    } else if (jsonGameInfoData.length() != 0
            && jsonAppInfoData.length() != 0
            && resourcesSearchVideoListUp.size() == 0) {
        mTabHost.addTab(tab0);
        mTabHost.addTab(tab1);
        mTabHost.addTab(tab2);
    } else if (jsonGameInfoData.length() != 0
            && jsonAppInfoData.length() == 0
            && resourcesSearchVideoListUp.size() != 0) {
        mTabHost.addTab(tab0);
        mTabHost.addTab(tab1);
        mTabHost.addTab(tab3);
    } else if (jsonGameInfoData.length() == 0
            && jsonAppInfoData.length() != 0
            && resourcesSearchVideoListUp.size() != 0) {
        mTabHost.addTab(tab0);
        mTabHost.addTab(tab2);
        mTabHost.addTab(tab3);
    } else if (jsonGameInfoData.length() != 0
            && jsonAppInfoData.length() != 0
            && resourcesSearchVideoListUp.size() != 0) {
        mTabHost.addTab(tab0);
        mTabHost.addTab(tab1);
        mTabHost.addTab(tab2);
        mTabHost.addTab(tab3);
    }

    // The first label starts highlighted; in the single-category cases tabText0 is not shown, so
    // this colour is not visible.
    tabText0.setTextColor(this.getResources().getColor(R.color.TabTextColor));

    // The listener tests the shared collections when the tab changes, so the branch it takes
    // follows the latest filter. It then maps the tab position to the labels that the matching
    // initView branch added. The single-category cases have no branch, so nothing is recoloured
    // there.
    mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
        @Override
        public void onTabChanged(String tabId) {
            if (jsonGameInfoData.length() != 0
                    && jsonAppInfoData.length() != 0
                    && resourcesSearchVideoListUp.size() == 0) {
                switch (mTabHost.getCurrentTab()) {
                    case 0:
                        tabText0.setTextColor(ResourcesVedioMoreTab.this.getResources().getColor(R.color.TabTextColor));
                        tabText1.setTextColor(ResourcesVedioMoreTab.this.getResources().getColor(R.color.Blcak));
                        tabText2.setTextColor(ResourcesVedioMoreTab.this.getResources().getColor(R.color.Blcak));
                        break;
                    case 1:
                        tabText0.setTextColor(ResourcesVedioMoreTab.this.getResources().getColor(R.color.Blcak));
                        tabText1.setTextColor(ResourcesVedioMoreTab.this.getResources().getColor(R.color.TabTextColor));
                        tabText2.setTextColor(ResourcesVedioMoreTab.this.getResources().getColor(R.color.Blcak));
                        break;
                    case 2:
                        tabText0.setTextColor(ResourcesVedioMoreTab.this.getResources().getColor(R.color.Blcak));
                        tabText1.setTextColor(ResourcesVedioMoreTab.this.getResources().getColor(R.color.Blcak));
                        tabText2.setTextColor(ResourcesVedioMoreTab.this.getResources().getColor(R.color.TabTextColor));
                        break;
                }
            } else if (jsonGameInfoData.length() != 0
                    && jsonAppInfoData.length() == 0
                    && resourcesSearchVideoListUp.size() != 0) {
                // Here position 2 is the video tab, so tabText3 is used instead of tabText2;
                // tabText2 is absent in this layout.
                switch (mTabHost.getCurrentTab()) {
                    case 0:
                        tabText0.setTextColor(ResourcesVedioMoreTab.this.getResources().getColor(R.color.TabTextColor));
                        tabText1.setTextColor(ResourcesVedioMoreTab.this.getResources().getColor(R.color.Blcak));
                        tabText3.setTextColor(ResourcesVedioMoreTab.this.getResources().getColor(R.color.Blcak));
                        break;
                    case 1:
                        tabText0.setTextColor(ResourcesVedioMoreTab.this.getResources().getColor(R.color.Blcak));
                        tabText1.setTextColor(ResourcesVedioMoreTab.this.getResources().getColor(R.color.TabTextColor));
                        tabText3.setTextColor(ResourcesVedioMoreTab.this.getResources().getColor(R.color.Blcak));
                        break;
                    case 2:
                        tabText0.setTextColor(ResourcesVedioMoreTab.this.getResources().getColor(R.color.Blcak));
                        tabText1.setTextColor(ResourcesVedioMoreTab.this.getResources().getColor(R.color.Blcak));
                        tabText3.setTextColor(ResourcesVedioMoreTab.this.getResources().getColor(R.color.TabTextColor));
                        break;
                }
            } else if (jsonGameInfoData.length() == 0
                    && jsonAppInfoData.length() != 0
                    && resourcesSearchVideoListUp.size() != 0) {
                // With no games, position 1 is the app tab (tabText2) and position 2 is the video
                // tab (tabText3).
                switch (mTabHost.getCurrentTab()) {
                    case 0:
                        tabText0.setTextColor(ResourcesVedioMoreTab.this.getResources().getColor(R.color.TabTextColor));
                        tabText2.setTextColor(ResourcesVedioMoreTab.this.getResources().getColor(R.color.Blcak));
                        tabText3.setTextColor(ResourcesVedioMoreTab.this.getResources().getColor(R.color.Blcak));
                        break;
                    case 1:
                        tabText0.setTextColor(ResourcesVedioMoreTab.this.getResources().getColor(R.color.Blcak));
                        tabText2.setTextColor(ResourcesVedioMoreTab.this.getResources().getColor(R.color.TabTextColor));
                        tabText3.setTextColor(ResourcesVedioMoreTab.this.getResources().getColor(R.color.Blcak));
                        break;
                    case 2:
                        tabText0.setTextColor(ResourcesVedioMoreTab.this.getResources().getColor(R.color.Blcak));
                        tabText2.setTextColor(ResourcesVedioMoreTab.this.getResources().getColor(R.color.Blcak));
                        tabText3.setTextColor(ResourcesVedioMoreTab.this.getResources().getColor(R.color.TabTextColor));
                        break;
                }
            } else if (jsonGameInfoData.length() != 0
                    && jsonAppInfoData.length() != 0
                    && resourcesSearchVideoListUp.size() != 0) {
                // Only with all four tabs present does position 3 exist, mapping to tabText3.
                switch (mTabHost.getCurrentTab()) {
                    case 0:
                        tabText0.setTextColor(ResourcesVedioMoreTab.this.getResources().getColor(R.color.TabTextColor));
                        tabText1.setTextColor(ResourcesVedioMoreTab.this.getResources().getColor(R.color.Blcak));
                        tabText2.setTextColor(ResourcesVedioMoreTab.this.getResources().getColor(R.color.Blcak));
                        tabText3.setTextColor(ResourcesVedioMoreTab.this.getResources().getColor(R.color.Blcak));
                        break;
                    case 1:
                        tabText0.setTextColor(ResourcesVedioMoreTab.this.getResources().getColor(R.color.Blcak));
                        tabText1.setTextColor(ResourcesVedioMoreTab.this.getResources().getColor(R.color.TabTextColor));
                        tabText2.setTextColor(ResourcesVedioMoreTab.this.getResources().getColor(R.color.Blcak));
                        tabText3.setTextColor(ResourcesVedioMoreTab.this.getResources().getColor(R.color.Blcak));
                        break;
                    case 2:
                        tabText0.setTextColor(ResourcesVedioMoreTab.this.getResources().getColor(R.color.Blcak));
                        tabText1.setTextColor(ResourcesVedioMoreTab.this.getResources().getColor(R.color.Blcak));
                        tabText2.setTextColor(ResourcesVedioMoreTab.this.getResources().getColor(R.color.TabTextColor));
                        tabText3.setTextColor(ResourcesVedioMoreTab.this.getResources().getColor(R.color.Blcak));
                        break;
                    case 3:
                        tabText0.setTextColor(ResourcesVedioMoreTab.this.getResources().getColor(R.color.Blcak));
                        tabText1.setTextColor(ResourcesVedioMoreTab.this.getResources().getColor(R.color.Blcak));
                        tabText2.setTextColor(ResourcesVedioMoreTab.this.getResources().getColor(R.color.Blcak));
                        tabText3.setTextColor(ResourcesVedioMoreTab.this.getResources().getColor(R.color.TabTextColor));
                        break;
                }
            }
        }
    });
    // Selects the first added tab, which is "all" whenever two or more categories have data.
    mTabHost.setCurrentTab(0);
}

    /****
     * 组装数据
     */
    private void assembledSearchData(String editdata) {
        try {
            if (!editdata.equals("")) {
                // 根据输入内容过滤数据
                jsonTypeInfoList = new JSONArray();
                // The filtered arrays are reassigned rather than cleared, so code that keeps a
                // reference to the previous array still sees the old contents.
                jsonGameInfoData = new JSONArray();
                jsonAppInfoData = new JSONArray();
                jsonVideoInfoData = new JSONArray();
                jsonLongVideoInfoData = new JSONArray();
                jsonShortVideoInfoData = new JSONArray();
                // 搜索的视频数据
                resourcesSearchVideoListUp = new ArrayList<Resources_VideoModel>();
                String dataName = "";
                for (int i = 0; i < jsonGameInfoData1.length(); i++) {
                    // A JSON null name is set to empty here so that it is not read as text and
                    // matched.
                    if (JSONObject.NULL.equals(jsonGameInfoData1.getJSONObject(i).get("name"))) {
                        dataName = "";
                    } else {
                        dataName = jsonGameInfoData1.getJSONObject(i).getString("name");
                    }

                    // Entries with an empty or null name are skipped, so they never appear in any
                    // result.
                    if (!"".equals(dataName) && null!= dataName ) {
                        // The match is a case-sensitive substring test. Example: query "ab" keeps
                        // "abc" and "xab" but not "AB" or "a b".
                        if (dataName.indexOf(editdata) > -1) {
                            // Each match goes both into the combined list and into its category
                            // list, so jsonTypeInfoList holds every match in scan order.
                            jsonTypeInfoList.put(jsonGameInfoData1.getJSONObject(i));
                            jsonGameInfoData.put(jsonGameInfoData1.getJSONObject(i));
                        }
                    }
                }
                for (int i = 0; i < jsonAppInfoData1.length(); i++) {
                    if (JSONObject.NULL.equals(jsonAppInfoData1.getJSONObject(i).get("name"))) {
                        dataName = "";
                    } else {
                        dataName = jsonAppInfoData1.getJSONObject(i).getString("name");
                    }
                    if (!"".equals(dataName) && null!= dataName ) {
                        if (dataName.indexOf(editdata) > -1) {

                            jsonTypeInfoList.put(jsonAppInfoData1.getJSONObject(i));
                            jsonAppInfoData.put(jsonAppInfoData1.getJSONObject(i));
                        }
                    }

                }
                for (int i = 0; i < jsonShortVideoInfoData1.length(); i++) {
                    if (JSONObject.NULL.equals(jsonShortVideoInfoData1.getJSONObject(i).get("name"))) {
                        dataName = "";
                    } else {
                        dataName = jsonShortVideoInfoData1.getJSONObject(i).getString("name");
                    }
                    if (!"".equals(dataName) && null!= dataName ) {
                        if (dataName.indexOf(editdata) > -1) {
                            jsonTypeInfoList.put(jsonShortVideoInfoData1.getJSONObject(i));
                            jsonShortVideoInfoData.put(jsonShortVideoInfoData1.getJSONObject(i));
                            // Video matches are also turned into Resources_VideoModel objects via
                            // GsonUtil.json2bean, because the tab logic and the search-key check
                            // count videos through this model list.
                            Resources_VideoModel videoModel = GsonUtil.json2bean(jsonShortVideoInfoData1.getJSONObject(i).toString(), Resources_VideoModel.class);
                            resourcesSearchVideoListUp.add(videoModel);
                        }
                    }
                }

                for (int i = 0; i < jsonLongVideoInfoData1.length(); i++) {
                    if (JSONObject.NULL.equals(jsonLongVideoInfoData1.getJSONObject(i).get("name"))) {
                        dataName = "";
                    } else {
                        dataName = jsonLongVideoInfoData1.getJSONObject(i).getString("name");
                    }
                    if (!"".equals(dataName) && null!= dataName ) {
                        if (dataName.indexOf(editdata) > -1) {
                            jsonTypeInfoList.put(jsonLongVideoInfoData1.getJSONObject(i));
                            jsonLongVideoInfoData.put(jsonLongVideoInfoData1.getJSONObject(i));
                            Resources_VideoModel videoModel = GsonUtil.json2bean(jsonLongVideoInfoData1.getJSONObject(i).toString(), Resources_VideoModel.class);
                            resourcesSearchVideoListUp.add(videoModel);
                        }
                    }
                }
                // The per-category match counts are published only after all four scans finish; a
                // scan cut short by an exception leaves the previous counts in place.
                searchGames = jsonGameInfoData.length();
                searchApps = jsonAppInfoData.length();
                searchShortVideos = jsonShortVideoInfoData.length();
                searchLongVideos = jsonLongVideoInfoData.length();
            } else {
                // Reads the "searchArray" array that changeArraySearchHistoryToJson writes. With
                // no history stored, the default "" makes the JSONObject constructor throw, and
                // jsonTypeInfoList keeps its previous value.
                jsonTypeInfoList = new JSONObject(AppData.sp.getString("searchHistory", "")).getJSONArray("searchArray");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 搜索历史列表转为json字符串
    public String changeArraySearchHistoryToJson(ArrayList<String> searchHistoryList) {
        JSONObject object = null;
        try {
            JSONArray array = new JSONArray();
            object = new JSONObject();
            JSONObject stoneObject = null;
            // The list must not be null: only JSONException is caught, so a null list would end in
            // an exception outside the try.
            int length = searchHistoryList.size();
            for (int i = 0; i < length; i++) {
                String name = searchHistoryList.get(i);
                stoneObject = new JSONObject();
                stoneObject.put("name", name);
                array.put(stoneObject);
            }
            object.put("searchArray", array);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object.toString();
    }

    // 历史数据存储的json数据数组
    public void changeJsonToArray(String Json) {
        try {
            historyList = new ArrayList<String>();
            JSONObject jsonObject = new JSONObject(Json);
            // A missing or null "searchArray" leaves historyList empty, so the saved history
            // becomes an empty array and loses the current query.
            if (!jsonObject.isNull("searchArray")) {
                // The array is taken as a string and parsed again, so it works whether the stored
                // value is an array or its text form.
                String aString = jsonObject.getString("searchArray");
                JSONArray aJsonArray = new JSONArray(aString);
                int length = aJsonArray.length();
                if (length == 0) {
                    // 第一次直接按照当前搜索条件存
                    historyList.add(queryedit.getText().toString().trim());
                } else {
                    boolean addFlag = true;
                    for (int j = 0; j < length; j++) {
                        String name = aJsonArray.getJSONObject(j).getString("name");
                        // Duplicate detection is an exact, case-sensitive comparison with the
                        // trimmed query.
                        if (name.equals(queryedit.getText().toString().trim())) {
                            addFlag = false;
                        }
                    }
                    if (addFlag) {
                        historyList.add(queryedit.getText().toString().trim());
                    }
                }
                for (int i = 0; i < length; i++) {
                    String name = aJsonArray.getJSONObject(i).getString("name");
                    // 清除搜索记录按钮的名称，不加入到historyList中去
                    if (!name.equals(context.getResources().getString(R.string.clear_search_history))) {
                        historyList.add(name);
                    }
                }
                // The label always goes last, so after each save the history ends with exactly one
                // clear entry.
                if (historyList.size() > 0)
                    historyList.add(this.getResources().getString(R.string.clear_search_history));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * query_edi模糊搜索事件
     */
    private final class FuzzySearchEditContentChange implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // The trimmed query is passed, so whitespace-only input counts as empty and loads
                // the history instead of filtering.
                assembledSearchData(queryedit.getText().toString().trim());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 搜索框的搜索按钮点击事件
     */
    private TextView.OnEditorActionListener editorAction = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            switch (actionId) {
                case EditorInfo.IME_ACTION_SEARCH:
                    // 如果输入框中没有数据则不需要继续刷新界面
                    if (queryedit.getText().toString().trim().equals("")
                            || (jsonGameInfoData.length() == 0
                            && jsonAppInfoData.length() == 0
                            && resourcesSearchVideoListUp.size() == 0)) {
                    } else {
                        // The stored history is merged with the query before writing, and
                        // changeJsonToArray must run first because it fills historyList. The
                        // default yields an empty array, so the first search stores just the query
                        // and the clear label.
                        changeJsonToArray(AppData.sp.getString("searchHistory", "{searchArray:[]}"));
                        // commit writes the history synchronously, so it is persisted before the
                        // tabs are rebuilt.
                        AppData.sp().edit().putString("searchHistory",
                                changeArraySearchHistoryToJson(historyList)).commit();
                        // 刷新界面
                        initView();
                    }
                    break;
            }
            // Returning false lets the system also carry out its own handling of the search
            // action.
            return false;
        }
    };

    /**
     * queryCancelBtn点击事件
     */
    private View.OnClickListener ivVideoTabBack = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };

}
