/*
 * Abstract base that each platform SDK adapter extends. Subclasses must implement initApplication
 * and bindMainActivityLifeCircle, and may override the empty hooks for login, logout,
 * anti-addiction and memory or configuration events. openPay is the shared payment entry: it
 * resolves a BasePayManager through getPayManager and hands it the parsed parameters.
 * BaseAdsManager extends this class with ad methods.
 */
package com.taltanix.lib.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taltanix.lib.pay.BasePayManager;
import com.taltanix.lib.pay.PayResultListener;

import java.util.HashMap;

/**
 * SDK统一接口
 */

public abstract class BaseSdkManager {
    //SDK状态监听
    public interface SdkStateListener {
        //初始化成功
        void initSuccess();

        //初始化失败
        void initFailed();
    }

    //需要对sdk初始化状态进行监听的话，重写此方法并返回true
    protected SdkStateListener sdkStateListener;

    /**
     * The base stores the listener but reports false; an adapter that wants initialization
     * callbacks overrides this to return true and later calls sdkStateListener.
     */
    public boolean needSdkStateListener(SdkStateListener listener){
        sdkStateListener = listener;
        return false;
    }

    //SDK支付接口
    protected BasePayManager payManager;

    /**
     * SDK初始化
     */
    public abstract void initApplication(Application application);

    /**
     * 绑定MainActivity生命周期
     *
     * @param state   Activity当前状态，属性配置在 {@link AppConstants.ActivityLife}
     * @param context 表示传入的参数context是Activity，而不是Application或者Service
     */
    public abstract void bindMainActivityLifeCircle(int state, Activity context);

    /**
     * onLowMemory
     */
    public void onLowMemory(){}

    /**
     * onConfigurationChanged
     *
     * @param newConfig
     */
    public void onConfigurationChanged(Configuration newConfig){}

    /**
     * 接收一个context,可以是Application,Activity
     */
    public void attachBaseContext(Application application, Context base){}

    /**
     * onTrimMemory
     *
     * @param level
     */
    public void onTrimMemory(int level){}

    /**
     * 登录接口
     *
     * @param context 调用Activity
     */
    public void login(Activity context, LoginResultListener listener){}

    /**
     * 退出游戏
     *
     * @param activity 调用Activity
     */
    public void exitGame(Activity activity) {
        // The default ends the whole process with status 0 at once.
        System.exit(0);
    }

    /**
     * 注销
     *
     * @param activity 调用Activity
     */
    public void logout(Activity activity){}

    /**
     * Empty JSON or a null listener returns silently, so the listener gets no callback at all in
     * that case.
     */
    public void openPay(String paramJson, PayResultListener listener){
        if (TextUtils.isEmpty(paramJson) || listener == null) return;
        // Because the default getPayManager returns this same field, this only changes anything
        // when a subclass overrides getPayManager.
        payManager = getPayManager();
        if (payManager == null) {
            listener.payFailed("不支持支付！");
            return;
        }
        // Invalid JSON makes fastjson throw here, before the pay manager is called and without
        // notifying the listener.
        HashMap<String, Object> param = JSON.parseObject(paramJson, HashMap.class);
        payManager.openPay(param, listener);
    }

    /**
     *  防沉迷监听
     * @param listener
     */
    public void setAntiAddictionListener(RequestCallback listener){}

    /**
     * 获取支付接口
     */
    public BasePayManager getPayManager() {
        // The base returns the field, which stays null unless a subclass assigns it, so openPay
        // reports failure.
        return this.payManager;
    }
}
