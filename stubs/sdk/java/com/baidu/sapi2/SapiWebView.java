/* Stand-in for the baidu passport sign-in service (com.baidu.sapi2), which can't be had here: signs in the account that the run names in the system property baidu.account. */
package com.baidu.sapi2;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.baidu.sapi2.shell.listener.AuthorizationListener;

/**
 * The sign-in page: each load answers on the main thread, as the page would once the player has
 * signed in: onSuccess with the session set when baidu.account names an account, else onFailed.
 * WeChat sign-in goes out to the WeChat app, which comes back by starting the same activity again
 * with wx_code and wx_state.
 */
public class SapiWebView extends WebView {
    public interface OnBackCallback {
        void onBack();
    }

    public interface OnFinishCallback {
        void onFinish();
    }

    public interface QQSSOHandler {
        void handleQQSSOLoginFailure();
    }

    public interface WeixinHandler {
        void handleNotInstall();

        void handleServerError(String message);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AuthorizationListener authorizationListener;
    private OnFinishCallback finishCallback;

    public SapiWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressBar(ProgressBar bar) {
        addView(bar);
    }

    public void setNoNetworkView(View view) {
    }

    public void setTimeoutView(View view) {
    }

    public void setOnBackCallback(OnBackCallback callback) {
    }

    public void setOnFinishCallback(OnFinishCallback callback) {
        finishCallback = callback;
    }

    public void setAuthorizationListener(AuthorizationListener listener) {
        authorizationListener = listener;
    }

    public void setQQSSOHandler(QQSSOHandler handler) {
    }

    public void setWeixinHandler(WeixinHandler handler) {
    }

    public void onActivityResultData(int requestCode, int resultCode, Intent data) {
    }

    public void loadLogin() {
        authorize();
    }

    public void loadRegist() {
        authorize();
    }

    public void loadQQSSOLogin() {
        authorize();
    }

    public void loadWeixinSSOLogin() {
        loadWeixinSSOLogin(false, null);
    }

    public void loadWeixinSSOLogin(boolean bind, String bindUrl) {
        getContext().startActivity(new Intent(getContext(), getContext().getClass())
                .putExtra("wx_code", "code" + System.nanoTime()).putExtra("wx_state", "sapi"));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                finishCallback.onFinish();
            }
        });
    }

    public void weixinSSOLogin(String code, String state) {
        authorize();
    }

    private void authorize() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String name = System.getProperty("baidu.account", "");
                if (name.isEmpty()) {
                    authorizationListener.onFailed(-101, "帐号或密码错误");
                    return;
                }
                SapiAccount account = new SapiAccount();
                account.username = name;
                account.uid = String.valueOf(name.hashCode() & 0x7fffffff);
                account.bduss = "bduss-" + account.uid;
                SapiAccountManager.getInstance().session = account;
                authorizationListener.onSuccess();
            }
        });
    }
}
