package com.norririx.Move_Android.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.norririx.Move_Android.AppTestRunner;
import com.norririx.Move_Android.Util.Constant;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(AppTestRunner.class)
public class FindOrderStatusServiceTest {

    private HttpServer server;
    private String oldHost;
    private volatile int status = 1;
    private final AtomicInteger polls = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        // 盒子：订单列表里一张视频特权订单，状态由测试决定
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cs/findOrderList", exchange -> {
            polls.incrementAndGet();
            byte[] reply = ("{\"errorCode\":0,\"result\":[{\"orderId\":\"O1\",\"status\":" + status
                    + ",\"containResource\":[{\"type\":3}]}]}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        oldHost = Constant.HOST_PIC;
        Constant.HOST_PIC = "http://127.0.0.1:" + server.getAddress().getPort();
        Constant.VIDEO_IS_BUY = 0;
    }

    @After
    public void tearDown() {
        Constant.HOST_PIC = oldHost;
        server.stop(0);
    }

    private interface Condition {
        boolean holds();
    }

    private static void waitFor(Condition condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void anOrderThatGetsOpenedIsAnnouncedItsResourcesOpenAndPollingStops() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final AtomicInteger changes = new AtomicInteger();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                changes.incrementAndGet();
            }
        }, new IntentFilter("order_change_action"));

        ServiceController<FindOrderStatusService> service = Robolectric.buildService(FindOrderStatusService.class,
                new Intent("find_order")).create().startCommand(0, 1);
        // 第一次的结果处理完后，下一次轮询排在10秒后
        waitFor(() -> polls.get() == 1
                && shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().compareTo(Duration.ZERO) > 0);
        // 未支付：继续轮询，什么也没开通
        assertEquals(0, changes.get());
        assertEquals(0, Constant.VIDEO_IS_BUY);

        status = 3;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(() -> changes.get() == 1);

        assertEquals(1, changes.get());
        assertEquals(1, Constant.VIDEO_IS_BUY);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Thread.sleep(200);
        assertEquals(2, polls.get());
    }
}
