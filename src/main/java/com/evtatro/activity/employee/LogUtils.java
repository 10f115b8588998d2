/*
 * Static wrappers over android.util.Log that add a fixed prefix and print only while isLog is
 * true; single-argument forms use a fixed tag, and two-argument forms use the caller's.
 */
package com.evtatro.activity.employee;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "RFID_CARD";
    private static final String PREFIX = "----";

    /**
     * Off by default, so nothing is logged until a caller sets it true.
     */
    public static boolean isLog = false;

    public static void d(String vv) {
        if (isLog)
            Log.d(TAG, PREFIX + vv);
    }

    public static void i(String vv) {
        if (isLog)
            Log.i(TAG, PREFIX + vv);
    }

    public static void w(String vv) {
        if (isLog)
            Log.w(TAG, PREFIX + vv);
    }
    public static void e(String vv) {
        if (isLog)
            Log.e(TAG, PREFIX + vv);
    }
    public static void e(String TAG,String vv) {
        if (isLog)
            Log.e(TAG, PREFIX + vv);
    }
    public static void i(String TAG,String vv) {
        if (isLog)
            Log.i(TAG, PREFIX + vv);
    }
    public static void w(String TAG,String vv) {
        if (isLog)
            Log.w(TAG, PREFIX + vv);
    }

    public static void d(String TAG,String vv) {
        if (isLog)
            Log.d(TAG, PREFIX + vv);
    }
}
