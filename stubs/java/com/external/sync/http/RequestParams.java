/*
 * Stand-in for android-async-http's RequestParams (repackaged under com.external.sync.http),
 * which cannot be had: the form fields of a request, kept in a loopj android-async-http 1.4.8
 * RequestParams that AsyncHttpClient sends.
 */
package com.external.sync.http;

public class RequestParams {

    private final com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();

    public RequestParams() {
    }

    public void put(String key, String value) {
        params.put(key, value);
    }

    com.loopj.android.http.RequestParams toLoopj() {
        return params;
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
