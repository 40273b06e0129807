/*
 * Push adapter, a lazily created singleton, that initialises JPushInterface with the Application
 * and forwards the main Activity's resume and pause to it.
 */
package com.taltanix.sdk.jpush;

import android.app.Activity;
import android.app.Application;

import com.taltanix.lib.core.AppConstants;
import com.taltanix.lib.core.BaseSdkManager;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送
 */
public class JPushSdkManager extends BaseSdkManager {

    private static final class JPushSdkManagerHolder {
        private static final JPushSdkManager instance = new JPushSdkManager();
    }

    public static JPushSdkManager getInstance() {
        return JPushSdkManagerHolder.instance;
    }

    @Override
    public void initApplication(Application application) {
        JPushInterface.init(application);
    }

    @Override
    public void bindMainActivityLifeCircle(int state, Activity context) {
        // Only resume and pause are forwarded, each one with the same Activity; every other
        // lifecycle state is ignored.
        if (state == AppConstants.ActivityLife.ON_RESUME) {
            JPushInterface.onResume(context);
        } else if (state == AppConstants.ActivityLife.ON_PAUSE) {
            JPushInterface.onPause(context);
        }
    }
}
