/* Stand-in for the meizu game SDK (a service that can't be had here): signs in the account -Dmeizu.account names, else refuses; billing answers unpaid unless a test sets it paid. */
package com.meizu.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class MzGameCenter {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_CANCEL = 1;
    public static final int CODE_FAILED = 2;

    public interface Listener {
        /** value: the session token, or the order id */
        void onResult(int code, String value, String msg);
    }

    private static boolean paid;
    private static Activity activity;

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void init(Application application, String appId, Listener listener) {
        answer(listener, CODE_SUCCESS, appId, null);
    }

    /** The SDK shows its sign-in and pay screens over the game's main activity. */
    public static void onActivityCreate(Activity main) {
        activity = main;
    }

    public static void login(Listener listener) {
        String account = System.getProperty("meizu.account");
        if (activity == null || TextUtils.isEmpty(account)) {
            answer(listener, CODE_FAILED, null, "no meizu account signed in");
        } else {
            answer(listener, CODE_SUCCESS, "mz-" + account, null);
        }
    }

    public static void pay(String orderId, Listener listener) {
        answer(listener, paid ? CODE_SUCCESS : CODE_FAILED, orderId, paid ? null : "unpaid");
    }

    private static void answer(final Listener listener, final int code, final String value, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(code, value, msg);
            }
        });
    }
}
