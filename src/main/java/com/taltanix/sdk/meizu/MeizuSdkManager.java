/*
 * Channel adapter that initialises MzGameCenter with APP_ID, reports the result through the SDK
 * state listener, and logs in by exchanging the channel token for game login info through
 * RequestHelper.getAccessToken. Payment goes through MeizuPayManager.
 */
package com.taltanix.sdk.meizu;

import android.app.Activity;
import android.app.Application;

import com.meizu.gamesdk.MzGameCenter;
import com.taltanix.lib.core.AppConstants;
import com.taltanix.lib.core.BaseSdkManager;
import com.taltanix.lib.core.LoginResultListener;
import com.taltanix.lib.core.RequestCallback;
import com.taltanix.lib.core.RequestHelper;

import java.util.HashMap;

/**
 * 魅族渠道：魅族游戏SDK初始化、登录（换取accessToken），支付走魅族支付
 */
public class MeizuSdkManager extends BaseSdkManager {
    /**
     * Must be assigned before initApplication, which passes it to MzGameCenter.init.
     */
    public static String APP_ID = "";

    public MeizuSdkManager() {
        // Each instance gets its own payment adapter when it is constructed.
        payManager = new MeizuPayManager();
    }

    @Override
    public boolean needSdkStateListener(SdkStateListener listener) {
        // Runs the base handling for the listener first, then returns true because this channel
        // reports its init result through that listener.
        super.needSdkStateListener(listener);
        return true;
    }

    @Override
    public void initApplication(Application application) {
        MzGameCenter.init(application, APP_ID, new MzGameCenter.Listener() {
            @Override
            public void onResult(int code, String value, String msg) {
                if (code == MzGameCenter.CODE_SUCCESS) {
                    // sdkStateListener must already be set through needSdkStateListener when this
                    // result arrives; CODE_SUCCESS maps to initSuccess and every other code to
                    // initFailed.
                    sdkStateListener.initSuccess();
                } else {
                    sdkStateListener.initFailed();
                }
            }
        });
    }

    @Override
    public void bindMainActivityLifeCircle(int state, Activity context) {
        if (state == AppConstants.ActivityLife.ON_CREATE) {
            // Only ON_CREATE is forwarded to the SDK; other states are ignored.
            MzGameCenter.onActivityCreate(context);
        }
    }

    @Override
    public void login(Activity context, final LoginResultListener listener) {
        MzGameCenter.login(new MzGameCenter.Listener() {
            @Override
            public void onResult(int code, String token, String msg) {
                // Checked in order: cancel first, then any non-success code as a failure; only
                // success starts the token exchange.
                if (code == MzGameCenter.CODE_CANCEL) {
                    listener.loginCancel();
                } else if (code != MzGameCenter.CODE_SUCCESS) {
                    listener.loginFailed("登录失败(" + msg + ")");
                } else {
                    // The token from the channel login is exchanged for game login info; a request
                    // error becomes loginFailed with its message.
                    RequestHelper.getAccessToken(token, new RequestCallback() {
                        @Override
                        public void onSuccess(HashMap loginInfo) {
                            listener.loginSuccess(loginInfo);
                        }

                        @Override
                        public void onFailure(String error, int code) {
                            listener.loginFailed(error);
                        }
                    });
                }
            }
        });
    }
}
