/*
 * Stand-in for android-async-http's AsyncHttpClient of the old String-callback API (repackaged
 * under com.external.sync.http), which cannot be had: the calls the app makes, handed on to
 * loopj android-async-http 1.4.8 (com.loopj.android.http.AsyncHttpClient), which sends them.
 */
package com.external.sync.http;

import android.content.Context;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;

public class AsyncHttpClient {

    private final com.loopj.android.http.AsyncHttpClient client;

    public AsyncHttpClient() {
        client = new com.loopj.android.http.AsyncHttpClient();
    }

    /** httpPort: the port of plain http URLs that name none; below 1 it is 80. */
    public AsyncHttpClient(int httpPort) {
        client = new com.loopj.android.http.AsyncHttpClient(httpPort);
    }

    public void addHeader(String header, String value) {
        client.addHeader(header, value);
    }

    /**
     * The app's models build the entity (org.apache.http StringEntity, whose old form threw
     * UnsupportedEncodingException) in the same try as this call and catch that exception, as
     * for put below.
     */
    public void post(Context context, String url, HttpEntity entity, String contentType,
            AsyncHttpResponseHandler responseHandler) throws UnsupportedEncodingException {
        client.post(context, url, entity, contentType, responseHandler.toLoopj());
    }

    public void post(Context context, String url, RequestParams params,
            AsyncHttpResponseHandler responseHandler) {
        client.post(context, url, params.toLoopj(), responseHandler.toLoopj());
    }

    public void put(Context context, String url, HttpEntity entity, String contentType,
            AsyncHttpResponseHandler responseHandler) throws UnsupportedEncodingException {
        client.put(context, url, entity, contentType, responseHandler.toLoopj());
    }
}
