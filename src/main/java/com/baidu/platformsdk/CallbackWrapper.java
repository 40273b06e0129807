package com.baidu.platformsdk;

import android.os.Handler;
import android.os.Looper;

public final class CallbackWrapper {
    /**
     * The returned callback hands each result on to callback on the main thread, whatever thread
     * reports it.
     */
    public static <T> ICallback<T> wrap(final ICallback<T> callback) {
        // Bound to the main looper, so posts reach the main thread wherever wrap was called.
        final Handler handler = new Handler(Looper.getMainLooper());
        return new ICallback<T>() {
            @Override
            public void onCallback(final int resultCode, final String message, final T data) {
                // This always posts, even on the main thread, so the callback runs after the
                // current work.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCallback(resultCode, message, data);
                    }
                });
            }
        };
    }
}
