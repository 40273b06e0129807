/* Stand-in for the JPush push SDK (a push service that can't be had here): keeps the init and resume state. */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static boolean inited;
    private static boolean resumed;

    public static void init(Context context) {
        inited = true;
        Log.d("JPushInterface", "init " + context.getPackageName());
    }

    public static void onResume(Context context) {
        resumed = true;
    }

    public static void onPause(Context context) {
        resumed = false;
    }

}
