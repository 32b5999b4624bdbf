package com.norririx.Move_Android.afinal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norririx.Move_Android.AppTestRunner;
import com.norririx.Move_Android.afinal.http.AjaxCallBack;
import com.norririx.Move_Android.afinal.http.HttpHandler;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class FinalHttpTest {

    private static final byte[] DATA = new byte[300 * 1024];

    static {
        for (int i = 0; i < DATA.length; i++) {
            DATA[i] = (byte) (i * 31 + i / 7);
        }
    }

    private HttpServer server;
    private volatile String lastRange;
    private String url;
    private File target;

    /** A file host that honours "Range: bytes=N-" as a box does. */
    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/video.mp4", (HttpExchange ex) -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            lastRange = range;
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-", "$1"));
            if (from >= DATA.length) {
                ex.sendResponseHeaders(416, -1);
                ex.close();
                return;
            }
            ex.sendResponseHeaders(range == null ? 200 : 206, DATA.length - from);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(DATA, from, DATA.length - from);
            }
        });
        server.createContext("/files/slow.mp4", (HttpExchange ex) -> {
            ex.sendResponseHeaders(200, DATA.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(DATA, 0, 100000);
                out.flush();
                Thread.sleep(1500);
                out.write(DATA, 100000, DATA.length - 100000);
            } catch (Exception e) {
                // the client stopped reading
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/video.mp4";
        target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "video.mp4");
        target.delete();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    static class Recorder extends AjaxCallBack<File> {
        final List<String> events = new ArrayList<String>();
        long count = -2;
        long current = -2;
        File result;
        int errorNo = -1;
        boolean done;
        HttpHandler<File> handler;

        @Override
        public void onStart() {
            events.add("start");
        }

        @Override
        public void onLoading(long count, long current) {
            events.add("loading");
            this.count = count;
            this.current = current;
        }

        @Override
        public void onSuccess(File t) {
            events.add("success");
            result = t;
            done = true;
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            events.add("failure");
            this.errorNo = errorNo;
            done = true;
        }
    }

    private Recorder download() throws Exception {
        return download(url, new Recorder());
    }

    private Recorder download(String url, Recorder recorder) throws Exception {
        FinalHttp http = new FinalHttp();
        http.configCharset("UTF-8");
        recorder.handler = http.download(url, target.getPath(), true, recorder);
        long deadline = System.currentTimeMillis() + 15000;
        while (!recorder.done && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("download finished in time", recorder.done);
        return recorder;
    }

    @Test
    public void downloadsTheFileWithProgressThenSuccess() throws Exception {
        Recorder recorder = download();

        assertNull(lastRange);
        assertEquals("start", recorder.events.get(0));
        assertEquals("success", recorder.events.get(recorder.events.size() - 1));
        assertEquals("loading", recorder.events.get(recorder.events.size() - 2));
        assertEquals(DATA.length, recorder.count);
        assertEquals(DATA.length, recorder.current);
        assertEquals(target.getAbsolutePath(), recorder.result.getAbsolutePath());
        assertArrayEquals(DATA, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void resumeAsksForTheRestAndAppendsIt() throws Exception {
        try (FileOutputStream out = new FileOutputStream(target)) {
            out.write(Arrays.copyOf(DATA, 100000));
        }

        Recorder recorder = download();

        assertEquals("bytes=100000-", lastRange);
        assertEquals("success", recorder.events.get(recorder.events.size() - 1));
        assertEquals(DATA.length, recorder.count);
        assertEquals(DATA.length, recorder.current);
        assertArrayEquals(DATA, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void completeFileGives416Failure() throws Exception {
        Files.write(target.toPath(), DATA);

        Recorder recorder = download();

        assertEquals("bytes=" + DATA.length + "-", lastRange);
        assertEquals(Arrays.asList("start", "failure"), recorder.events);
        assertEquals(416, recorder.errorNo);
        assertArrayEquals(DATA, Files.readAllBytes(target.toPath()));
    }

    /** What the video download service does when space runs out: stop() in onLoading, then onSuccess with a partial file. */
    @Test
    public void stopInOnLoadingEndsWithSuccessAndAPartialFile() throws Exception {
        Recorder stopping = new Recorder() {
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
                handler.stop();
            }
        };
        stopping.progress(true, 0);
        Recorder recorder = download(url.replace("video.mp4", "slow.mp4"), stopping);

        assertEquals("success", recorder.events.get(recorder.events.size() - 1));
        assertEquals(DATA.length, recorder.count);
        assertTrue(recorder.current < DATA.length);
        assertEquals(recorder.current, target.length());
    }
}
