package com.baidu.platformsdk.utils;

import android.util.Log;

public final class LogUtil {
    /** Logs the class and method that called it. */
    public static void trace() {
        // Index 1 is trace's caller, since index 0 is trace itself.
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.d("BaiduPlatformSDK", caller.getClassName() + "." + caller.getMethodName());
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
