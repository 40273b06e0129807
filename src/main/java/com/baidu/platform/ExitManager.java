package com.baidu.platform;

import android.app.Activity;

/**
 * The platform's part of the game's exit. It keeps nothing that needs closing, so the callback
 * hears at once.
 */
public final class ExitManager {
    /**
     * The activity is not used, and the callback hears before exit returns.
     */
    public static void exit(Activity activity, ExitCallback callback) {
        callback.onComplete();
    }
}
