package com.norririx.Move_Android.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norririx.Move_Android.AppTestRunner;
import com.norririx.Move_Android.Fragment.ImageStyleOfProductFontFragment;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;
import com.norririx.Move_Android.Util.BannerLayout;
import com.norririx.Move_Android.Util.Constant;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 壁纸：盒子的图片频道成为标签页；图文页的相册点开后逐张看，没买图片套餐时提示购买
 */
@RunWith(AppTestRunner.class)
public class PictureChannelsTest {

    private BoxFixture box;
    private int oldIsBuy;

    @Before
    public void setUp() throws Exception {
        box = new BoxFixture();
        oldIsBuy = Constant.PICTURE_IS_BUY;
        final JSONArray categories = new JSONArray()
                .put(new JSONObject().put("categoryId", "c1").put("categoryName", "风景").put("showType", "2"))
                .put(new JSONObject().put("categoryId", "c2").put("categoryName", "动漫").put("showType", "3"));
        box.on("/cs/pictureAlbumCategory", body -> "{\"errorCode\":0,\"result\":{\"categoryList\":" + categories + "}}");
        box.on("/cs/findPictureAlbums", body -> {
            try {
                JSONArray albums = new JSONArray();
                if ("c1".equals(body.optString("categoryIds"))) {
                    albums.put(new JSONObject().put("albumId", "al1").put("phrase", "黄山")
                            .put("imgs", new JSONArray().put(new JSONObject().put("imageUrl", "/img/h1.jpg").put("width", 400).put("height", 300))));
                }
                return "{\"errorCode\":0,\"result\":" + albums + "}";
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        box.on("/cs/pictureAlbum", body -> "al1".equals(body.optString("albumId"))
                ? "{\"errorCode\":0,\"result\":[{\"imageUrl\":\"/img/h1.jpg\",\"introduce\":\"迎客松\"},{\"imageUrl\":\"/img/h2.jpg\",\"introduce\":\"云海\"}]}"
                : "{\"errorCode\":0,\"result\":[]}");
    }

    @After
    public void tearDown() {
        Constant.PICTURE_IS_BUY = oldIsBuy;
        box.close();
    }

    /** On the old box's Wi-Fi the launcher opens the box page. */
    private MainTabhostFragment boxPage(String ssid) throws Exception {
        box.on("/manager/getDevStatus", body -> "{\"errorCode\":0,\"result\":{\"devId\":\"dev-3\"}}");
        TabRun.joined(ssid);
        AppData.softReferenceMap.clear();
        MainTabhostFragment launcher = TabRun.launch();
        TabRun.tap(launcher, R.id.toolbar_tabthree);
        TabRun.waitFor(() -> launcher.findViewById(R.id.lly_wapaper) != null);
        return launcher;
    }

    private ListView firstPageAlbums(Resources_PicFragment channels) throws Exception {
        final ViewPager pager = (ViewPager) channels.findViewById(R.id.pager);
        BoxFixture.waitFor(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("风景", pager.getAdapter().getPageTitle(0));
        Fragment page = channels.getSupportFragmentManager().getFragments().get(0);
        assertTrue(page instanceof ImageStyleOfProductFontFragment);
        final ListView albums = (ListView) page.getView().findViewById(R.id.image_style_listview);
        BoxFixture.waitFor(() -> albums.getAdapter() != null && albums.getAdapter().getCount() > 2);
        return albums;
    }

    @Test
    public void anAlbumOfTheFirstChannelOpensPictureByPicture() throws Exception {
        Constant.PICTURE_IS_BUY = 1;
        MainTabhostFragment launcher = boxPage("yulehui_bus3");
        TabRun.tap(launcher, R.id.lly_wapaper);
        Intent wallpapers = TabRun.started(Resources_PicFragment.class);
        Resources_PicFragment channels = Robolectric.buildActivity(Resources_PicFragment.class, wallpapers).setup().get();
        ListView albums = firstPageAlbums(channels);
        albums.performItemClick(null, 1, 0);
        Intent opened = shadowOf(channels).getNextStartedActivity();
        assertEquals(ImageStyleDetailShowTwoActvity.class.getName(), opened.getComponent().getClassName());
        assertEquals("al1", opened.getStringExtra("albumId"));

        final ImageStyleDetailShowTwoActvity album = Robolectric.buildActivity(ImageStyleDetailShowTwoActvity.class, opened).setup().get();
        final BannerLayout pictures = (BannerLayout) album.findViewById(R.id.recommend_Banner);
        BoxFixture.waitFor(() -> pictures.getChildCount() == 2);
        assertEquals("黄山", ((TextView) album.findViewById(R.id.tv_base_title_layout_title)).getText().toString());
        assertEquals("1", ((TextView) album.findViewById(R.id.recommend_Tittle_text)).getText().toString());
        assertEquals("2", ((TextView) album.findViewById(R.id.recommend_Tittle_text1)).getText().toString());
    }

    @Test
    public void withoutThePicturePackageAnAlbumAsksToBuyIt() throws Exception {
        Constant.PICTURE_IS_BUY = 0;
        Resources_PicFragment channels = Robolectric.buildActivity(Resources_PicFragment.class).setup().get();
        ListView albums = firstPageAlbums(channels);
        albums.performItemClick(null, 1, 0);
        assertNull(shadowOf(channels).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withThePicturePackageBoughtAWaterfallAlbumOpensWithItsTitleAndPictures() throws Exception {
        Constant.PICTURE_IS_BUY = 1;
        box.on("/cs/pictureAlbumCategory", body -> "{\"errorCode\":0,\"result\":{\"categoryList\":"
                + "[{\"categoryId\":\"c1\",\"categoryName\":\"风景\",\"showType\":\"1\"}]}}");
        MainTabhostFragment launcher = boxPage("yulehui_bus3");
        TabRun.tap(launcher, R.id.lly_wapaper);
        Intent wallpapers = TabRun.started(Resources_PicFragment.class);
        Resources_PicFragment channels = Robolectric.buildActivity(Resources_PicFragment.class, wallpapers).setup().get();
        BoxFixture.waitFor(() -> channels.findViewById(R.id.pic_ll) != null);
        channels.findViewById(R.id.pic_ll).performClick();
        Intent opened = shadowOf(channels).getNextStartedActivity();
        assertEquals(ImageStyleDetailShowOneActvity.class.getName(), opened.getComponent().getClassName());

        ImageStyleDetailShowOneActvity album = Robolectric.buildActivity(ImageStyleDetailShowOneActvity.class, opened).setup().get();
        final BannerLayout pictures = (BannerLayout) album.findViewById(R.id.recommend_Banner);
        BoxFixture.waitFor(() -> pictures.getChildCount() == 2);
        assertEquals("黄山", ((TextView) album.findViewById(R.id.tv_base_title_layout_title)).getText().toString());
        assertEquals("al1", box.requests.stream().filter(r -> "/cs/pictureAlbum".equals(r.optString("path")))
                .findFirst().get().optString("albumId"));
    }

    @Test
    public void aFlingToTheNextWaterfallAlbumBeforeItsPicturesArriveShowsThemWhenTheyDo() throws Exception {
        Constant.PICTURE_IS_BUY = 1;
        box.on("/cs/pictureAlbumCategory", body -> "{\"errorCode\":0,\"result\":{\"categoryList\":"
                + "[{\"categoryId\":\"c1\",\"categoryName\":\"风景\",\"showType\":\"1\"}]}}");
        box.on("/cs/findPictureAlbums", body -> "{\"errorCode\":0,\"result\":["
                + "{\"albumId\":\"al1\",\"phrase\":\"黄山\",\"price\":0,\"imgs\":[{\"imageUrl\":\"/img/h1.jpg\",\"width\":400,\"height\":300}]},"
                + "{\"albumId\":\"al2\",\"phrase\":\"泰山\",\"price\":0,\"imgs\":[{\"imageUrl\":\"/img/t1.jpg\",\"width\":400,\"height\":300}]}]}");
        // 下一个相册（泰山）的图片要等到放行才回来
        final CountDownLatch later = new CountDownLatch(1);
        box.on("/cs/pictureAlbum", body -> {
            if ("al1".equals(body.optString("albumId"))) {
                return "{\"errorCode\":0,\"result\":[{\"imageUrl\":\"/img/h1.jpg\",\"introduce\":\"迎客松\"}]}";
            }
            try {
                later.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            return "{\"errorCode\":0,\"result\":[{\"imageUrl\":\"/img/t1.jpg\",\"introduce\":\"日出\"},{\"imageUrl\":\"/img/t2.jpg\",\"introduce\":\"云海\"}]}";
        });
        Resources_PicFragment channels = Robolectric.buildActivity(Resources_PicFragment.class).setup().get();
        BoxFixture.waitFor(() -> channels.findViewById(R.id.pic_ll) != null);
        channels.findViewById(R.id.pic_ll).performClick();
        Intent opened = shadowOf(channels).getNextStartedActivity();
        final ImageStyleDetailShowOneActvity album = Robolectric.buildActivity(ImageStyleDetailShowOneActvity.class, opened).setup().get();
        final BannerLayout pictures = (BannerLayout) album.findViewById(R.id.recommend_Banner);
        BoxFixture.waitFor(() -> pictures.getChildCount() == 1
                && box.requests.stream().anyMatch(r -> "al2".equals(r.optString("albumId"))));
        final TextView title = (TextView) album.findViewById(R.id.tv_base_title_layout_title);
        assertEquals("黄山", title.getText().toString());

        // 在黄山唯一的一张上向左滑到下一个相册，泰山的图片还没到
        long t = SystemClock.uptimeMillis();
        album.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 400, 0));
        album.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 350, 400, 0));
        album.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 200, 400, 0));
        assertEquals("泰山", title.getText().toString());
        later.countDown();
        BoxFixture.waitFor(() -> pictures.getChildCount() == 2);
        assertEquals("泰山", title.getText().toString());
    }

    @Test
    public void aChannelWithoutAlbumsSaysItHasNone() throws Exception {
        box.on("/cs/findPictureAlbums", body -> "{\"errorCode\":0,\"result\":[]}");
        Resources_PicFragment channels = Robolectric.buildActivity(Resources_PicFragment.class).setup().get();
        final ViewPager pager = (ViewPager) channels.findViewById(R.id.pager);
        BoxFixture.waitFor(() -> pager.getAdapter() != null && box.count("/cs/findPictureAlbums") > 0);
        final View page = channels.getSupportFragmentManager().getFragments().get(0).getView();
        BoxFixture.waitFor(() -> page.findViewById(R.id.no_offline_cache_ll).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theChannelsComeBackAfterTheScreenIsRebuilt() throws Exception {
        ActivityController<Resources_PicFragment> screen = Robolectric.buildActivity(Resources_PicFragment.class).setup();
        firstPageAlbums(screen.get());
        // as after a rotation: the system rebuilds the screen and its pages
        screen.recreate();
        final ViewPager pager = (ViewPager) screen.get().findViewById(R.id.pager);
        BoxFixture.waitFor(() -> pager.getAdapter() != null);
        assertEquals("风景", pager.getAdapter().getPageTitle(0));
    }

    @Test
    public void onTheLeWifiBoxTheAlbumCategoriesBecomeTabsAndAreKeptForNextTime() throws Exception {
        box.on("/manager/getAlbumCategoryList", body -> "{\"errorCode\":0,\"result\":{\"albumCategories\":[\"风景\",\"动漫\"]}}");
        box.on("/manager/getAlbumList", body -> "{\"errorCode\":0,\"result\":{\"albums\":[]}}");
        // 盒子页的“壁纸”链接打开它（BoxPageTabTest）
        Intent wallpapers = new Intent(RuntimeEnvironment.getApplication(), MyResources_PicFragment.class);
        MyResources_PicFragment channels = Robolectric.buildActivity(MyResources_PicFragment.class, wallpapers).setup().get();
        final ViewPager pager = (ViewPager) channels.findViewById(R.id.pager);
        BoxFixture.waitFor(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("动漫", pager.getAdapter().getPageTitle(1));
        // 每页按自己的分类向盒子要相册
        BoxFixture.waitFor(() -> box.count("/manager/getAlbumList") == 2);
        List<String> asked = new ArrayList<String>();
        for (JSONObject r : box.requests) {
            if ("/manager/getAlbumList".equals(r.optString("path"))) {
                asked.add(r.optString("category"));
            }
        }
        assertTrue(asked.contains("风景") && asked.contains("动漫"));

        // 再次打开时用存下的分类，不再问盒子
        MyResources_PicFragment again = Robolectric.buildActivity(MyResources_PicFragment.class, wallpapers).setup().get();
        assertEquals(2, ((ViewPager) again.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(1, box.count("/manager/getAlbumCategoryList"));
    }

    /** The LeWifi box's wallpapers, one album (黄山) in one category: the tap on its tile, the intent of the album's screen. */
    private Intent leWifiAlbumTile() throws Exception {
        box.on("/manager/getAlbumCategoryList", body -> "{\"errorCode\":0,\"result\":{\"albumCategories\":[\"风景\"]}}");
        box.on("/manager/getAlbumList", body -> "{\"errorCode\":0,\"result\":{\"albums\":[{\"id\":\"al1\",\"price\":0,\"phrase\":\"黄山\","
                + "\"img\":{\"url\":\"" + Constant.HOST_PIC + "/img/h1.jpg\",\"width\":400,\"height\":300}}]}}");
        Intent wallpapers = new Intent(RuntimeEnvironment.getApplication(), MyResources_PicFragment.class);
        MyResources_PicFragment channels = Robolectric.buildActivity(MyResources_PicFragment.class, wallpapers).setup().get();
        BoxFixture.waitFor(() -> channels.findViewById(R.id.pic_ll) != null);
        channels.findViewById(R.id.pic_ll).performClick();
        Intent opened = shadowOf(channels).getNextStartedActivity();
        assertEquals(ImageStyleDetailShowOneActvity1.class.getName(), opened.getComponent().getClassName());
        return opened;
    }

    @Test
    public void onTheLeWifiBoxAnAlbumTileOpensItsPictures() throws Exception {
        box.on("/manager/pictureAlbum", body -> "{\"errorCode\":0,\"result\":{\"imgs\":[{\"url\":\"/img/h1.jpg\"}]}}");
        Robolectric.buildActivity(ImageStyleDetailShowOneActvity1.class, leWifiAlbumTile()).setup();
        BoxFixture.waitFor(() -> box.count("/manager/pictureAlbum") == 1);
        assertEquals("al1", box.requests.stream().filter(r -> "/manager/pictureAlbum".equals(r.optString("path")))
                .findFirst().get().optString("id"));
    }

    @Test
    public void onTheLeWifiBoxAnAlbumTheBoxFailsToGiveSaysSo() throws Exception {
        box.on("/manager/pictureAlbum", body -> "{\"errorCode\":10010,\"errorMessage\":\"no album\"}");
        ImageStyleDetailShowOneActvity1 album = Robolectric.buildActivity(ImageStyleDetailShowOneActvity1.class, leWifiAlbumTile()).setup().get();
        final String failed = album.getString(R.string.get_data_fail);
        BoxFixture.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, album.findViewById(R.id.iv_refreshing_loading).getVisibility());
    }

    @Test
    public void onTheLeWifiBoxAnOpenedAlbumReadiesTheNextAlbumOfTheList() throws Exception {
        box.on("/manager/getAlbumCategoryList", body -> "{\"errorCode\":0,\"result\":{\"albumCategories\":[\"风景\"]}}");
        box.on("/manager/getAlbumList", body -> "{\"errorCode\":0,\"result\":{\"albums\":["
                + "{\"id\":\"al1\",\"price\":0,\"phrase\":\"黄山\",\"img\":{\"url\":\"" + Constant.HOST_PIC + "/img/h1.jpg\",\"width\":400,\"height\":300}},"
                + "{\"id\":\"al2\",\"price\":0,\"phrase\":\"泰山\",\"img\":{\"url\":\"" + Constant.HOST_PIC + "/img/t1.jpg\",\"width\":400,\"height\":300}}]}}");
        box.on("/manager/pictureAlbum", body -> "{\"errorCode\":0,\"result\":{\"imgs\":[{\"url\":\"/img/h1.jpg\"}]}}");
        Intent wallpapers = new Intent(RuntimeEnvironment.getApplication(), MyResources_PicFragment.class);
        MyResources_PicFragment channels = Robolectric.buildActivity(MyResources_PicFragment.class, wallpapers).setup().get();
        BoxFixture.waitFor(() -> channels.findViewById(R.id.pic_ll) != null);
        channels.findViewById(R.id.pic_ll).performClick();
        Intent opened = shadowOf(channels).getNextStartedActivity();
        assertEquals("al1", opened.getStringExtra("albumId"));
        Robolectric.buildActivity(ImageStyleDetailShowOneActvity1.class, opened).setup();
        BoxFixture.waitFor(() -> box.count("/manager/pictureAlbum") == 2);
        List<String> asked = new ArrayList<String>();
        for (JSONObject r : box.requests) {
            if ("/manager/pictureAlbum".equals(r.optString("path"))) {
                asked.add(r.optString("id"));
            }
        }
        // 先要点开的黄山，再预先要列表里的下一个相册泰山
        assertEquals("[al1, al2]", asked.toString());
    }
}
