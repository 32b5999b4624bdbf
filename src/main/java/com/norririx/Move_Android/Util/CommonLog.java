package com.norririx.Move_Android.Util;

import android.util.Log;

/**
 * 日志工具：带标签地输出日志
 */
public class CommonLog {

    public static boolean isDebug = true;

    private String tag = "CommonLog";

    public CommonLog() {
    }

    public CommonLog(String tag) {
        this.tag = tag;
    }

    public void e(Object msg) {
        if (isDebug) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public void d(String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }

    public void debug(String msg) {
        d(msg);
    }
}
