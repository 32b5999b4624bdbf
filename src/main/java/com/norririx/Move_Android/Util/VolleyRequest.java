/*
 * Wraps Volley requests behind a CallBack interface. Each method builds a request whose listeners
 * pass the URL plus either the response body or the error message to callBack.success or
 * callBack.failed. The request is then tagged with requestTag and added to the shared queue from
 * AppData.getHttpQueue(). The tag lets callers cancel groups of requests through the queue's
 * cancelAll(tag).
 */
package com.norririx.Move_Android.Util;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VolleyRequest extends BaseCallBack {

    /**
     * 发送post请求(请求类型StringRequest)
     *
     * @param callBack
     * @param url
     * @param map
     * @param requestTag
     */
    public static void volley_Post(final CallBack callBack, final String url,  final Map<String, String> map, final String requestTag) {
    	// Form POST: Volley URL-encodes the map returned by getParams into the request body.
    	StringRequest httpPostRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
        			@Override
        			public void onResponse(String response) {
                        // success runs before logging, so an exception thrown from the callback
                        // skips the log line.
                        callBack.success(url, response);
                        LogFactory.l().e("url---" + url + "---response -> " + response.toString());
        			}
        		}, new Response.ErrorListener() {
        			@Override
        			public void onErrorResponse(VolleyError error) {
                        // error.getMessage() may be null, so failed can receive null.
                        callBack.failed(url, error.getMessage());
                        LogFactory.l().e("url---" + url + "---error.getMessage ==" + error.getMessage());
        			}
        		}) {
        			@Override
        			protected Map<String, String> getParams() throws AuthFailureError {
        				return map;
        			}
        		};

        httpPostRequest.setTag(requestTag);
        AppData.getHttpQueue().add(httpPostRequest);
    }

    /**
     * 发送post请求(请求类型JsonObjectRequest)
     *
     * @param callBack
     * @param url
     * @param param
     * @param requestTag
     */
    public static void volley_Post(final CallBack callBack, final String url, final JSONObject param, final String requestTag) {

        // JSON POST: the JSONObject is sent as the body, and the parsed JSON response is passed on
        // as its toString().
        JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(
                Request.Method.POST, url, param, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogFactory.l().e("url---" + url + "---response -> " + response.toString());
                        callBack.success(url, response.toString());

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callBack.failed(url, error.getMessage());
                        LogFactory.l().e("url---" + url + "---error.getMessage ==" + error.getMessage());
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() {
                // These two headers are the only ones this request sends.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };

        jsonRequest.setTag(requestTag);
        AppData.getHttpQueue().add(jsonRequest);
    }

    /**
     * 发送get请求
     *
     * @param callBack
     * @param url
     * @param requestTag
     */
    public static void volley_Get(final CallBack callBack, final String url, final String requestTag) {

    	// GET request; unlike the POST variants, it does not log responses or errors.
    	StringRequest httpGetRequest = new StringRequest(Request.Method.GET, url,
    			new Response.Listener<String>() {
    				@Override
    				public void onResponse(String response) {
                        callBack.success(url, response);
    				}
    			},
				new Response.ErrorListener() {
    				@Override
    				public void onErrorResponse(VolleyError error) {
                        callBack.failed(url, error.getMessage());
    				}
    			});

        httpGetRequest.setTag(requestTag);
        AppData.getHttpQueue().add(httpGetRequest);
    }

}
