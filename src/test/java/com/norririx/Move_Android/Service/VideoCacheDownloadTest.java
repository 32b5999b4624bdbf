package com.norririx.Move_Android.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.norririx.Move_Android.AppTestRunner;
import com.norririx.Move_Android.Bean.Vedio_Res_Bean;
import com.norririx.Move_Android.Download.FileDao;
import com.norririx.Move_Android.Model.FileState;
import com.norririx.Move_Android.Util.Constant;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * 视频缓存：继续一集的缓存时，从盒子下载到本地缓存目录并标记为已缓存
 */
@RunWith(AppTestRunner.class)
public class VideoCacheDownloadTest {

    private HttpServer box;
    private String oldHost;
    private final byte[] video = new byte[64 * 1024];

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < video.length; i++) {
            video[i] = (byte) (i * 31);
        }
        box = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        box.createContext("/files/", exchange -> {
            exchange.sendResponseHeaders(200, video.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(video);
            }
        });
        box.start();
        oldHost = Constant.HOST_PIC;
        Constant.HOST_PIC = "http://127.0.0.1:" + box.getAddress().getPort();
    }

    @After
    public void tearDown() {
        Constant.HOST_PIC = oldHost;
        box.stop(0);
    }

    @Test
    public void aResumedEpisodeIsDownloadedIntoTheCacheAndMarkedCached() throws Exception {
        File dir = Files.createTempDirectory("cache").toFile();
        FileDao dao = new FileDao(RuntimeEnvironment.getApplication());
        Vedio_Res_Bean bean = new Vedio_Res_Bean("s1", "f1", "1", 2, "0", "西游记", 1, dir.getPath() + "/", 0, "0",
                null, "/files/v1_1.mp4", null, 1, "第1集", 0);
        dao.add(bean);
        FileState fileState = new FileState().vedio_Res_Bean2FileState(bean);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadServiceOfVedio.class)
                .putExtra("flag", "restartDownload").putExtra("fileState", fileState);
        Robolectric.buildService(DownloadServiceOfVedio.class, intent).create().startCommand(0, 1);

        long end = System.currentTimeMillis() + 10000;
        while (dao.selectState("s1") != 1 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, dao.selectState("s1"));
        File cached = new File(dir, "西游记_1.mp4");
        assertTrue(cached.exists());
        assertEquals(video.length, cached.length());
        assertEquals(1, dao.getDownLoadedList().size());
    }

    @Test
    public void continuingTheCacheWithNoLastTaskDownloadsEveryWaitingEpisode() throws Exception {
        File dir = Files.createTempDirectory("cache").toFile();
        FileDao dao = new FileDao(RuntimeEnvironment.getApplication());
        dao.add(new Vedio_Res_Bean("s1", "f1", "1", 4, "0", "西游记", 1, dir.getPath() + "/", 0, "0",
                null, "/files/v1_1.mp4", null, 1, "第1集", 0));
        dao.add(new Vedio_Res_Bean("s2", "f1", "2", 4, "0", "西游记", 2, dir.getPath() + "/", 0, "0",
                null, "/files/v1_2.mp4", null, 1, "第2集", 0));

        // what the caching screen sends when it opens
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadServiceOfVedio.class)
                .putExtra("flag", "continueDownload");
        Robolectric.buildService(DownloadServiceOfVedio.class, intent).create().startCommand(0, 1);

        long end = System.currentTimeMillis() + 10000;
        while ((dao.selectState("s1") != 1 || dao.selectState("s2") != 1) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, dao.selectState("s1"));
        assertEquals(1, dao.selectState("s2"));
        assertEquals(video.length, new File(dir, "西游记_2.mp4").length());
    }
}
