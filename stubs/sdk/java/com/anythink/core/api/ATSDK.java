/* Stand-in for the TopOn ads SDK (an ad service that can't be had here): plays its ad at once and reports the result. */
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

public class ATSDK {
    public static void init(Context context, String appId, String appKey) {
        Log.d("ATSDK", "init " + appId);
    }
}
