/*
 * Channel adapter that logs in through the channel account screen, signs in to the platform with
 * the resulting account session, and exchanges the platform access token for game login info
 * through RequestHelper.getAccessToken. Each step reports its failure to the game's
 * LoginResultListener and stops there, so loginSuccess fires only after all three steps succeed.
 * Payment is delegated to BaiduPayManager, which receives the main Activity on ON_CREATE. Exiting
 * goes through the channel's exit dialog.
 */
package com.taltanix.sdk.baidu;

import android.app.Activity;
import android.app.Application;

import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.SapiWebActivityNew;
import com.baidu.platformsdk.account.AccountManager;
import com.baidu.platformsdk.api.AccountApi;
import com.baidu.platformsdk.exit.GameExitHelper;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.taltanix.lib.core.AppConstants;
import com.taltanix.lib.core.BaseSdkManager;
import com.taltanix.lib.core.LoginResultListener;
import com.taltanix.lib.core.RequestCallback;
import com.taltanix.lib.core.RequestHelper;

import java.util.HashMap;

/**
 * 百度渠道：百度帐号登录后登录平台，用平台令牌换取游戏令牌；支付交给百度计费；退出前展示游戏推荐
 */
public class BaiduSdkManager extends BaseSdkManager {

    public BaiduSdkManager() {
        // Assigned in the constructor, so it is already set when the ON_CREATE lifecycle call
        // forwards the Activity to it.
        payManager = new BaiduPayManager();
    }

    @Override
    public void initApplication(Application application) {
    }

    @Override
    public void bindMainActivityLifeCircle(int state, Activity context) {
        // Only ON_CREATE is used, to give the pay manager the main Activity; other lifecycle
        // states are ignored.
        if (state == AppConstants.ActivityLife.ON_CREATE) {
            payManager.onActivityCreate(context);
        }
    }

    @Override
    public void login(final Activity context, final LoginResultListener listener) {
        SapiWebActivityNew.show(context, 1, new com.baidu.platformsdk.account.LoginResultListener() {
            @Override
            public void onLoginResult(int code, String message) {
                // Cancel is tested before the general nonzero check, so a cancel reaches
                // loginCancel instead of being reported as a failure.
                if (code == SapiWebActivityNew.RESULT_CANCEL) {
                    listener.loginCancel();
                    return;
                }
                if (code != 0) {
                    listener.loginFailed(message);
                    return;
                }
                // Reads the session that the login screen just set up; its username, bduss and uid
                // are the credentials for the platform sign-in.
                SapiAccount account = SapiAccountManager.getInstance().getSession();
                AccountApi.loginByPass(context, account.username, account.bduss, account.uid, new ICallback<Object>() {
                    @Override
                    public void onCallback(int resultCode, String resultMessage, Object data) {
                        if (resultCode != 0) {
                            listener.loginFailed(resultMessage);
                            return;
                        }
                        // The platform session's access token is exchanged for the game's own
                        // login info; any error from that request becomes loginFailed.
                        RequestHelper.getAccessToken(AccountManager.instance.session.getAccessToken(), new RequestCallback() {
                            @Override
                            public void onSuccess(HashMap loginInfo) {
                                listener.loginSuccess(loginInfo);
                            }

                            @Override
                            public void onFailure(String error, int errorCode) {
                                listener.loginFailed(error);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 退出前展示推荐；玩家确认退出（或没有推荐）时结束进程
     */
    @Override
    public void exitGame(Activity activity) {
        GameExitHelper.showExitDialog(activity, new OnGameExitListener() {
            @Override
            public void onGameExit() {
                // Ends the process with status 0 once the dialog reports that the player chose to
                // exit; nothing after this runs.
                System.exit(0);
            }
        });
    }
}
