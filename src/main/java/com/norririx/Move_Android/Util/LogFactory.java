package com.norririx.Move_Android.Util;

/**
 * 日志工厂：创建CommonLog
 */
public final class LogFactory {

    private static final String TAG = "Move_Android";

    private static final CommonLog log = new CommonLog(TAG);

    private LogFactory() {
    }

    public static CommonLog createLog() {
        return log;
    }

    public static CommonLog createLog(String tag) {
        return new CommonLog(tag);
    }

    public static CommonLog l() {
        return log;
    }

    public static void e(String msg) {
        log.e(msg);
    }
}
