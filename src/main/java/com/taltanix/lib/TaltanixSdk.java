/*
 * Holds process-wide SDK state in a lazily created singleton and chooses channel-specific login,
 * pay and ads implementations by class name. onAppAttach stores the channel name that getManager
 * and getAdsManager switch on. Each of those loads its class reflectively once and caches it, so
 * the channel must be set before the first of those calls. initApplication sets up the shared
 * constants and each integrated component, then marks the SDK ready either at once or when the
 * channel manager's init listener fires. bindMainActivityLifeCircle forwards each main-activity
 * lifecycle state to the same components.
 */
package com.taltanix.lib;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taltanix.lib.core.AppConstants;
import com.taltanix.lib.core.BaseAdsManager;
import com.taltanix.lib.core.BaseSdkManager;
import com.taltanix.lib.core.RequestHelper;
import com.taltanix.lib.core.ShareHandler;
import com.taltanix.lib.core.ShareListener;
import com.taltanix.lib.device.DeviceInfoManager;
import com.taltanix.lib.update.UpdateManager;
import com.taltanix.sdk.jpush.JPushSdkManager;
import com.taltanix.sdk.tracking.TrackingSdkManager;
import com.taltanix.sdk.unicorn.UnicornSdkManager;
import com.taltanix.sdk.weixin.WXShareHandler;
import com.taltanix.sdk.weixin.WeiXinSdkManager;

import java.util.HashMap;

public class TaltanixSdk {

    private BaseSdkManager manager;
    private BaseAdsManager adsManager;
    /**
     * Holds 0 until channel init has finished and 1 afterwards; JsToJava.isSdkLoadFinish reads it.
     */
    public int isSdkLoadFinish = 0;

    /**
     * The instance is created on the first getInstance call, under the JVM's class-initialization
     * lock.
     */
    private static final class TaltanixSdkHolder {
        private static final TaltanixSdk instance = new TaltanixSdk();
    }

    public static TaltanixSdk getInstance() {
        return TaltanixSdkHolder.instance;
    }

    public BaseSdkManager getManager() {
        if (manager != null) {
            return manager;
        }
        // Channels other than baidu and meizu use the normal manager. The switch needs a non-null
        // channel name, because switching on a null String throws NullPointerException.
        String className = "com.taltanix.sdk.normal.NormalSdkManager";
        switch (AppConstants.Core.APP_CHANNEL_NAME) {
            case "baidu":
                className = "com.taltanix.sdk.baidu.BaiduSdkManager";
                break;
            case "meizu":
                className = "com.taltanix.sdk.meizu.MeizuSdkManager";
                break;
            default:
        }
        // On a reflection failure the trace is printed and null is returned. manager then stays
        // null, so the next call tries again.
        try {
            manager = (BaseSdkManager) Class.forName(className).newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

        return manager;
    }

    public BaseAdsManager getAdsManager() {
        if (adsManager != null) {
            return adsManager;
        }
        String className;
        // meizu gets its own ads manager, and every other channel uses the Topon one.
        switch (AppConstants.Core.APP_CHANNEL_NAME) {
            case "meizu":
                className = "com.taltanix.sdk.mzads.MzAdsManager";
                break;
            default:
                className = "com.taltanix.sdk.topon.ToponSdkManager";
                break;
        }

        try {
            adsManager = (BaseAdsManager) Class.forName(className).newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

        return adsManager;
    }

    /**
     * Only stores the values. Managers already cached keep the class that was chosen for the
     * earlier channel name.
     */
    public void onAppAttach(String app_channel_name, String app_channel, String app_version, String app_id) {
        AppConstants.Core.APP_CHANNEL = app_channel;
        AppConstants.Core.APP_VERSION = app_version;
        AppConstants.Core.APP_CHANNEL_NAME = app_channel_name;
        AppConstants.Core.APP_ID = app_id;
    }


    public void share(Activity activity, String shareDataJson, ShareListener shareListener) {
        if (TextUtils.isEmpty(shareDataJson)) {
            shareListener.shareError("分享失败");
            return;
        }
        // Empty input, or a map without sharePlat, fails before any platform code runs.
        HashMap dataMap = JSON.parseObject(shareDataJson, HashMap.class);
        if (null == dataMap || null == dataMap.get("sharePlat")) {
            shareListener.shareError("分享失败");
            return;
        }

        // The unboxing cast needs an integer value that fastjson yields as an Integer. Both
        // PLAT_WX constants go to WXShareHandler with the whole map.
        int sharePlat = (int) dataMap.get("sharePlat");
        switch (sharePlat) {
            case ShareHandler.PLAT_WX:
            case ShareHandler.PLAT_WX_MOMENTS:
                new WXShareHandler().share(activity, dataMap, shareListener);
                break;
            default:
                shareListener.shareError("分享平台错误");
        }
    }

    /**
     * Only the Unicorn component is set up here; the other components wait for initApplication.
     */
    public void onApplicationCreate(Application application) {
        UnicornSdkManager.getInstance().initApplication(application);
    }

    public void initApplication(Application application) {
        AppConstants.Core.getInstance().init(application);
        JPushSdkManager.getInstance().initApplication(application);
        WeiXinSdkManager.getInstance().initApplication(application);
        TrackingSdkManager.getInstance().initApplication(application);
        UpdateManager.getInstance().initApplication(application);
        getAdsManager().initApplication(application);
        // When needSdkStateListener returns false, the flag is set at once. Otherwise either
        // listener outcome sets it, so 1 means init finished, not that it succeeded. The listener
        // is handed over before the manager's initApplication runs.
        if (!getManager().needSdkStateListener(new BaseSdkManager.SdkStateListener() {
            @Override
            public void initSuccess() {
                isSdkLoadFinish = 1;
            }

            @Override
            public void initFailed() {
                isSdkLoadFinish = 1;
            }
        })) {
            isSdkLoadFinish = 1;
        }
        getManager().initApplication(application);
    }

    public void bindMainActivityLifeCircle(int state, Activity activity) {
        // Device info setup and the tracking point happen only on ON_CREATE. Every state,
        // ON_CREATE included, is then forwarded to all six components in a fixed order.
        if (state == AppConstants.ActivityLife.ON_CREATE) {
            DeviceInfoManager.getInstance().init(activity);
            RequestHelper.burningPoint("P_DDZ0081", null);
        }
        JPushSdkManager.getInstance().bindMainActivityLifeCircle(state, activity);
        WeiXinSdkManager.getInstance().bindMainActivityLifeCircle(state, activity);
        TrackingSdkManager.getInstance().bindMainActivityLifeCircle(state, activity);
        UnicornSdkManager.getInstance().bindMainActivityLifeCircle(state, activity);
        getManager().bindMainActivityLifeCircle(state, activity);
        getAdsManager().bindMainActivityLifeCircle(state, activity);
    }

}
