/* Stand-in for the meizu ads SDK (an ad service that can't be had here): plays its ad at once and reports the result. */
package com.meizu.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public class MzAds {
    public interface AdListener {
        void onAdResult(boolean ok, String msg);
    }

    public static void init(Context context, String appId) {
        Log.d("MzAds", "init " + appId);
    }

    /** Plays a rewarded video; ok when the player watched it to the end. */
    public static void showRewardVideo(Activity activity, String posId, AdListener listener) {
        report(listener, posId);
    }

    /** A banner view that shows its ad once loaded; the caller places it. */
    public static View loadBanner(Activity activity, String posId, AdListener listener) {
        TextView banner = new TextView(activity);
        banner.setText("AD " + posId);
        report(listener, posId);
        return banner;
    }

    private static void report(final AdListener listener, final String posId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdResult(!TextUtils.isEmpty(posId), TextUtils.isEmpty(posId) ? "no ad position" : null);
            }
        });
    }
}
