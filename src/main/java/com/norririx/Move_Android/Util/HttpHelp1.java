/*
 * Sends HTTP requests to a server whose base address is Constant.HOST_PIC and returns the response
 * body as text, and fetches images as a Bitmap or into a file. The GET and JSON POST methods share
 * one pattern: build a fresh DefaultHttpClient with 60-second socket and connect timeouts, attach
 * whichever of the ticket and guid headers that method uses, run the request, and store the status
 * code in statusInt. A 200 returns the body, any other status returns a fixed failure string, and
 * an exception sets statusInt to -1 and returns text taken from the exception or an empty string.
 * Because the returned string alone cannot separate these outcomes, callers read returnStatus() on
 * the same instance right after the request. The static image helpers use HttpURLConnection
 * instead and do not touch statusInt.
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
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance keeps the status of only its latest request, so calls made through one shared
 * instance from several threads overwrite each other's statusInt.
 */
public class HttpHelp1 {
    /**
     * Holds -1 until the first request finishes, then the HTTP code of the most recent GET or JSON
     * POST call, or -1 again if that call threw; uploadImageURLConnection and the static helpers
     * leave it unchanged.
     */
    private int statusInt = -1;
    private Context context;
    /**
     * Replaced by a new GetInfor built from context on every call that needs a ticket or guid, so
     * no value carries over between requests.
     */
    private GetInfor getInfor;

    /**
     * The context is kept only so each request can build a GetInfor to read the ticket or guid.
     */
    public HttpHelp1(Context context) {
        this.context = context;
    }

    public static final String LOG_TAG = "HttpHelp";

    /** 向服务端请求数据，不需要身份验证 */
    public String getRequestNoTicketResult(String url) {
        // The url is always appended to Constant.HOST_PIC here, so callers pass a relative path;
        // unlike the POST methods, an absolute url is not detected.
        String getResult = "";

        /* 建立HTTP Get连接 */
        HttpGet httpRequest = new HttpGet(Constant.HOST_PIC + url);
        try {
            HttpClient httpclient = new DefaultHttpClient();
            // 读取超时
            httpclient.getParams().setIntParameter(
                    CoreConnectionPNames.SO_TIMEOUT, 60000);
            // 请求超时
            httpclient.getParams().setIntParameter(
                    CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);
            // Blocks the calling thread until a response arrives or a 60-second timeout expires,
            // so these methods are called off the UI thread.
            HttpResponse httpResponse = httpclient.execute(httpRequest);
            statusInt = httpResponse.getStatusLine().getStatusCode();
            // Only 200 counts as success; a 201 or 404 takes the failure branch while statusInt
            // still holds the real code.
            if (statusInt == HttpStatus.SC_OK) {
                getResult = EntityUtils.toString(httpResponse.getEntity());
            } else {
                // Fixed failure text returned for every non-200 status; use returnStatus() to
                // learn which status it was.
                getResult = "\u7487\u950b\u7730\u95bf\u6b12\ue1e4!";
            }

        } catch (Exception e) {
            // e is never null inside a catch, but getMessage() often is, and then the caller gets
            // an empty string with statusInt -1.
            getResult = e != null && e.getMessage() != null ? e.getMessage() : "";
            statusInt = -1;
        }
        TestLog.i("http_getResult---->>", getResult);
        return getResult;
    }

    /** 向服务端请求数据，需要ticket身份验证 */
    public String getRequestWithTicketResult(String url) {
        getInfor = new GetInfor(context);
        // The ticket value is sent unchanged as a request header named "ticket".
        String ticketStr = getInfor.returnTicket();

        String getResult = "";

        /* 建立HTTP Get连接 */
        HttpGet httpRequest = new HttpGet(Constant.HOST_PIC + url);
        httpRequest.setHeader("ticket", ticketStr);

        try {
            HttpClient httpclient = new DefaultHttpClient();
            // 读取超时
            httpclient.getParams().setIntParameter(
                    CoreConnectionPNames.SO_TIMEOUT, 60000);
            // 请求超时
            httpclient.getParams().setIntParameter(
                    CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);
            HttpResponse httpResponse = httpclient.execute(httpRequest);
            statusInt = httpResponse.getStatusLine().getStatusCode();
            if (statusInt == HttpStatus.SC_OK) {
                getResult = EntityUtils.toString(httpResponse.getEntity());
            } else {
                getResult = "\u7487\u950b\u7730\u95bf\u6b12\ue1e4!";
            }

        } catch (Exception e) {
            getResult = e != null && e.getMessage() != null ? e.getMessage() : "";
            statusInt = -1;
        }
        TestLog.i("http_getResult---->>", getResult);
        return getResult;
    }

    /** 向服务端请求数据，需要guid身份验证 */
    public String getRequestResult(String url) {
        getInfor = new GetInfor(context);
        getInfor.returnTicket();
        // Only the guid header is attached to this request.
        String uuidStr = getInfor.returnUUID();

        String getResult = "";

        /* 建立HTTP Get连接 */
        HttpGet httpRequest = new HttpGet(Constant.HOST_PIC + url);
        httpRequest.setHeader("guid", uuidStr);

        try {
            HttpClient httpclient = new DefaultHttpClient();
            // 读取超时
            httpclient.getParams().setIntParameter(
                    CoreConnectionPNames.SO_TIMEOUT, 60000);
            // 请求超时
            httpclient.getParams().setIntParameter(
                    CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);
            HttpResponse httpResponse = httpclient.execute(httpRequest);
            statusInt = httpResponse.getStatusLine().getStatusCode();
            if (statusInt == HttpStatus.SC_OK) {
                getResult = EntityUtils.toString(httpResponse.getEntity());
            } else {
                getResult = "\u7487\u950b\u7730\u95bf\u6b12\ue1e4!";
            }

        } catch (Exception e) {
            getResult = e != null && e.getMessage() != null ? e.getMessage() : "";
            statusInt = -1;
        }
        TestLog.i("http_getResult---->>", getResult);
        return getResult;
    }

    /** 附加 osType 后以 JSON 提交 */
    public String getPostResults(String url, JSONObject object) {
        String resultStr = "";
        try {
            // Writes into the caller's own JSONObject, replacing any earlier osType, so the object
            // still holds the key after the call returns.
            object.put("osType", "1");
            // If put throws, this call is skipped, the result stays empty, and statusInt keeps its
            // previous value.
            resultStr = getPostResultsNoOsType(url, object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TestLog.i("http_resultStr---->>", resultStr);
        return resultStr;
    }

    public String getPostResultsNoOsType(String url, JSONObject object) {
        getInfor = new GetInfor(context);
        getInfor.returnTicket();
        String resultStr = "";
        HttpPost httpRequest;

        if (url.contains("http://")) {
            httpRequest = new HttpPost(url);
            LogFactory.createLog().e("httpHelpurl  " + url);
        }
        else {
            httpRequest = new HttpPost(Constant.HOST_PIC + url);
            LogFactory.createLog().e("httpHelpurl  " + Constant.HOST_PIC + url);
        }
        // Logs the raw url argument a second time, after the branch above has already logged the
        // full address.
        LogFactory.createLog().e("httpHelp  " + url);

        try {
            ByteArrayEntity entity = null;
            // The body is the JSON text encoded as UTF-8 bytes; the content type set next names no
            // charset.
            entity = new ByteArrayEntity(object.toString().getBytes("UTF-8"));
            /* 设置API 请求参数*/
            entity.setContentType("application/json");

            httpRequest.setEntity(entity);
            HttpClient httpclient = new DefaultHttpClient();
            // 读取超时
            httpclient.getParams().setIntParameter(
                    CoreConnectionPNames.SO_TIMEOUT, 60000);
            // 请求超时
            httpclient.getParams().setIntParameter(
                    CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);

            HttpResponse httpResponse = httpclient.execute(httpRequest);
            statusInt = httpResponse.getStatusLine().getStatusCode();
            if (statusInt == HttpStatus.SC_OK) {
                resultStr = EntityUtils.toString(httpResponse.getEntity());
            } else {
                resultStr = "\u7487\u950b\u7730\u95bf\u6b12\ue1e4!";
            }
        } catch (Exception e) {
            resultStr = e != null && e.getMessage() != null ? e.getMessage() : "";
            statusInt = -1;
        }
        TestLog.i("http_resultStr---->>", resultStr);
        return resultStr;
    }

    /**
     * Same request as getPostResultsNoOsType, with no auth headers, but without the log lines.
     */
    public String getPostResultsWithNone(String url, JSONObject object) {
        getInfor = new GetInfor(context);
        getInfor.returnTicket();
        String resultStr = "";
        HttpPost httpRequest;
        if (url.contains("http://")) {
            httpRequest = new HttpPost(url);
        } else {
            httpRequest = new HttpPost(Constant.HOST_PIC + url);
        }

        try {
            ByteArrayEntity entity = null;
            entity = new ByteArrayEntity(object.toString().getBytes("UTF-8"));

            /* 设置API 请求参数*/
            entity.setContentType("application/json");
            httpRequest.setEntity(entity);
            HttpClient httpclient = new DefaultHttpClient();
            // 读取超时
            httpclient.getParams().setIntParameter(
                    CoreConnectionPNames.SO_TIMEOUT, 60000);
            // 请求超时
            httpclient.getParams().setIntParameter(
                    CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);

            HttpResponse httpResponse = httpclient.execute(httpRequest);
            statusInt = httpResponse.getStatusLine().getStatusCode();
            if (statusInt == HttpStatus.SC_OK) {
                resultStr = EntityUtils.toString(httpResponse.getEntity());
            } else {
                resultStr = "\u7487\u950b\u7730\u95bf\u6b12\ue1e4!";
            }
        } catch (Exception e) {
            resultStr = e != null && e.getMessage() != null ? e.getMessage() : "";
            statusInt = -1;
        }
        TestLog.i("http_resultStr---->>", resultStr);
        return resultStr;
    }


    /**
     * Always prefixes Constant.HOST_PIC, even for an absolute url, and sends only the guid header.
     */
    public String getPostResultsNoOsTypeWithUUID(String url, JSONObject object) {
        getInfor = new GetInfor(context);
        String resultStr = "";
        String UUIDStr = getInfor.returnUUID();
        HttpPost httpRequest;
        httpRequest = new HttpPost(Constant.HOST_PIC + url);

        try {
            ByteArrayEntity entity = null;
            entity = new ByteArrayEntity(object.toString().getBytes("UTF-8"));
            /* 设置API 请求参数 */
            entity.setContentType("application/json");

            httpRequest.setEntity(entity);
            httpRequest.setHeader("guid", UUIDStr);

            HttpClient httpclient = new DefaultHttpClient();
            // 读取超时
            httpclient.getParams().setIntParameter(
                    CoreConnectionPNames.SO_TIMEOUT, 60000);
            // 请求超时
            httpclient.getParams().setIntParameter(
                    CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);

            HttpResponse httpResponse = httpclient.execute(httpRequest);
            statusInt = httpResponse.getStatusLine().getStatusCode();
            if (statusInt == HttpStatus.SC_OK) {
                resultStr = EntityUtils.toString(httpResponse.getEntity());
            } else {
                resultStr = "\u7487\u950b\u7730\u95bf\u6b12\ue1e4!";
            }
        } catch (Exception e) {
            resultStr = e != null && e.getMessage() != null ? e.getMessage() : "";
            statusInt = -1;
        }
        TestLog.i("http_resultStr---->>", resultStr);
        return resultStr;
    }

    /**
     * Sends one file as a multipart/form-data POST to urlStr exactly as given, with ticket as the
     * Authorization header, and returns the raw response text. On any exception it logs the
     * message and returns an empty string.
     */
    public String uploadImageURLConnection(String urlStr, String ticket,
                                           String filePath) {
        String resultStr = "";
        String lineEnd = "\r\n";
        String twoHyphens = "--";
        // The boundary must not occur inside the file bytes, since the server would read it as the
        // end of the part.
        String boundary = "*****";
        // Every upload is sent under this fixed file name, whatever filePath is called.
        String name = "201308021012198493.jpg";
        try {

            File mFile = new File(filePath);
            URL url = new URL(urlStr);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            /* 允许Input、Output，不使用Cache */// allow Inputs & Outputs
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setUseCaches(false);
            /* 设置传送的method=POST */// Enable POST method
            con.setRequestMethod("POST");
            con.setRequestProperty("Authorization", ticket);
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Charset", "UTF-8");
            // Produces the header value "multipart/form-data;boundary=*****", which must match the
            // delimiter lines written below.
            con.setRequestProperty("Content-Type", "multipart/form-data;"
                    + "boundary=" + boundary);

            DataOutputStream ds = new DataOutputStream(con.getOutputStream());

            // Opening delimiter "--*****" followed by CRLF; the part headers must follow it
            // directly.
            ds.writeBytes(twoHyphens + boundary + lineEnd);

            StringBuffer strBuf = new StringBuffer();
            // "iconname"服务器接收文件的参数名

            strBuf.append("Content-Disposition: form-data; " + "name=\""
                    + "iconname" + "\";" + "filename=\"" + name + "\"")
                    .append(lineEnd);
            // name 表示上传到服务器端的文件名

            strBuf.append(lineEnd);
            // Part headers then a blank line; the field name is "iconname" and the file bytes
            // begin right after the blank line.
            ds.writeBytes(strBuf.toString());
            FileInputStream fStream = new FileInputStream(mFile);

            // Copies in 1024-byte chunks: a 2500-byte file is written as 1024, 1024 and 452 bytes.
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];

            int length;
            while ((length = fStream.read(buffer)) != -1) {

                ds.write(buffer, 0, length);
            }
            // The CRLF ends the file data before the closing delimiter, which is not part of the
            // file content.
            ds.writeBytes(lineEnd);

            // Closing delimiter "--*****--"; the two trailing hyphens tell the server no parts
            // follow.
            ds.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

            /* close streams */
            fStream.close();
            ds.flush();

            // getInputStream sends the request and waits; HttpURLConnection throws here for a 4xx
            // or 5xx status, so such responses end up as an empty result.
            InputStream is = con.getInputStream();

            int ch;
            StringBuffer b = new StringBuffer();
            while ((ch = is.read()) != -1) {
                // Each byte is taken as the char with the same value (0 to 255), so a multi-byte
                // UTF-8 character in the reply becomes several chars.
                b.append((char) ch);
            }

            resultStr = b.toString();

            ds.close();

        } catch (Exception e) {
            Log.e(e.getMessage());

        }
        return resultStr;
    }

    /**
     * JSON POST carrying both the ticket and guid headers, with the same absolute-url rule as
     * getPostResultsNoOsType.
     */
    public String getPostResultsNoOsTypeWithTicketAndUUID(String url,
                                                          JSONObject object) {
        getInfor = new GetInfor(context);
        String ticketStr = getInfor.returnTicket();
        String UUIDStr = getInfor.returnUUID();
        String resultStr = "";
        HttpPost httpRequest;
        if (url.contains("http://")) {
            httpRequest = new HttpPost(url);
        }
        else {
            httpRequest = new HttpPost(Constant.HOST_PIC + url);
        }
        httpRequest.setHeader("ticket", ticketStr);
        httpRequest.setHeader("guid", UUIDStr);

        try {
            ByteArrayEntity entity = null;
            entity = new ByteArrayEntity(object.toString().getBytes("UTF-8"));

            /* 设置API 请求参数*/
            entity.setContentType("application/json");
            httpRequest.setEntity(entity);
            HttpClient httpclient = new DefaultHttpClient();
            // 读取超时
            httpclient.getParams().setIntParameter(
                    CoreConnectionPNames.SO_TIMEOUT, 60000);
            // 请求超时
            httpclient.getParams().setIntParameter(
                    CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);

            HttpResponse httpResponse = httpclient.execute(httpRequest);
            statusInt = httpResponse.getStatusLine().getStatusCode();
            if (statusInt == HttpStatus.SC_OK) {
                resultStr = EntityUtils.toString(httpResponse.getEntity());
            } else {
                resultStr = "\u7487\u950b\u7730\u95bf\u6b12\ue1e4!";
            }
        } catch (Exception e) {
            // equals 比较的是 Boolean 对象，结果恒为 false
            resultStr = equals(e != null) ? e.getMessage().toString() : "";
            statusInt = -1;
        }
        TestLog.i("http_resultStr---->>", resultStr);
        return resultStr;
    }

    /**
     * Only meaningful right after a request on this instance; -1 means that request threw or none
     * has run yet.
     */
    public int returnStatus() {
        return statusInt;
    }

    /**
     * Returns null when the request throws or when BitmapFactory cannot decode the bytes as an
     * image. Only the 6-second connect timeout is set, so reads use the connection's default.
     */
    public static Bitmap getHttpBitmap(String url) {
        URL myFileURL;
        Bitmap bitmap = null;
        try {
            myFileURL = new URL(Constant.HOST_PIC + url);

            HttpURLConnection conn = (HttpURLConnection) myFileURL
                    .openConnection();

            conn.setConnectTimeout(6000);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /** 通过网络获取图片，保存在本地 */
    public static boolean getHttpDownLoadImage(String path, String url) {
        URL myFileURL;
        boolean isbool = false;
        try {
            String urlStr = URLEncoder.encode(Constant.HOST_PIC + url,
                    "UTF-8");
            // A literal '+' in the input was already encoded as %2B, so only the spaces turned
            // into '+' by URLEncoder become %20.
            urlStr = urlStr.replaceAll("\\+", "%20");
            urlStr = urlStr.replaceAll("%3A", ":");
            // Only ':' and '/' are restored, so '?', '&' and '=' stay encoded and a query string
            // reaches the server as part of the path; an existing '%' is re-encoded as %25.
            urlStr = urlStr.replaceAll("%2F", "/");

            myFileURL = new URL(urlStr);

            HttpURLConnection conn = (HttpURLConnection) myFileURL
                    .openConnection();

            conn.setConnectTimeout(6000);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            InputStream is = conn.getInputStream();
            // The result is whatever FileHelper.writeFile reports for path; it stays false if any
            // earlier step threw.
            isbool = FileHelper.writeFile(path, is);
            is.close();
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }catch (Exception e) {

            e.printStackTrace();
        }
        return isbool;
    }
    /**
     * 下载图片 带Handler
     */
    public static boolean getHttpDownLoadImageFullPath(String path, String url,Handler myHandler,int show_image) {
        // url is used exactly as given, with no Constant.HOST_PIC prefix and no encoding.
        URL myFileURL;
        boolean isbool = false;
        try {
            myFileURL = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) myFileURL.openConnection();
            conn.setConnectTimeout(6000);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            InputStream is = conn.getInputStream();
            isbool = FileHelper.writeFile(path, is);
            is.close();
            // Sent after the stream closes, whether or not writeFile succeeded, with show_image as
            // the message's what; when an exception is thrown no message is sent.
            myHandler.sendEmptyMessage(show_image);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return isbool;
    }
    /**
     * 下载图片
     */
    public static boolean getHttpDownLoadImageFullPath(String path, String url) {
        // Same download as the Handler overload, but the caller learns the outcome only from the
        // returned boolean.
        URL myFileURL;
        boolean isbool = false;
        try {
            myFileURL = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) myFileURL
                    .openConnection();

            conn.setConnectTimeout(6000);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            InputStream is = conn.getInputStream();
            isbool = FileHelper.writeFile(path, is);
            is.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isbool;
    }

}
