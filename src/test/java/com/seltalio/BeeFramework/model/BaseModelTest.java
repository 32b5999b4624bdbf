package com.seltalio.BeeFramework.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.external.androidquery.callback.AjaxStatus;
import com.external.sync.http.AsyncHttpClient;
import com.external.sync.http.AsyncHttpResponseHandler;
import com.norririx.Move_Android.AppTestRunner;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class BaseModelTest {

    private HttpServer server;
    private String baseUrl;

    /** Records every reply a listener gets; a null entry is a failed request. */
    static class Listener implements BusinessResponse {
        final List<JSONObject> replies = new ArrayList<JSONObject>();

        @Override
        public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
            replies.add(jo);
        }
    }

    /** A model written the way the app's models are: parse the reply, or report null on failure. */
    static class PingModel extends BaseModel {
        boolean done;

        PingModel() {
            super(RuntimeEnvironment.getApplication());
        }

        void ping(final String url) throws Exception {
            new AsyncHttpClient().post(mContext, url, new StringEntity("{\"ping\":1}", "utf-8"),
                    "application/json", new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(String content) {
                            JSONObject jo = null;
                            try {
                                jo = new JSONObject(content);
                                callback(url, jo, null);
                            } catch (JSONException e) {
                            } finally {
                                try {
                                    OnMessageResponse(url, jo, null);
                                } catch (JSONException e) {
                                }
                            }
                            done = true;
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            try {
                                OnMessageResponse(url, null, null);
                            } catch (JSONException e) {
                            }
                            done = true;
                        }
                    });
        }
    }

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                boolean ok = exchange.getRequestURI().getPath().equals("/ok");
                byte[] body = (ok ? "{\"errorCode\":0}" : "busy").getBytes("utf-8");
                exchange.sendResponseHeaders(ok ? 200 : 503, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static void await(PingModel model) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!model.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void replyGoesOnceToEveryListenerAndFailureGivesThemNull() throws Exception {
        PingModel model = new PingModel();
        Listener screen = new Listener();
        Listener popup = new Listener();
        model.addResponseListener(screen);
        model.addResponseListener(popup);
        // screens register again before each request: still one reply each
        model.addResponseListener(screen);

        model.ping(baseUrl + "/ok");
        await(model);
        assertEquals(1, screen.replies.size());
        assertEquals(1, popup.replies.size());
        assertEquals(0, screen.replies.get(0).getInt("errorCode"));

        model.done = false;
        model.ping(baseUrl + "/busy");
        await(model);
        assertEquals(2, screen.replies.size());
        assertEquals(2, popup.replies.size());
        assertNull(screen.replies.get(1));
        assertNull(popup.replies.get(1));
    }
}
