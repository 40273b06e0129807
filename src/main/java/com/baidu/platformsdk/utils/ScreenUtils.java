package com.baidu.platformsdk.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public final class ScreenUtils {
    /** 0 in landscape, 1 in portrait. */
    public static int getOrientation(Context context) {
        // Anything but landscape, undefined or square included, counts as portrait.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 0 : 1;
    }

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 rounds to nearest: 10dp at density 1.5 gives 15, and 1dp at 1.5 gives 2.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The screen's width when held upright: its short side. */
    public static int getPortraitWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // For example, 1080x1920 gives 1080 in either orientation.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    /** The screen's width when held sideways: its long side. */
    public static int getLandscapeWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }
}
