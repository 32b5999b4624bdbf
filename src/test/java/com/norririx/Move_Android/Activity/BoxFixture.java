package com.norririx.Move_Android.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.Constant;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import org.json.JSONObject;

/**
 * A box on this machine for one test: the test says how each path answers (from the JSON body it
 * was sent), and Constant.HOST_PIC points at it while the test runs.
 */
class BoxFixture implements AutoCloseable {

    private final HttpServer server;
    private final String oldHost;
    private final Map<String, Function<JSONObject, String>> routes = new ConcurrentHashMap<>();
    /** Every request body, with its path under "path" and its ticket header under "ticketHeader". */
    final List<JSONObject> requests = new CopyOnWriteArrayList<>();

    BoxFixture() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String reply;
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                in.transferTo(buf);
                String text = buf.toString("UTF-8");
                JSONObject body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
                body.put("path", path);
                body.put("ticketHeader", exchange.getRequestHeaders().getFirst("ticket"));
                requests.add(body);
                Function<JSONObject, String> route = routes.get(path);
                reply = route == null ? "{\"errorCode\":404,\"errorMessage\":\"no such path\"}" : route.apply(body);
            } catch (Exception e) {
                reply = "{\"errorCode\":500,\"errorMessage\":\"" + e + "\"}";
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        oldHost = Constant.HOST_PIC;
        Constant.HOST_PIC = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    void on(String path, Function<JSONObject, String> route) {
        routes.put(path, route);
    }

    int count(String path) {
        int n = 0;
        for (JSONObject r : requests) {
            if (path.equals(r.optString("path"))) {
                n++;
            }
        }
        return n;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the resource list out on a phone-sized screen and returns the shown row with this title. */
    static View rowTitled(ListView list, String name) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.resources_List_Item_TittleText);
            if (title != null && name.contentEquals(title.getText())) {
                row = list.getChildAt(i);
            }
        }
        return row;
    }

    @Override
    public void close() {
        Constant.HOST_PIC = oldHost;
        server.stop(0);
    }
}
