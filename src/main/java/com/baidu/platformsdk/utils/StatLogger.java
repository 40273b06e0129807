package com.baidu.platformsdk.utils;

import android.content.Context;

/**
 * The exit screens' name for EventTracker.
 */
public final class StatLogger {
    public static EventTracker getInstance(Context context) {
        // The same shared tracker that EventTracker.getInstance returns.
        return EventTracker.getInstance(context);
    }
}
