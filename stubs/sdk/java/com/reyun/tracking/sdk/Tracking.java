/* Stand-in for the Reyun tracking SDK (an analytics service that can't be had here): logs what it is told. */
package com.reyun.tracking.sdk;

import android.app.Application;
import android.util.Log;

public class Tracking {
    private static String appKey;

    public static void initWithKeyAndChannelId(Application application, String key, String channelId) {
        appKey = key;
        Log.d("Tracking", "init " + key + " channel " + channelId);
    }

    public static void exitSdk() {
        Log.d("Tracking", "exit " + appKey);
        appKey = null;
    }
}
