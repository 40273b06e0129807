/* Stand-in for the baidu game SDK (com.baidu.gamesdk), its facade and billing, which can't be had here: its billing always answers unpaid. */
package com.baidu.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class BDGameSDK {
    public interface PayListener {
        /** resultCode 0 when the order was paid. */
        void onPayResult(int resultCode, String message);
    }

    /** Bills the order; the answer comes on the main thread. */
    public static void pay(Activity activity, String orderNumber, final PayListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPayResult(-1, "unpaid");
            }
        });
    }

    public static void destroy() {
    }
}
