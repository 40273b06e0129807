package com.baidu.platformsdk.utils;

import android.content.Context;

/**
 * Records the account screens' events (clicks, results) in the log.
 */
public final class EventTracker {
    private static final EventTracker instance = new EventTracker();

    /**
     * The context is ignored, and every caller shares one tracker.
     */
    public static EventTracker getInstance(Context context) {
        return instance;
    }

    public void onEvent(String event) {
        // Logged at debug level under the tag EventTracker.
        LogUtil.log("EventTracker", event);
    }
}
