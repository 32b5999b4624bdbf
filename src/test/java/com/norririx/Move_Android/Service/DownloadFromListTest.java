package com.norririx.Move_Android.Service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.norririx.Move_Android.Adapter.ResourcesMoreListAdapter;
import com.norririx.Move_Android.AppTestRunner;
import com.norririx.Move_Android.Dao.Dao;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppConstant;
import com.norririx.Move_Android.Util.Constant;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/**
 * 资源列表里点“下载”：列表把应用交给DownloadService，安装包从盒子下载到本地
 */
@RunWith(AppTestRunner.class)
public class DownloadFromListTest {

    private HttpServer server;
    private String oldHost;
    private final byte[] apk = new byte[64 * 1024];

    @Before
    public void setUp() throws Exception {
        new Random(3).nextBytes(apk);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestURI().getPath().equals("/files/app5.apk") ? apk
                    : "{\"errorCode\":0}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        oldHost = Constant.HOST_PIC;
        Constant.HOST_PIC = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        Constant.HOST_PIC = oldHost;
        server.stop(0);
    }

    @Test
    public void tappingDownloadInTheListSavesTheApkRecordsItDoneAndOpensTheInstaller() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        // 盒子返回的应用：相对地址的安装包
        JSONArray apps = new JSONArray().put(new JSONObject().put("resId", "a5").put("name", "app5")
                .put("phrase", "好用的应用").put("imageUrl", "/img/a5.png").put("resUrl", "/files/app5.apk")
                .put("price", 0).put("rate", 4).put("size", apk.length).put("downloads", 1));
        ResourcesMoreListAdapter adapter = new ResourcesMoreListAdapter(activity, apps, list, 720, 1280, 4);
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        View row = list.getChildAt(0);
        row.findViewById(R.id.resources_List_Item_Download_Image).performClick();

        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        assertEquals("startDownload", started.getStringExtra("flag"));
        Dao dao = new Dao(activity);
        assertEquals(-1, dao.selectState("a5"));

        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, started)
                .create().startCommand(0, 1);
        long deadline = System.currentTimeMillis() + 20000;
        while (dao.selectState("a5") != 1) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertArrayEquals(apk, Files.readAllBytes(new File(AppConstant.NetworkConstant.savePath + "app5.apk").toPath()));
        assertEquals(100, dao.getPercent("a5"));
        // 下载完成后打开系统安装界面
        Intent installer = shadowOf(service.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue(DownloadService.dialogCancelFlag);
        service.destroy();
    }
}
