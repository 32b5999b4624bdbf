package com.norririx.Move_Android.BroadCast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.norririx.Move_Android.AppTestRunner;
import com.norririx.Move_Android.Dao.Dao;
import com.norririx.Move_Android.Model.FileState;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(AppTestRunner.class)
public class InstallReceiverTest {

    @Test
    public void theSystemsPackageAddedBroadcastMarksTheDownloadedGameInstalled() {
        Application app = RuntimeEnvironment.getApplication();
        Dao dao = new Dao(app);
        // 下载服务下载完成时记下的状态和包名
        dao.insertFileState(new FileState("g9", "", "", "", "", "", 0, "game9", "", "/game9.apk", 0, "0.2M", 1, 2, 0,
                0, 0, 0, 0, 0, 100));
        dao.insertPackageName("g9", "com.example.game9");
        final List<String> installed = new ArrayList<String>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                installed.add(intent.getStringExtra("cid"));
            }
        }, new IntentFilter("install_over"));

        // 系统的安装广播交给清单里登记的InstallReceiver
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game9"));
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(added, 0);
        assertEquals(InstallReceiver.class.getName(), receivers.get(0).activityInfo.name);
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() instanceof InstallReceiver) {
                wrapper.getBroadcastReceiver().onReceive(app, added);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, dao.selectState("g9"));
        assertTrue(dao.fileHasDownLoad("g9"));
        assertEquals("g9", installed.get(0));
    }
}
