/*
 * Stand-in for ActiveAndroid's util.Log (repackaged under com.external.activeandroid), which
 * cannot be had: the same static logging calls, written to android.util.Log under the tag
 * "ActiveAndroid".
 */
package com.external.activeandroid.util;

public final class Log {

    private static final String TAG = "ActiveAndroid";

    private Log() {
    }

    public static int e(String msg) {
        return android.util.Log.e(TAG, String.valueOf(msg));
    }
}
