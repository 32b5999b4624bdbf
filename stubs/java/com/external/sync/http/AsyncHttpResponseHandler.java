/*
 * Stand-in for android-async-http's response handler of the old String API (repackaged under
 * com.external.sync.http), which cannot be had: callers override onStart(), onFinish(),
 * onSuccess(String) and onFailure(Throwable, String). The request itself is carried out by
 * loopj android-async-http 1.4.8 (com.loopj.android.http), see AsyncHttpClient.
 */
package com.external.sync.http;

import android.os.Looper;

import org.apache.http.Header;

import com.loopj.android.http.TextHttpResponseHandler;

public class AsyncHttpResponseHandler {

    public AsyncHttpResponseHandler() {
    }

    /** Called on the caller's thread before the request goes out. */
    public void onStart() {
    }

    /** Called after onSuccess or onFailure. */
    public void onFinish() {
    }

    /** A 2xx reply; content is the body decoded as UTF-8. */
    public void onSuccess(String content) {
    }

    /** No reply, or a status outside 2xx; content is the body if there was one, else null. */
    public void onFailure(Throwable error, String content) {
    }

    /**
     * A loopj handler that hands loopj's callbacks on to this one. It is made on the thread that
     * sends the request, so the callbacks come back on that thread's looper; from a thread without
     * one they come on loopj's own thread, as the old API answered them.
     */
    TextHttpResponseHandler toLoopj() {
        TextHttpResponseHandler handler = new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                AsyncHttpResponseHandler.this.onStart();
            }

            @Override
            public void onFinish() {
                AsyncHttpResponseHandler.this.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                AsyncHttpResponseHandler.this.onSuccess(responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                AsyncHttpResponseHandler.this.onFailure(throwable, responseString);
            }
        };
        handler.setUsePoolThread(Looper.myLooper() == null);
        return handler;
    }
}
