/*
 * Sends messages to Android's log under one shared tag, errors at error level and the rest at info
 * level.
 */
package com.norratix;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "norratix";

    public static void LogError(String msg) {
        Log.e(TAG, msg);
    }

    public static void Log(String msg) {
        Log.i(TAG, msg);
    }
}
