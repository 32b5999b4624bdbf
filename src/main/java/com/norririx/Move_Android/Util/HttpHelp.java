/*
 * Sends the app's HTTP requests and returns the response text, or downloads images into memory or
 * local files. The GET and JSON POST methods build a URL from Constant.HOST_PIC (two POST methods
 * also accept absolute URLs), add a "ticket" and/or "guid" header read through a new GetInfor
 * where needed, send the request with a new DefaultHttpClient using 60-second timeouts, and store
 * the status code in statusInt. A returned string may be a response body, the fixed error text
 * "请求错误!", or an exception message, so callers call returnStatus afterwards to tell which. The
 * multipart upload and the static image methods use HttpURLConnection and never touch statusInt.
 */
package com.norririx.Move_Android.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.external.activeandroid.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpHelp {
    /**
     * Status of the last GET or JSON POST on this instance: the HTTP code when a response arrived,
     * -1 before any request or after an exception. Every such call overwrites it, so concurrent
     * requests on one instance replace each other's value.
     */
    private int statusInt = -1;
    /**
     * Replaced by a new GetInfor on each call that needs a header value; it holds nothing between
     * calls.
     */
    private GetInfor getInfor;
    private Context context;
    public static final String LOG_TAG = "HttpHelp";

    public HttpHelp(Context context) {
        this.context = context;
    }

    /**
     * Plain GET against HOST_PIC + url with no ticket or guid header.
     */
    public String getRequestNoTicketResult(String url) {
        String getResult;
        HttpGet httpRequest = new HttpGet(Constant.HOST_PIC + url);
        try {
            HttpClient httpclient = new DefaultHttpClient();
            // SO_TIMEOUT caps the wait for data on an open connection and CONNECTION_TIMEOUT caps
            // connection setup, both at 60000 ms (60 seconds); each method builds a new client and
            // sets both.
            httpclient.getParams().setIntParameter(
                    HttpConnectionParams.SO_TIMEOUT, 60000);
            httpclient.getParams().setIntParameter(
                    HttpConnectionParams.CONNECTION_TIMEOUT,
                    60000);
            HttpResponse httpResponse = httpclient.execute(httpRequest);
            statusInt = httpResponse.getStatusLine().getStatusCode();
            // Only exactly 200 counts as success; any other code, including other 2xx codes such
            // as 204, yields the fixed error text while statusInt keeps the real code.
            if (statusInt == HttpStatus.SC_OK) {
                getResult = EntityUtils.toString(httpResponse.getEntity());
            } else {
                getResult = "请求错误!";
            }

        } catch (Exception e) {
            // Any failure, such as a timeout or an unreachable host, returns the exception message
            // (or "" if it has none) and sets status -1, so returnStatus tells a transport failure
            // apart from an HTTP error code.
            getResult = e != null && e.getMessage() != null ? e.getMessage() : "";
            statusInt = -1;
        }
        TestLog.i("http_getResult---->>", getResult);
        return getResult;
    }

    /**
     * Same GET as getRequestNoTicketResult, plus a "ticket" header taken from
     * GetInfor.returnTicket before sending.
     */
    public String getRequestWithTicketResult(String url) {
        getInfor = new GetInfor(context);
        String ticketStr = getInfor.returnTicket();
        String getResult;
        HttpGet httpRequest = new HttpGet(Constant.HOST_PIC + url);
        httpRequest.setHeader("ticket", ticketStr);
        try {
            HttpClient httpclient = new DefaultHttpClient();
            httpclient.getParams().setIntParameter(
                    HttpConnectionParams.SO_TIMEOUT, 60000);
            httpclient.getParams().setIntParameter(
                    HttpConnectionParams.CONNECTION_TIMEOUT,
                    60000);
            HttpResponse httpResponse = httpclient.execute(httpRequest);
            statusInt = httpResponse.getStatusLine().getStatusCode();
            if (statusInt == HttpStatus.SC_OK) {
                getResult = EntityUtils.toString(httpResponse.getEntity());
            } else {
                getResult = "请求错误!";
            }
        } catch (Exception e) {
            getResult = e != null && e.getMessage() != null ? e.getMessage() : "";
            statusInt = -1;
        }
        TestLog.i("http_getResult---->>", getResult);
        return getResult;
    }

    public String getRequestResult(String url) {
        String getResult;
        getInfor = new GetInfor(context);
        getInfor.returnTicket();
        // Only the guid is sent as a header; the request otherwise follows the same GET flow.
        String uuidStr = getInfor.returnUUID();
        HttpGet httpRequest = new HttpGet(Constant.HOST_PIC + url);
        httpRequest.setHeader("guid", uuidStr);
        try {
            HttpClient httpclient = new DefaultHttpClient();
            httpclient.getParams().setIntParameter(
                    HttpConnectionParams.SO_TIMEOUT, 60000);
            httpclient.getParams().setIntParameter(
                    HttpConnectionParams.CONNECTION_TIMEOUT,
                    60000);
            HttpResponse httpResponse = httpclient.execute(httpRequest);
            statusInt = httpResponse.getStatusLine().getStatusCode();
            if (statusInt == HttpStatus.SC_OK) {
                getResult = EntityUtils.toString(httpResponse.getEntity());
            } else {
                getResult = "请求错误!";
            }
        } catch (Exception e) {
            getResult = e != null && e.getMessage() != null ? e.getMessage() : "";
            statusInt = -1;
        }
        TestLog.i("http_getResult---->>", getResult);
        return getResult;
    }

    /**
     * Adds osType "1" to the caller's JSONObject in place, so the key stays in that object after
     * the call, then sends it through the ticket-carrying POST.
     */
    public String getPostResults(String url, JSONObject jsonObject) {
        String resultStr = "";
        try {
            jsonObject.put("osType", "1");
            resultStr = getPostResultsNoOsType(url, jsonObject);
        } catch (JSONException e1) {
            // If put fails, no request is sent and "" is returned, with statusInt left as it was.
            e1.printStackTrace();
        }
        TestLog.i("http_resultStr---->>", resultStr);
        return resultStr;
    }

    /**
     * 携带ticket
     *
     * @param url
     * @param jsonObject
     * @return
     */
    public String getPostResultsNoOsType(String url, JSONObject jsonObject) {
        String resultStr;
        HttpPost httpRequest;
        // Logs the target path and the full JSON body under tag "bd".
        LogFactory.createLog("bd").e("url " + url + "jsonObject  " + jsonObject);
        getInfor = new GetInfor(context);
        String ticketStr = getInfor.returnTicket();
        httpRequest = new HttpPost(Constant.HOST_PIC + url);
        httpRequest.setHeader("ticket", ticketStr);
        LogFactory.createLog("bd").e("Constant.HOST_PIC + url " + Constant.HOST_PIC + url);
        try {
            // The body is the JSON text encoded as UTF-8 and labeled application/json; the whole
            // body is built in memory before sending.
            ByteArrayEntity entity = new ByteArrayEntity(
                    jsonObject.toString().getBytes("UTF-8"));
            entity.setContentType("application/json");
            httpRequest.setEntity(entity);

            HttpClient httpclient = new DefaultHttpClient();
            httpclient.getParams().setIntParameter(
                    HttpConnectionParams.SO_TIMEOUT, 60000);
            httpclient.getParams().setIntParameter(
                    HttpConnectionParams.CONNECTION_TIMEOUT,
                    60000);
            HttpResponse httpResponse = httpclient.execute(httpRequest);
            statusInt = httpResponse.getStatusLine().getStatusCode();
            if (statusInt == HttpStatus.SC_OK) {
                resultStr = EntityUtils.toString(httpResponse.getEntity());
            } else {
                resultStr = "请求错误!";
            }
            LogFactory.createLog("bd").e("resultStr  " + resultStr);
        } catch (Exception e) {
            resultStr = e != null && e.getMessage() != null ? e.getMessage() : "";
            statusInt = -1;
        }
        TestLog.i("http_resultStr---->>", resultStr);
        return resultStr;
    }

    /**
     * post方法不携带ticket
     *
     * @param url
     * @param jsonObject
     * @return
     */
    public String getPostWithNone(String url, JSONObject jsonObject) {
        String resultStr;
        HttpPost httpRequest;
        getInfor = new GetInfor(context);
        getInfor.returnTicket();
        if (url.startsWith("http")) {
            httpRequest = new HttpPost(url);
            LogFactory.createLog("bd").e("url " + url);
        } else {
            httpRequest = new HttpPost(Constant.HOST_PIC + url);
            LogFactory.createLog("bd").e("url " + Constant.HOST_PIC + url);
        }
        try {
            // The JSON body is encoded and sent the same way as in getPostResultsNoOsType.
            ByteArrayEntity entity = new ByteArrayEntity(
                    jsonObject.toString().getBytes("UTF-8"));
            entity.setContentType("application/json");
            httpRequest.setEntity(entity);

            HttpClient httpclient = new DefaultHttpClient();
            httpclient.getParams().setIntParameter(
                    HttpConnectionParams.SO_TIMEOUT, 60000);
            httpclient.getParams().setIntParameter(
                    HttpConnectionParams.CONNECTION_TIMEOUT,
                    60000);
            HttpResponse httpResponse = httpclient.execute(httpRequest);
            statusInt = httpResponse.getStatusLine().getStatusCode();
            if (statusInt == HttpStatus.SC_OK) {
                resultStr = EntityUtils.toString(httpResponse.getEntity());
                LogFactory.createLog("jun").e("result -------" + resultStr);
            } else {
                resultStr = "请求错误!";
            }
            LogFactory.createLog("bd").e("resultStr " + resultStr);
        } catch (Exception e) {
            resultStr = e != null && e.getMessage() != null ? e.getMessage() : "";
            statusInt = -1;
        }
        TestLog.i("http_resultStr---->>", resultStr);
        return resultStr;
    }

    /**
     * POST with only a "guid" header from GetInfor.returnUUID; no ticket is sent.
     */
    public String getPostResultsNoOsTypeWithUUID(String url, JSONObject jsonObject) {
        String resultStr;
        getInfor = new GetInfor(context);
        String UUIDStr = getInfor.returnUUID();
        HttpPost httpRequest = new HttpPost(Constant.HOST_PIC + url);
        httpRequest.setHeader("guid", UUIDStr);
        try {
            ByteArrayEntity entity = new ByteArrayEntity(
                    jsonObject.toString().getBytes("UTF-8"));
            entity.setContentType("application/json");
            httpRequest.setEntity(entity);
            HttpClient httpclient = new DefaultHttpClient();
            httpclient.getParams().setIntParameter(
                    HttpConnectionParams.SO_TIMEOUT, 60000);
            httpclient.getParams().setIntParameter(
                    HttpConnectionParams.CONNECTION_TIMEOUT,
                    60000);
            HttpResponse httpResponse = httpclient.execute(httpRequest);
            statusInt = httpResponse.getStatusLine().getStatusCode();
            if (statusInt == HttpStatus.SC_OK) {
                resultStr = EntityUtils.toString(httpResponse.getEntity());
            } else {
                resultStr = "请求错误!";
            }
        } catch (Exception e) {
            resultStr = e != null && e.getMessage() != null ? e.getMessage() : "";
            statusInt = -1;
        }
        TestLog.i("http_resultStr---->>", resultStr);
        return resultStr;
    }

    /**
     * 以multipart/form-data方式上传图片文件
     */
    public String uploadImageURLConnection(String urlStr, String jwt, String fname) {

        // resultStr stays "" unless the whole upload and the response read succeed.
        String resultStr = "";
        String end = "\r\n";
        String twoHyphens = "--";
        // The filename in the multipart header is always this fixed name; fname only chooses which
        // local file's bytes are sent.
        String imgname = "201308021012198493.jpg";
        try {
            // The same boundary must appear in the Content-Type header and in every delimiter
            // written to the body.
            String boundary = "*****";
            File file = null;
            file = new File(fname);

            URL url = new URL(urlStr);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setUseCaches(false);
            con.setRequestMethod("POST");
            // jwt is sent exactly as given as the Authorization value; no scheme prefix is added
            // here.
            con.setRequestProperty("Authorization", jwt);
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Charset", "UTF-8");
            con.setRequestProperty("Content-Type",
                    "multipart/form-data;boundary=" + boundary);

            DataOutputStream ds = new DataOutputStream(con.getOutputStream());
            // Body layout: "--*****\r\n", the part header, a blank line, the raw file bytes,
            // "\r\n", then the closing "--*****--\r\n".
            ds.writeBytes(twoHyphens + boundary + end);

            // The form field name is "iconname"; no Content-Type is given for the part itself.
            ds.writeBytes("Content-Disposition: form-data; name=\"iconname\";filename=\"" + imgname + "\"" + end);
            ds.writeBytes(end);
            FileInputStream fStream = new FileInputStream(file);
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];

            int length = -1;
            // Copies the file in chunks of up to 1024 bytes; read returns -1 at end of file, and
            // length limits each write to the bytes actually read.
            while ((length = fStream.read(buffer)) != -1) {

                ds.write(buffer, 0, length);
            }
            ds.writeBytes(end);

            // The closing delimiter ends with "--" after the boundary, which marks the end of the
            // multipart body.
            ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
            fStream.close();
            ds.flush();

            // Reading the response completes the request; for an HTTP error status
            // HttpURLConnection throws here, so the method returns "".
            InputStream is = con.getInputStream();
            int ch;
            StringBuffer b = new StringBuffer();
            // Each response byte is appended as one char.
            while ((ch = is.read()) != -1) {
                b.append((char) ch);
            }

            resultStr = b.toString();

            ds.close();

        } catch (Exception e) {
            // Logs the exception message and falls through to return "".
            Log.e(e.getMessage());
        }
        return resultStr;
    }

    /**
     * 携带ticket和guid
     *
     * @param url
     * @param jsonObject
     * @return
     */
    public String getPostResultsNoOsTypeWithTicketAndUUID(String url, JSONObject jsonObject) {
        String resultStr;
        getInfor = new GetInfor(context);
        // Both header values are read before the request is built, so GetInfor is consulted even
        // when sending later fails.
        String ticketStr = getInfor.returnTicket();
        String uuidStr = getInfor.returnUUID();
        HttpPost httpRequest;
        if (url.contains("http://")) {
            httpRequest = new HttpPost(url);
        } else {
            httpRequest = new HttpPost(Constant.HOST_PIC + url);
        }
        httpRequest.setHeader("ticket", ticketStr);
        httpRequest.setHeader("guid", uuidStr);
        try {
            ByteArrayEntity entity = new ByteArrayEntity(
                    jsonObject.toString().getBytes("UTF-8"));
            entity.setContentType("application/json");
            httpRequest.setEntity(entity);
            HttpClient httpclient = new DefaultHttpClient();
            httpclient.getParams().setIntParameter(
                    HttpConnectionParams.SO_TIMEOUT, 60000);
            httpclient.getParams().setIntParameter(
                    HttpConnectionParams.CONNECTION_TIMEOUT,
                    60000);
            HttpResponse httpResponse = httpclient.execute(httpRequest);
            statusInt = httpResponse.getStatusLine().getStatusCode();
            if (statusInt == HttpStatus.SC_OK) {
                resultStr = EntityUtils.toString(httpResponse.getEntity());
            } else {
                resultStr = "请求错误!";
            }
        } catch (Exception e) {
            resultStr = equals(e != null) ? e.getMessage().toString() : "";
            statusInt = -1;
        }
        TestLog.i("http_resultStr---->>", resultStr);
        return resultStr;
    }

    /**
     * Read it right after a request call on the same instance; -1 means no request has completed
     * or the last one threw.
     */
    public int returnStatus() {
        return statusInt;
    }

    // Get http图片
    public static Bitmap getHttpBitmap(String url) {
        // Returns null if the URL, connection or stream fails; BitmapFactory.decodeStream also
        // returns null when the bytes are not a decodable image.
        URL myFileURL;
        Bitmap bitmap = null;
        try {
            // Connect timeout is 6000 ms; no read timeout is set, so a stalled response is not cut
            // off by this code.
            myFileURL = new URL(Constant.HOST_PIC + url);
            //获得连接
            HttpURLConnection conn = (HttpURLConnection) myFileURL
                    .openConnection();
            //设置超时时间为6000毫秒，conn.setConnectionTiem(0);表示没有时间限制
            conn.setConnectTimeout(6000);
            //连接设置获得数据流
            conn.setDoInput(true);
            //不使用缓存
            conn.setUseCaches(false);
            //得到数据流
            InputStream is = conn.getInputStream();
            //解析得到图片
            bitmap = BitmapFactory.decodeStream(is);
            //关闭数据流
            is.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static boolean getHttpDownLoadImage(String localPath, String url) {
        boolean isbool = false;
        URL myFileURL;
        try {
            String urlStr = URLEncoder.encode(Constant.HOST_PIC + url,
                    "UTF-8").replaceAll("\\+", "%20").replaceAll("%3A", ":").replaceAll("%2F", "/");
            myFileURL = new URL(urlStr);
            //获得连接
            HttpURLConnection conn = (HttpURLConnection) myFileURL
                    .openConnection();
            //设置超时时间为6000毫秒，conn.setConnectionTiem(0);表示没有时间限制
            conn.setConnectTimeout(6000);
            //连接设置获得数据流
            conn.setDoInput(true);
            //不使用缓存
            conn.setUseCaches(false);
            //得到数据流
            InputStream is = conn.getInputStream();
            // The result is whatever FileHelper.writeFile returns for writing the stream to
            // localPath; any exception leaves it false.
            isbool = FileHelper.writeFile(localPath, is);
            //关闭数据流
            is.close();
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isbool;
    }

    /**
     * Uses url unchanged as a full address, with no HOST_PIC prefix and no encoding.
     */
    public static boolean getHttpDownLoadImageFullPath(String localPath, String url) {
        boolean isbool = false;
        URL myFileURL;
        try {
            myFileURL = new URL(url);
            //获得连接
            HttpURLConnection conn = (HttpURLConnection) myFileURL
                    .openConnection();
            //设置超时时间为6000毫秒，conn.setConnectionTiem(0);表示没有时间限制
            conn.setConnectTimeout(6000);
            //连接设置获得数据流
            conn.setDoInput(true);
            //不使用缓存
            conn.setUseCaches(false);
            //得到数据流
            InputStream is = conn.getInputStream();
            isbool = FileHelper.writeFile(localPath, is);
            //关闭数据流
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isbool;
    }

    /**
     * Same download as the two-argument overload, then signals myHandler so its thread can react
     * to the finished file.
     */
    public static boolean getHttpDownLoadImageFullPath(String localPath, String url, Handler myHandler, int show_image) {
        boolean isbool = false;
        URL myFileURL;
        try {
            myFileURL = new URL(url);
            //获得连接
            HttpURLConnection conn = (HttpURLConnection) myFileURL
                    .openConnection();
            //设置超时时间为6000毫秒，conn.setConnectionTiem(0);表示没有时间限制
            conn.setConnectTimeout(6000);
            //连接设置获得数据流
            conn.setDoInput(true);
            //不使用缓存
            conn.setUseCaches(false);
            //得到数据流
            InputStream is = conn.getInputStream();
            isbool = FileHelper.writeFile(localPath, is);
            //关闭数据流
            is.close();
            // The message, with what = show_image, is sent after the write and close finish
            // without throwing, even when writeFile returned false; it is not sent if an exception
            // occurs.
            myHandler.sendEmptyMessage(show_image);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isbool;
    }
}
