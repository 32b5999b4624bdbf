/*
 * Sends log messages to Android's logcat under one fixed tag, gated by a static switch that
 * ShowLog sets, and separately keeps an in-memory list of messages passed to the two-argument d
 * overload. saveHttpLogs turns that list into text with arrayToString, stamps it with the time
 * from getDate, and adds the block to a file on external storage. Save asks the logcat tool to
 * dump the current log buffer to another file there. All state is static and shared, so a ShowLog
 * call affects every later log call from any caller.
 */
package com.norririx.Move_Android.Util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TestLog
{
    private static final String  TAG       = "LEBA";
    private static final String  FILE_NAME = "LEBA.log";

    /**
     * Off by default, so nothing reaches logcat until ShowLog(true) is called.
     */
    private static boolean       showLog   = false;

    /**
     * Filled only by d(subTag, content), and nothing here removes entries, so each saveHttpLogs
     * call writes every message recorded so far; 20 is only the initial capacity.
     */
    private static List<String> httpLogs = new ArrayList<String>(20);

    public static void ShowLog(boolean bShow)
    {
        showLog = bShow;
    }

    /**
     * Joins subTag and content with "->", e.g. ("Net", "ok") logs "Net->ok" under the shared tag.
     */
    public static void i(String subTag, String content)
    {
        if (showLog)
        {
            Log.i(TAG, subTag + "->" + content);
        }
    }

    public static void i(String content)
    {
        if (showLog)
        {
            Log.i(TAG, content);
        }
    }

    public static void d(String subTag, String content)
    {
        // Recorded before the showLog check, so messages are kept for saveHttpLogs even while
        // logcat output is off.
        httpLogs.add(subTag + "->" + content);
        if (showLog)
        {
            Log.d(TAG, subTag + "->" + content);
        }
    }

    /**
     * Unlike the two-argument form, this overload does not record into httpLogs.
     */
    public static void d(String content)
    {
        if (showLog)
        {
            Log.d(TAG, content);
        }
    }

    public static void w(String subTag, String content)
    {
        if (showLog)
        {
            Log.w(TAG, subTag + "->" + content);
        }
    }

    /**
     * The throwable is passed through so logcat prints its stack trace after the message.
     */
    public static void w(String subTag, String content, Throwable tr)
    {
        if (showLog)
        {

            Log.w(TAG, subTag + "->" + content, tr);
        }
    }

    public static void w(String content)
    {
        if (showLog)
        {
            Log.w(TAG, content);
        }
    }

    public static void w(String content, Throwable tr)
    {
        if (showLog)
        {

            Log.w(TAG, content, tr);
        }
    }

    public static void e(String subTag, String content)
    {
        if (showLog)
        {
            Log.e(TAG, subTag + "->" + content);
        }
    }

    public static void e(String subTag, String content, Throwable tr)
    {
        if (showLog)
        {

            Log.e(TAG, subTag + "->" + content, tr);
        }
    }

    public static void e(String content)
    {
        if (showLog)
        {
            Log.e(TAG, content);
        }
    }

    public static void e(String content, Throwable tr)
    {
        if (showLog)
        {

            Log.e(TAG, content, tr);
        }
    }

    public static void v(String subTag, String content)
    {
        if (showLog)
        {
            Log.v(TAG, subTag + "->" + content);
        }
    }

    public static void v(String content)
    {
        if (showLog)
        {
            Log.v(TAG, content);
        }
    }

    /** 保存Http请求日志到SD卡上 */
    public static void saveHttpLogs()
    {
        File mDirectory = new File(Environment.getExternalStorageDirectory()
                + "/sqb/Log/");
        String stateSD = Environment.getExternalStorageState();
        // When external storage is not mounted, nothing is written and no error is reported.
        if (stateSD.equals(Environment.MEDIA_MOUNTED))
        {
            StringBuffer mStringBuffer = new StringBuffer();
            mStringBuffer.append("\r\n\r\n----时间："+getDate()+"的接口请求日志-----\r\n\r\n");
            mStringBuffer.append(arrayToString());

            try
            {
                String mFileName = "httpLog.log";
                // A missing directory is created and the file written fresh; otherwise the file is
                // opened in "rw" mode, which creates it if absent, and the seek to its current
                // length makes the new block follow earlier saves.
                if (!mDirectory.exists())
                {
                    mDirectory.mkdirs();
                    FileOutputStream mFileOutputStream = new FileOutputStream(
                            mDirectory + "/" + mFileName);
                    mFileOutputStream.write(mStringBuffer.toString().getBytes());
                    mFileOutputStream.close();
                }
                else
                {
                    try
                    {
                        RandomAccessFile randomFile = new RandomAccessFile(
                                mDirectory + "/" + mFileName, "rw");
                        long fileLength = randomFile.length();

                        randomFile.seek(fileLength);
                        randomFile.write(mStringBuffer.toString().getBytes());
                        randomFile.close();
                    }
                    catch (IOException e)
                    {
                        System.out.println("saveHttpLogs文件写入失败--------");
                        e.printStackTrace();
                    }
                }
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

        }

    }

    // 讲日志字符串连接起来，用于保存
    public static String arrayToString()
    {
        StringBuffer sb = new StringBuffer();
        // Numbers entries from 1 in the order d recorded them; two entries "a->b" and "c->d" give
        // "第1条:    a->b" and "第2条:    c->d", each followed by two CRLF pairs.
        for (int i = 0; i < httpLogs.size(); i++)
        {
            sb.append("第" + (i + 1) + "条:    " + httpLogs.get(i) + "\r\n\r\n");
        }
        return sb.toString();
    }

    public static void Save()
    {
        try
        {
            File filename = new File(Environment.getExternalStorageDirectory()
                    + "/" + FILE_NAME);
            // createNewFile leaves an existing file in place and returns false rather than
            // throwing.
            filename.createNewFile();
            String cmd = "logcat -d -f " + filename.getAbsolutePath();

            // The logcat process runs separately; this method returns without waiting for it, so
            // the file may still be filling afterwards.
            Runtime.getRuntime().exec(cmd);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

    }
    
    private static String getDate() 
    {

        Date date = new Date();
        // A new formatter is built on each call, and it formats the time in the device's default
        // time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        return sdf.format(date);
    }
}
