/* Stand-in for the Qiyu customer service SDK (a service that can't be had here): keeps the page that it was asked to open. */
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;

public class Unicorn {
    private static String appKey;
    private static String openedTitle;

    public static boolean init(Context context, String key) {
        appKey = key;
        return true;
    }


    public static void openServiceActivity(Context context, String title) {
        openedTitle = title;
        Log.d("Unicorn", "openServiceActivity " + title);
    }

    public static String getOpenedTitle() {
        return openedTitle;
    }
}
