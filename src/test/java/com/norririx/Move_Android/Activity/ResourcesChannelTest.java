package com.norririx.Move_Android.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.midero.lebamanager.activity.ResourcesFragment;
import com.midero.lebamanager.model.GetVerifyCodeModel;
import com.midero.lebamanager.model.LoginModel;
import com.seltalio.BeeFramework.model.BusinessResponse;
import com.midero.lebamanager.fragment.A0_LeftFragment;
import com.midero.lebamanager.fragment.Video_3D_Fragment;
import com.norririx.Move_Android.Fragment.Resources_AppFragmentActivity;
import com.norririx.Move_Android.Fragment.Resources_GameFragmentActivity;
import com.norririx.Move_Android.Fragment.Resources_Try_Play_GameFragmentActivity;
import com.norririx.Move_Android.Fragment.Resources_VedioFragmentActivity;
import com.norririx.Move_Android.AppTestRunner;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.BannerLayout;
import com.norririx.Move_Android.customControls.AutoListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.StandIns;

/**
 * 资源频道：左侧菜单“我的流量”打开的频道页（游戏、应用、视频）
 */
@RunWith(AppTestRunner.class)
public class ResourcesChannelTest {

    private BoxFixture box;
    /** The points the test gave the account (an offer-wall report to the cloud). */
    private int balance;

    @Before
    public void setUp() throws Exception {
        box = new BoxFixture();
        onBoxWifi("yulehui_bus7");
        AppData.sp().edit().putString("phone", "13800000000").putString("token", "t1").commit();
        box.on("/cs/pictureAlbumCategory", body -> "{\"errorCode\":0,\"result\":{\"categoryList\":[]}}");
        box.on("/im/renewLease", body -> "{\"errorCode\":0,\"result\":{\"surplusFlow\":"
                + (body.optInt("flowPackets") == 0 ? 1610612736L : 0) + ",\"points\":10}}");
        box.on("/cs/gameChannel", body -> channel("game", "愤怒的小鸟", "植物大战僵尸"));
        box.on("/cs/appChannel", body -> channel("app", "微信"));
        box.on("/cs/videoChannel", body -> channel("video", "红楼梦"));
        box.on("/user/exchangeInternetQuota", body -> "{\"errorCode\":0,\"result\":{\"points\":"
                + (balance - body.optInt("points")) + "}}");
        box.on("/cs/findGames", body -> found("game", "红色警戒", "愤怒的小鸟"));
        box.on("/cs/findApps", body -> found("app", "微信"));
        box.on("/cs/findVideos", body -> "{\"errorCode\":0,\"result\":{\"narrowVideos\":" + list("video", "红楼梦")
                + ",\"wideVideos\":" + list("short", "西游记") + "}}");
    }

    @After
    public void tearDown() {
        box.close();
        AppData.sp().edit().remove("phone").remove("token").remove(ResourcesFragment.SP_KEY).commit();
    }

    static void onBoxWifi(String ssid) {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setNetworkId(1);
        shadowOf(wifi).setConnectionInfo(info);
    }

    /** 盒子的频道首页：一个推荐栏，栏里是给出的资源 */
    static String channel(String kind, String... names) {
        try {
            JSONArray reses = new JSONArray();
            for (int i = 0; i < names.length; i++) {
                reses.put(new JSONObject().put("resId", kind + i).put("resType", 2).put("name", names[i])
                        .put("phrase", names[i]).put("imageUrl", "/img/" + kind + i + ".png").put("resUrl", "/res/" + kind + i + ".apk")
                        .put("rate", 4).put("price", 0).put("downloads", 10).put("size", 1024).put("displayType", 2));
            }
            JSONObject recommend = new JSONObject().put("id", kind + "-hot").put("title", "热门").put("type", 1)
                    .put("categoryIds", "").put("orderBy", 1).put("reses", reses);
            return new JSONObject().put("errorCode", 0).put("result", new JSONObject().put("ads", new JSONArray())
                    .put("recommends", new JSONArray().put(recommend))).toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static JSONArray list(String kind, String... names) {
        try {
            JSONArray items = new JSONArray();
            for (int i = 0; i < names.length; i++) {
                items.put(new JSONObject().put("resId", kind + i).put("name", names[i]).put("phrase", "").put("rate", 4)
                        .put("downloads", 10).put("price", 0).put("resUrl", "/res/" + kind + i).put("imageUrl", "/img/" + kind + i + ".png")
                        .put("size", 1024).put("displayType", 2).put("episodes", 1).put("updateEpisodes", 1).put("isRecommend", false));
            }
            return items;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static String found(String kind, String... names) {
        return "{\"errorCode\":0,\"result\":" + list(kind, names) + "}";
    }

    private static ResourcesFragment openChannels() throws InterruptedException {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        A0_LeftFragment menu = new A0_LeftFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, menu).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        // The row stays hidden in the code (isDabaWife is never set); its click is what opens the page.
        // The menu drops a second tap within 500 ms (CommonUtils.isFastDoubleClick).
        Thread.sleep(550);
        menu.getView().findViewById(R.id.a0_RL_flow).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ResourcesFragment.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ResourcesFragment.class, next).setup().get();
    }

    /** Signs the phone in at the cloud through the app's login models, and credits it points. */
    private void signIn(String phone, int points) throws Exception {
        final int[] replies = {0};
        BusinessResponse count = (url, jo, status) -> replies[0]++;
        android.app.Activity activity = Robolectric.setupActivity(android.app.Activity.class);
        GetVerifyCodeModel verifyCode = new GetVerifyCodeModel(activity);
        verifyCode.addResponseListener(count);
        verifyCode.getVerifyCode(phone);
        BoxFixture.waitFor(() -> replies[0] == 1);
        LoginModel login = new LoginModel(activity);
        login.addResponseListener(count);
        login.Login(phone, StandIns.cloud().sentCode(phone), "mobile-1", null, "");
        BoxFixture.waitFor(() -> replies[0] == 2);
        if (points > 0) {
            HttpURLConnection report = (HttpURLConnection) new URL("http://api.service.example/user/youmiEvent").openConnection();
            report.setConnectTimeout(5000);
            report.setReadTimeout(5000);
            report.setDoOutput(true);
            try (OutputStream out = report.getOutputStream()) {
                out.write(new JSONObject().put("phone", phone).put("point", String.valueOf(points)).toString()
                        .getBytes(StandardCharsets.UTF_8));
            }
            assertEquals(200, report.getResponseCode());
        }
        balance = points;
    }

    private static CustomDialogView exchangeDialog(ResourcesFragment channels) throws Exception {
        final TextView points = (TextView) channels.findViewById(R.id.integral_value);
        BoxFixture.waitFor(() -> points.getText().length() > 0);
        channels.findViewById(R.id.convert_flow_btn).performClick();
        return new CustomDialogView((com.norririx.Move_Android.Util.CustomDialog) ShadowDialog.getLatestDialog());
    }

    /** The exchange dialog's controls. */
    private static class CustomDialogView {
        final com.norririx.Move_Android.Util.CustomDialog dialog;

        CustomDialogView(com.norririx.Move_Android.Util.CustomDialog dialog) {
            this.dialog = dialog;
        }

        void tap(int id) {
            dialog.findViewById(id).performClick();
        }

        String units() {
            return dialog.editConvertIntegral.getText().toString();
        }
    }

    @Test
    public void pointsAreExchangedForWifiFlowAtTheBoxRate() throws Exception {
        signIn("13900003001", 120);
        ResourcesFragment channels = openChannels();
        final TextView points = (TextView) channels.findViewById(R.id.integral_value);
        BoxFixture.waitFor(() -> "120".contentEquals(points.getText()));
        CustomDialogView dialog = exchangeDialog(channels);
        assertEquals("5", dialog.units());
        dialog.tap(R.id.custom_dialog_reduce_btn);
        dialog.tap(R.id.custom_dialog_true_btn);

        BoxFixture.waitFor(() -> "80".contentEquals(points.getText()));
        JSONObject sent = null;
        for (JSONObject r : box.requests) {
            if ("/user/exchangeInternetQuota".equals(r.optString("path"))) {
                sent = r;
            }
        }
        // 4 units at the box's rate of 10 points each
        assertEquals(40, sent.getInt("points"));
        assertEquals("13900003001", sent.getString("phone"));
        BoxFixture.waitFor(() -> box.count("/im/renewLease") == 2);
    }

    @Test
    public void anExchangeAboveThePointsIsRefused() throws Exception {
        signIn("13900003002", 30);
        ResourcesFragment channels = openChannels();
        final TextView points = (TextView) channels.findViewById(R.id.integral_value);
        BoxFixture.waitFor(() -> "30".contentEquals(points.getText()));
        CustomDialogView dialog = exchangeDialog(channels);
        dialog.tap(R.id.custom_dialog_add_btn);
        assertEquals("积分不够,请下载游戏或应用赚取积分", ShadowToast.getTextOfLatestToast());
        assertEquals("5", dialog.units());
        dialog.tap(R.id.custom_dialog_true_btn);

        assertEquals("积分不够,请下载游戏或应用赚取积分", ShadowToast.getTextOfLatestToast());
        assertEquals(0, box.count("/user/exchangeInternetQuota"));
        assertEquals("30", points.getText().toString());
    }

    @Test
    public void aCountTypedAboveThePointsIsRefusedAndAnEmptyOneIsNoExchange() throws Exception {
        signIn("13900003003", 120);
        ResourcesFragment channels = openChannels();
        final TextView points = (TextView) channels.findViewById(R.id.integral_value);
        BoxFixture.waitFor(() -> "120".contentEquals(points.getText()));
        CustomDialogView dialog = exchangeDialog(channels);
        // 20 units at the box's rate of 10 points each: 200 points, more than the 120 held
        dialog.dialog.editConvertIntegral.setText("20");
        dialog.tap(R.id.custom_dialog_true_btn);
        assertEquals("积分不够,请下载游戏或应用赚取积分", ShadowToast.getTextOfLatestToast());

        dialog = exchangeDialog(channels);
        dialog.dialog.editConvertIntegral.setText("");
        dialog.tap(R.id.custom_dialog_true_btn);
        assertEquals("积分不能为0,请添加积分", ShadowToast.getTextOfLatestToast());
        assertEquals(0, box.count("/user/exchangeInternetQuota"));
        assertEquals("120", points.getText().toString());
    }

    @Test
    public void searchingTheChannelsShowsTheMatchesByKind() throws Exception {
        ResourcesFragment channels = openChannels();
        channels.findViewById(R.id.resources_channel_query).performClick();
        Intent next = shadowOf(channels).getNextStartedActivity();
        assertEquals(Resources_QueryFragment.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("typeLogo"));
        Resources_QueryFragment query = Robolectric.buildActivity(Resources_QueryFragment.class, next).setup().get();
        BoxFixture.waitFor(() -> box.count("/cs/findVideos") == 1);
        BoxFixture.waitFor(() -> Resources_QueryFragment.videoJson != null);

        EditText words = (EditText) query.findViewById(R.id.query_edi);
        words.setText("红");
        ListView matches = (ListView) query.findViewById(R.id.query_listview);
        assertTrue(shows(matches), shows(matches).contains("红色警戒"));
        assertTrue(shows(matches).contains("红楼梦"));
        assertTrue(!shows(matches).contains("微信"));
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        Intent tabs = shadowOf(query).getNextStartedActivity();
        assertEquals(ResourcesVedioMoreTab.class.getName(), tabs.getComponent().getClassName());
        // Robolectric's TabActivity shadow hands out a TabHost whose clearAllTabs cannot run, so
        // the game tab's page is opened the way the tab host opens it.
        ResourcesGameSearchFragmentActivity games = Robolectric.buildActivity(ResourcesGameSearchFragmentActivity.class,
                new Intent(query, ResourcesGameSearchFragmentActivity.class)).setup().get();
        final ListView found = (ListView) games.findViewById(R.id.game_list_id);
        BoxFixture.waitFor(() -> shows(found).contains("红色警戒"));
        assertTrue(!shows(found).contains("愤怒的小鸟"));
    }

    @Test
    public void aSuggestionOpensTheScreenOfItsOwnKind() throws Exception {
        ResourcesFragment channels = openChannels();
        channels.findViewById(R.id.resources_channel_query).performClick();
        Resources_QueryFragment query = Robolectric.buildActivity(Resources_QueryFragment.class,
                shadowOf(channels).getNextStartedActivity()).setup().get();
        BoxFixture.waitFor(() -> Resources_QueryFragment.videoJson != null);
        ((EditText) query.findViewById(R.id.query_edi)).setText("红");
        // from the game tab: the game 红色警戒, then the video 红楼梦
        ListView matches = (ListView) query.findViewById(R.id.query_listview);
        matches.performItemClick(null, 1, 1);
        Intent video = shadowOf(query).getNextStartedActivity();
        assertEquals(Detail_VedioFragment.class.getName(), video.getComponent().getClassName());
        assertEquals("video0", video.getStringExtra("ID"));
    }

    @Test
    public void searchingForAVideoOnlyOpensTheResults() throws Exception {
        ResourcesFragment channels = openChannels();
        channels.findViewById(R.id.resources_channel_query).performClick();
        Resources_QueryFragment query = Robolectric.buildActivity(Resources_QueryFragment.class,
                shadowOf(channels).getNextStartedActivity()).setup().get();
        BoxFixture.waitFor(() -> Resources_QueryFragment.videoJson != null);
        EditText words = (EditText) query.findViewById(R.id.query_edi);
        // only the short video 西游记 matches
        words.setText("西");
        assertTrue(shows((ListView) query.findViewById(R.id.query_listview)).contains("西游记"));
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        Intent tabs = shadowOf(query).getNextStartedActivity();
        assertEquals(ResourcesVedioMoreTab.class.getName(), tabs.getComponent().getClassName());
        assertEquals("西", tabs.getStringExtra("queryName"));
    }

    @Test
    public void aSearchShowsTheCategoriesEachMatchOnceAndOpensTheTappedRowsOwnItem() throws Exception {
        box.on("/cs/getCategories", body -> "{\"errorCode\":0,\"result\":" + (body.optInt("objectType") == 2
                ? "[{\"id\":\"c1\",\"name\":\"休闲\"},{\"id\":\"c2\",\"name\":\"策略\"}]" : "[]") + "}");
        ResourcesFragment channels = openChannels();
        channels.findViewById(R.id.resources_channel_query).performClick();
        Resources_QueryFragment query = Robolectric.buildActivity(Resources_QueryFragment.class,
                shadowOf(channels).getNextStartedActivity()).setup().get();
        // the game categories (typeLogo 0) are asked for after the three catalogues
        final ViewGroup filters = (ViewGroup) query.findViewById(R.id.query_main_linContainer);
        BoxFixture.waitFor(() -> filters.getChildCount() == 1);
        StringBuilder tags = new StringBuilder();
        collect(filters, tags);
        assertEquals("休闲|策略|", tags.toString());
        assertEquals(View.VISIBLE, query.findViewById(R.id.query_main_linContainerScro).getVisibility());

        EditText words = (EditText) query.findViewById(R.id.query_edi);
        words.setText("红");
        String matches = shows((ListView) query.findViewById(R.id.query_listview));
        assertEquals(matches, 1, matches.split("红楼梦", -1).length - 1);
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ResourcesAllSearchFragmentActivity all = Robolectric.buildActivity(ResourcesAllSearchFragmentActivity.class,
                new Intent(query, ResourcesAllSearchFragmentActivity.class)).setup().get();
        ListView rows = (ListView) all.findViewById(R.id.video_lsit_id);
        // below the list's header: the game, then the video
        rows.performItemClick(null, 1, 1);
        Intent game = shadowOf(all).getNextStartedActivity();
        assertEquals(Detail_GameFragment.class.getName(), game.getComponent().getClassName());
        assertEquals("game0", game.getStringExtra("ID"));
        rows.performItemClick(null, 2, 2);
        Intent video = shadowOf(all).getNextStartedActivity();
        assertEquals(Detail_VedioFragment.class.getName(), video.getComponent().getClassName());
        assertEquals("video0", video.getStringExtra("ID"));
    }

    @Test
    public void theFlowRowOfTheLeftMenuOpensTheChannelsOfTheBox() throws Exception {
        ResourcesFragment channels = openChannels();
        ViewPager pager = (ViewPager) channels.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("游戏", pager.getAdapter().getPageTitle(0).toString());

        final TextView flow = (TextView) channels.findViewById(R.id.flow_value);
        BoxFixture.waitFor(() -> flow.getText().length() > 0);
        assertEquals("1.5GB", flow.getText().toString());
        final ListView games = (ListView) channels.findViewById(R.id.resoures_Game_ListView);
        BoxFixture.waitFor(() -> shows(games).contains("植物大战僵尸"));
        assertTrue(shows(games).contains("愤怒的小鸟"));

        pager.setCurrentItem(1);
        final ListView apps = (ListView) channels.findViewById(R.id.resoures_App_ListView);
        BoxFixture.waitFor(() -> apps != null && shows(apps).contains("微信"));
        pager.setCurrentItem(2);
        BoxFixture.waitFor(() -> channels.findViewById(R.id.resoures_Vedio_ListView) != null
                && shows((ListView) channels.findViewById(R.id.resoures_Vedio_ListView)).contains("红楼梦"));
    }

    /** 盒子页（旧盒子的WiFi）上点一个资源入口，返回它打开的页面 */
    private static Intent tapOnTheBoxPage(int tile) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Video_3D_Fragment boxPage = new Video_3D_Fragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, boxPage).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        boxPage.getView().findViewById(tile).performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    /** 列表各行显示的全部文字 */
    static String shows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            collect(adapter.getView(i, null, list), text);
        }
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    @Test
    public void theVideoTileOpensTheVideoChannelOfTheBox() throws Exception {
        Intent next = tapOnTheBoxPage(R.id.lly_video);
        assertEquals(Resources_VedioFragmentActivity.class.getName(), next.getComponent().getClassName());
        Resources_VedioFragmentActivity videos = Robolectric.buildActivity(Resources_VedioFragmentActivity.class, next).setup().get();
        final ListView list = (ListView) videos.findViewById(R.id.resoures_Vedio_ListView);
        BoxFixture.waitFor(() -> shows(list).contains("红楼梦"));
        assertEquals("视频", ((TextView) videos.findViewById(R.id.tv_base_title_layout_title)).getText().toString());
    }

    @Test
    public void theGameTileOpensTheGameChannelOfTheBox() throws Exception {
        Intent next = tapOnTheBoxPage(R.id.lly_game);
        assertEquals(Resources_GameFragmentActivity.class.getName(), next.getComponent().getClassName());
        Resources_GameFragmentActivity games = Robolectric.buildActivity(Resources_GameFragmentActivity.class, next).setup().get();
        final ListView list = (ListView) games.findViewById(R.id.resoures_Game_ListView);
        BoxFixture.waitFor(() -> shows(list).contains("愤怒的小鸟"));
    }

    @Test
    public void aGameWithoutSizePriceOrDownloadCountDownloadsFromItsRowInTheGameChannel() throws Exception {
        // 盒子对没大小、没积分、没下载次数的游戏给 null
        JSONObject reply = new JSONObject(channel("game", "愤怒的小鸟"));
        reply.getJSONObject("result").getJSONArray("recommends").getJSONObject(0).getJSONArray("reses").getJSONObject(0)
                .put("size", JSONObject.NULL).put("price", JSONObject.NULL).put("downloads", JSONObject.NULL);
        final String withNulls = reply.toString();
        box.on("/cs/gameChannel", body -> withNulls);
        Intent next = tapOnTheBoxPage(R.id.lly_game);
        Resources_GameFragmentActivity games = Robolectric.buildActivity(Resources_GameFragmentActivity.class, next).setup().get();
        final ListView list = (ListView) games.findViewById(R.id.resoures_Game_ListView);
        BoxFixture.waitFor(() -> shows(list).contains("愤怒的小鸟"));
        View row = BoxFixture.rowTitled(list, "愤怒的小鸟");
        assertNotNull(row);
        row.findViewById(R.id.resources_List_Item_Download_Image).performClick();
        Intent service = shadowOf(games).getNextStartedService();
        assertNotNull("the tap started no download", service);
        assertEquals("startDownload", service.getStringExtra("flag"));
    }

    @Test
    public void aBannerAdOfTheGameChannelOpensItsGameReadyToDownload() throws Exception {
        final JSONObject ad = new JSONObject().put("id", "ad1").put("name", "红色警戒").put("phrase", "")
                .put("resId", "game9").put("imageUri", "").put("linkUrl", "").put("resType", 2).put("linkType", 0)
                .put("action", 3);
        JSONObject reply = new JSONObject(channel("game", "愤怒的小鸟"));
        reply.getJSONObject("result").put("ads", new JSONArray().put(ad));
        final String withAd = reply.toString();
        box.on("/cs/gameChannel", body -> withAd);
        Intent next = tapOnTheBoxPage(R.id.lly_game);
        Resources_GameFragmentActivity games = Robolectric.buildActivity(Resources_GameFragmentActivity.class, next).setup().get();
        final BannerLayout banner = (BannerLayout) games.findViewById(R.id.resoures_App_Banner);
        final ListView list = (ListView) games.findViewById(R.id.resoures_Game_ListView);
        BoxFixture.waitFor(() -> banner.getChildCount() == 1 && shows(list).contains("愤怒的小鸟"));
        long now = SystemClock.uptimeMillis();
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));

        Intent detail = shadowOf(games).getNextStartedActivity();
        assertEquals(Detail_GameFragment.class.getName(), detail.getComponent().getClassName());
        assertEquals("game9", detail.getStringExtra("ID"));
        assertTrue(detail.getBooleanExtra("downFlag", false));
    }

    @Test
    public void aSecureBannerLinkOfTheGameChannelOpensAsItIs() throws Exception {
        final JSONObject ad = new JSONObject().put("id", "ad2").put("name", "新闻").put("phrase", "")
                .put("resId", "").put("imageUri", "").put("linkUrl", "https://news.example/bus").put("resType", 5)
                .put("linkType", 0).put("action", 4);
        JSONObject reply = new JSONObject(channel("game", "愤怒的小鸟"));
        reply.getJSONObject("result").put("ads", new JSONArray().put(ad));
        final String withAd = reply.toString();
        box.on("/cs/gameChannel", body -> withAd);
        Resources_GameFragmentActivity games = Robolectric.buildActivity(Resources_GameFragmentActivity.class,
                tapOnTheBoxPage(R.id.lly_game)).setup().get();
        final BannerLayout banner = (BannerLayout) games.findViewById(R.id.resoures_App_Banner);
        BoxFixture.waitFor(() -> banner.getChildCount() == 1);
        long now = SystemClock.uptimeMillis();
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));

        Intent web = shadowOf(games).getNextStartedActivity();
        assertEquals(Detail_WebViewFragment.class.getName(), web.getComponent().getClassName());
        assertEquals("https://news.example/bus", web.getStringExtra("weburl"));
    }

    @Test
    public void aBoxErrorLeavesTheVideoChannelEmpty() throws Exception {
        box.on("/cs/videoChannel", body -> "{\"errorCode\":10010,\"errorMessage\":\"频道不存在\"}");
        Intent next = tapOnTheBoxPage(R.id.lly_video);
        Resources_VedioFragmentActivity videos = Robolectric.buildActivity(Resources_VedioFragmentActivity.class, next).setup().get();
        final TextView footer = (TextView) videos.findViewById(R.id.pullup_footer_text);
        BoxFixture.waitFor(() -> "暂无数据".contentEquals(footer.getText()));
        assertEquals(View.GONE, videos.findViewById(R.id.r_lay_app_relative).getVisibility());
    }

    @Test
    public void aRefreshOfTheVideoChannelEndsWhenTheBoxHasNoRecommends() throws Exception {
        Resources_VedioFragmentActivity videos = Robolectric.buildActivity(Resources_VedioFragmentActivity.class,
                tapOnTheBoxPage(R.id.lly_video)).setup().get();
        final AutoListView list = (AutoListView) videos.findViewById(R.id.resoures_Vedio_ListView);
        BoxFixture.waitFor(() -> shows(list).contains("红楼梦"));
        box.on("/cs/videoChannel", body -> "{\"errorCode\":0,\"result\":{\"ads\":[],\"recommends\":[]}}");
        final TextView tip = (TextView) list.findViewById(R.id.pulldown_header_text);
        long now = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, 20, 0));
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, 600, 0));
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 600, 0));
        assertEquals("正在刷新…", tip.getText().toString());

        BoxFixture.waitFor(() -> box.count("/cs/videoChannel") == 2 && "下拉刷新".contentEquals(tip.getText()));
        assertTrue(shows(list), !shows(list).contains("红楼梦"));
    }

    @Test
    public void theAppTileOpensTheAppChannelOfTheBox() throws Exception {
        Intent next = tapOnTheBoxPage(R.id.lly_app);
        assertEquals(Resources_AppFragmentActivity.class.getName(), next.getComponent().getClassName());
        Resources_AppFragmentActivity apps = Robolectric.buildActivity(Resources_AppFragmentActivity.class, next).setup().get();
        final ListView list = (ListView) apps.findViewById(R.id.resoures_App_ListView);
        BoxFixture.waitFor(() -> shows(list).contains("微信"));
    }

    @Test
    public void anAppWithoutDownloadCountDownloadsFromItsRowInTheAppChannel() throws Exception {
        JSONObject reply = new JSONObject(channel("app", "微信"));
        reply.getJSONObject("result").getJSONArray("recommends").getJSONObject(0).getJSONArray("reses").getJSONObject(0)
                .put("downloads", JSONObject.NULL);
        final String withNull = reply.toString();
        box.on("/cs/appChannel", body -> withNull);
        Resources_AppFragmentActivity apps = Robolectric.buildActivity(Resources_AppFragmentActivity.class,
                tapOnTheBoxPage(R.id.lly_app)).setup().get();
        final ListView list = (ListView) apps.findViewById(R.id.resoures_App_ListView);
        BoxFixture.waitFor(() -> shows(list).contains("微信"));
        BoxFixture.rowTitled(list, "微信").findViewById(R.id.resources_List_Item_Download_Image).performClick();
        Intent service = shadowOf(apps).getNextStartedService();
        assertNotNull("the tap started no download", service);
        assertEquals("startDownload", service.getStringExtra("flag"));
    }

    @Test
    public void aShortTitleShowsItsPhraseInTheThreePosterRowsOfTheVideoChannel() throws Exception {
        JSONObject reply = new JSONObject(channel("video", "红楼梦"));
        reply.getJSONObject("result").getJSONArray("recommends").getJSONObject(0).getJSONArray("reses").getJSONObject(0)
                .put("displayType", 1).put("phrase", "四大名著");
        final String threePosters = reply.toString();
        box.on("/cs/videoChannel", body -> threePosters);
        Resources_VedioFragmentActivity videos = Robolectric.buildActivity(Resources_VedioFragmentActivity.class,
                tapOnTheBoxPage(R.id.lly_video)).setup().get();
        final ListView list = (ListView) videos.findViewById(R.id.resoures_Vedio_ListView);
        BoxFixture.waitFor(() -> shows(list).contains("四大名著"));
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        TextView phrase = (TextView) row.findViewById(R.id.resources_typerecommended_Griditme_high_left_vicetext);
        assertEquals("四大名著", phrase.getText().toString());
        assertEquals(View.VISIBLE, phrase.getVisibility());
    }

    @Test
    public void theTryGameScreenShowsTheBannerOfTheGameChannel() throws Exception {
        // 做任务赚积分：“试玩游戏”页（Resources_Do_Mask_Fragment打开），用游戏频道的数据
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Resources_Try_Play_GameFragmentActivity.class)
                .putExtra("title", "试玩游戏");
        Resources_Try_Play_GameFragmentActivity games = Robolectric.buildActivity(Resources_Try_Play_GameFragmentActivity.class,
                intent).setup().get();
        final ListView list = (ListView) games.findViewById(R.id.resoures_Game_ListView);
        BoxFixture.waitFor(() -> shows(list).contains("愤怒的小鸟"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View banner = games.findViewById(R.id.resoures_App_Banner);
        assertEquals(View.VISIBLE, games.findViewById(R.id.r_lay_app_relative).getVisibility());
        assertTrue("banner height " + banner.getHeight(), banner.getHeight() > 0);
    }
}
