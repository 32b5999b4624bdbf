package com.norririx.Move_Android.afinal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.norririx.Move_Android.AppTestRunner;
import com.norririx.Move_Android.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class FinalBitmapTest {

    private HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private String host;

    @Before
    public void startServer() throws Exception {
        // the loader is a process-wide singleton: start each test with one bound to this test's app
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        final byte[] bytes = png(40, 30);
        final byte[] slowBytes = png(20, 10);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/im/poster.png", ex -> {
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.createContext("/im/slow.png", ex -> {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ex.sendResponseHeaders(200, slowBytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(slowBytes);
            }
        });
        server.createContext("/im/missing.png", ex -> {
            ex.sendResponseHeaders(404, -1);
            ex.close();
        });
        server.setExecutor(executor);
        server.start();
        host = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", png);
        return png.toByteArray();
    }

    @After
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private static void pumpUntil(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.call() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            // a collected loader view must not lose the request
            System.gc();
            Thread.sleep(10);
        }
        assertTrue("image loaded in time", done.call());
    }

    @Test
    public void showsLoadingImageThenTheFetchedBitmapAndKeepsItInMemory() throws Exception {
        final FinalBitmap finalBitmap = FinalBitmap.create(RuntimeEnvironment.getApplication());
        finalBitmap.configLoadingImage(R.drawable.bt1);
        finalBitmap.configLoadfailImage(R.drawable.bt2);
        final ImageView imageView = new ImageView(RuntimeEnvironment.getApplication());
        final String url = host + "/im/poster.png";

        finalBitmap.display(imageView, url);
        assertEquals(R.drawable.bt1, shadowOf(imageView.getDrawable()).getCreatedFromResId());

        pumpUntil(() -> finalBitmap.getBitmapFromMemoryCache(url) != null);
        Bitmap bitmap = finalBitmap.getBitmapFromMemoryCache(url);
        assertEquals(40, bitmap.getWidth());
        assertSame(bitmap, ((BitmapDrawable) imageView.getDrawable()).getBitmap());
    }

    @Test
    public void failedLoadShowsTheFailImageAsBackground() throws Exception {
        FinalBitmap finalBitmap = FinalBitmap.create(RuntimeEnvironment.getApplication());
        finalBitmap.configLoadingImage(R.drawable.bt1);
        finalBitmap.configLoadfailImage(R.drawable.bt2);
        final View button = new View(RuntimeEnvironment.getApplication());

        finalBitmap.display(button, host + "/im/missing.png");
        assertEquals(R.drawable.bt1, shadowOf(button.getBackground()).getCreatedFromResId());

        pumpUntil(() -> shadowOf(button.getBackground()).getCreatedFromResId() == R.drawable.bt2);
    }

    @Test
    public void aReusedViewKeepsTheLastRequestedImageWhenAnEarlierOneArrivesLate() throws Exception {
        final FinalBitmap finalBitmap = FinalBitmap.create(RuntimeEnvironment.getApplication());
        ImageView row = new ImageView(RuntimeEnvironment.getApplication());
        final String slow = host + "/im/slow.png";
        final String fast = host + "/im/poster.png";

        finalBitmap.display(row, slow);
        finalBitmap.display(row, fast);

        // both answers are in (the cache and the view are served in the same callback), in whichever order
        pumpUntil(() -> finalBitmap.getBitmapFromMemoryCache(slow) != null && finalBitmap.getBitmapFromMemoryCache(fast) != null);
        assertEquals(40, ((BitmapDrawable) row.getDrawable()).getBitmap().getWidth());
    }
}
