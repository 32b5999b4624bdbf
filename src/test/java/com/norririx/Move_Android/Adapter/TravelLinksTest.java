package com.norririx.Move_Android.Adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.midero.lebamanager.protocol.TravelUiLinksItemModel;
import com.norririx.Move_Android.Activity.DuibaActivity;
import com.norririx.Move_Android.AppTestRunner;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class TravelLinksTest {

    /** 旅游页推荐格子里的积分商城链接换成带手机号的免登录地址，在兑吧页面中打开 */
    @Test
    public void pointsMallLinkOpensTheMallSignedInWithThePhone() {
        AppData.sp.edit().putString("phone", "13800138000").commit();
        List<TravelUiLinksItemModel> links = new Gson().fromJson(
                "[{title:'积分商城',linkUrl:'http://cms.example/shop/duiba.php?act=creditUrl&uid=7',emphasize:''}]",
                new TypeToken<List<TravelUiLinksItemModel>>() {}.getType());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        new C0_TravelAdapter(host, links).getView(0, null, new FrameLayout(host)).performClick();

        Intent mall = shadowOf(host).getNextStartedActivity();
        assertEquals(DuibaActivity.class.getName(), mall.getComponent().getClassName());
        DuibaActivity duiba = Robolectric.buildActivity(DuibaActivity.class, mall).setup().get();
        assertEquals("http://cms.example/shop/duiba.php?act=avoidLogin&uid=13800138000",
                shadowOf((WebView) duiba.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
