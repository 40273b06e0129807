/*
 * Customer-service adapter, a lazily created singleton, that initialises Unicorn with APP_KEY and
 * opens the service screen from the main Activity stored on ON_CREATE.
 */
package com.taltanix.sdk.unicorn;

import android.app.Activity;
import android.app.Application;

import com.qiyukf.unicorn.api.Unicorn;
import com.taltanix.lib.core.AppConstants;
import com.taltanix.lib.core.BaseSdkManager;

/**
 * 七鱼客服
 */
public class UnicornSdkManager extends BaseSdkManager {
    //七鱼AppKey
    public static String APP_KEY = "";

    /**
     * Stored on ON_CREATE; openServicePage depends on it being set.
     */
    private Activity activity;

    private static final class UnicornSdkManagerHolder {
        private static final UnicornSdkManager instance = new UnicornSdkManager();
    }

    public static UnicornSdkManager getInstance() {
        return UnicornSdkManagerHolder.instance;
    }

    @Override
    public void initApplication(Application application) {
        Unicorn.init(application, APP_KEY);
    }

    @Override
    public void bindMainActivityLifeCircle(int state, Activity context) {
        if (state == AppConstants.ActivityLife.ON_CREATE) {
            activity = context;
        }
    }

    /**
     * 打开客服页面
     */
    public void openServicePage() {
        // Must run after ON_CREATE has stored the Activity; before that, the Activity passed here
        // is null.
        Unicorn.openServiceActivity(activity, "客服");
    }
}
