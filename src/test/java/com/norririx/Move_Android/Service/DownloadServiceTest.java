package com.norririx.Move_Android.Service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.norririx.Move_Android.AppTestRunner;
import com.norririx.Move_Android.Dao.Dao;
import com.norririx.Move_Android.Model.FileState;
import com.norririx.Move_Android.Util.AppConstant;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(AppTestRunner.class)
public class DownloadServiceTest {

    private static final int SIZE = 200 * 1024;

    private HttpServer server;
    private byte[] apk;
    private String baseUrl;
    /** the first full answer of /slow.apk stops halfway until this opens */
    private final CountDownLatch release = new CountDownLatch(1);
    private final List<String> ranges = new ArrayList<String>();
    private Application app;
    private Dao dao;

    @Before
    public void setUp() throws Exception {
        apk = new byte[SIZE];
        new Random(7).nextBytes(apk);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();

        app = RuntimeEnvironment.getApplication();
        dao = new Dao(app);
    }

    @After
    public void tearDown() {
        release.countDown();
        server.stop(0);
    }

    private void serve(HttpExchange ex) throws java.io.IOException {
        String path = ex.getRequestURI().getPath();
        if (!path.endsWith(".apk")) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        synchronized (ranges) {
            ranges.add(path + " " + range);
        }
        int from = 0;
        if (range != null) {
            from = Integer.parseInt(range.substring("bytes=".length(), range.indexOf('-')));
            if (from >= SIZE) {
                ex.sendResponseHeaders(416, -1);
                ex.close();
                return;
            }
            ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (SIZE - 1) + "/" + SIZE);
            ex.sendResponseHeaders(206, SIZE - from);
        } else {
            ex.sendResponseHeaders(200, SIZE);
        }
        OutputStream out = ex.getResponseBody();
        try {
            int start = from;
            if (path.equals("/slow.apk") && from == 0) {
                out.write(apk, 0, SIZE / 2);
                out.flush();
                release.await(20, TimeUnit.SECONDS);
                start = SIZE / 2;
            }
            out.write(apk, start, SIZE - start);
            out.close();
        } catch (Exception e) {
            // the client went away (pause)
        }
        ex.close();
    }

    private FileState newApp(String cid, String name, String path) {
        // 与详情页一样：先插入状态-1的记录，再让服务开始下载
        FileState fileState = new FileState(cid, "", "", "", "", "", 0, name, "", baseUrl + path, 0, "0.2M", -1, 4, 0,
                0, 0, 0, 0, 0, 0);
        dao.insertFileState(fileState);
        return fileState;
    }

    private Intent intent(FileState fileState, String flag) {
        Intent intent = new Intent(app, DownloadService.class);
        intent.putExtra("fileState", fileState);
        intent.putExtra("flag", flag);
        return intent;
    }

    private interface Condition {
        boolean holds();
    }

    private void waitFor(Condition condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private File saved(String name) {
        return new File(AppConstant.NetworkConstant.savePath + name + ".apk");
    }

    @Test
    public void pauseKeepsThePartAndRestartAsksOnlyForTheRest() throws Exception {
        FileState game = newApp("g2", "slow", "/slow.apk");
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class,
                intent(game, "startDownload")).create().startCommand(0, 1);
        waitFor(() -> dao.getPercent("g2") >= 10);

        service.withIntent(intent(dao.getFileState("g2"), "pauseDownload")).startCommand(0, 2);
        assertEquals(2, dao.selectState("g2"));
        int paused = dao.getPercent("g2");
        assertTrue("percent " + paused, paused > 0 && paused < 100);
        release.countDown();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, dao.selectState("g2"));
        long part = saved("slow").length();
        assertTrue("part " + part, part > 0 && part < SIZE);

        service.withIntent(intent(dao.getFileState("g2"), "restartDownload")).startCommand(0, 3);
        waitFor(() -> dao.selectState("g2") == 1);

        assertArrayEquals(apk, Files.readAllBytes(saved("slow").toPath()));
        synchronized (ranges) {
            assertEquals("/slow.apk bytes=" + part + "-", ranges.get(ranges.size() - 1));
        }
        service.destroy();
    }

    @Test
    public void aSecondDownloadWaitsInTheQueueAndStartsWhenTheFirstEnds() throws Exception {
        FileState first = newApp("g3", "slow", "/slow.apk");
        FileState second = newApp("g4", "game4", "/game4.apk");
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class,
                intent(first, "startDownload")).create().startCommand(0, 1);
        waitFor(() -> dao.getPercent("g3") >= 10);

        service.withIntent(intent(second, "startDownload")).startCommand(0, 2);
        assertEquals(4, dao.selectState("g4"));
        assertEquals(0, dao.selectState("g3"));

        release.countDown();
        waitFor(() -> dao.selectState("g3") == 1 && dao.selectState("g4") == 1);
        assertArrayEquals(apk, Files.readAllBytes(saved("game4").toPath()));
        service.destroy();
    }

    @Test
    public void aFailedDownloadIsRecordedPausedAndStoppingTheServicePausesTheQueue() throws Exception {
        FileState missing = newApp("g5", "missing", "/missing.bin");
        FileState slow = newApp("g6", "slow", "/slow.apk");
        FileState queued = newApp("g7", "game7", "/game7.apk");
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class,
                intent(missing, "startDownload")).create().startCommand(0, 1);
        waitFor(() -> dao.selectState("g5") == 2);

        service.withIntent(intent(slow, "startDownload")).startCommand(0, 2);
        service.withIntent(intent(queued, "startDownload")).startCommand(0, 3);
        waitFor(() -> dao.getPercent("g6") >= 10);
        assertEquals(4, dao.selectState("g7"));

        service.destroy();
        assertEquals(2, dao.selectState("g6"));
        assertEquals(2, dao.selectState("g7"));
    }
}
