/*
 * Analytics adapter, a lazily created singleton, that initialises Tracking with APP_KEY and the
 * app channel from AppConstants.Core, and shuts the SDK down when the main Activity is destroyed.
 */
package com.taltanix.sdk.tracking;

import android.app.Activity;
import android.app.Application;

import com.reyun.tracking.sdk.Tracking;
import com.taltanix.lib.core.AppConstants;
import com.taltanix.lib.core.BaseSdkManager;

/**
 * 热云统计
 */
public class TrackingSdkManager extends BaseSdkManager {
    //热云AppKey
    public static String APP_KEY = "";

    /**
     * Holder idiom: a single instance, created on the first getInstance call.
     */
    private static final class TrackingSdkManagerHolder {
        private static final TrackingSdkManager instance = new TrackingSdkManager();
    }

    public static TrackingSdkManager getInstance() {
        return TrackingSdkManagerHolder.instance;
    }

    @Override
    public void initApplication(Application application) {
        Tracking.initWithKeyAndChannelId(application, APP_KEY, AppConstants.Core.APP_CHANNEL);
    }

    @Override
    public void bindMainActivityLifeCircle(int state, Activity context) {
        // Only ON_DESTROY is handled; other lifecycle states change nothing.
        if (state == AppConstants.ActivityLife.ON_DESTROY) {
            Tracking.exitSdk();
        }
    }
}
