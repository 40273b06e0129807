/*
 * Adapter for builds without a channel SDK: it does no application setup and only hands the main
 * Activity to its WeChat Pay manager on ON_CREATE.
 */
package com.taltanix.sdk.normal;

import android.app.Activity;
import android.app.Application;

import com.taltanix.lib.core.AppConstants;
import com.taltanix.lib.core.BaseSdkManager;

/**
 * 无渠道SDK：游戏自行登录后通过 setLoginInfo 传入登录信息，支付走微信支付
 */
public class NormalSdkManager extends BaseSdkManager {

    public NormalSdkManager() {
        // Payment for this build goes through NormalPayManager.
        payManager = new NormalPayManager();
    }

    @Override
    public void initApplication(Application application) {
    }

    @Override
    public void bindMainActivityLifeCircle(int state, Activity context) {
        if (state == AppConstants.ActivityLife.ON_CREATE) {
            payManager.onActivityCreate(context);
        }
    }
}
