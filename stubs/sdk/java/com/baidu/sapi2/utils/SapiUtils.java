/* Stand-in for the baidu passport sign-in service (com.baidu.sapi2), which can't be had here: signs in the account that the run names in the system property baidu.account. */
package com.baidu.sapi2.utils;

import android.content.Context;

public class SapiUtils {
    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
