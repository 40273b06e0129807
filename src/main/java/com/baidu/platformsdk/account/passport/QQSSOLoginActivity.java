/*
 * Hosts a SapiWebView that runs QQ SSO login and reports each outcome through
 * LoginLauncher.callback before finishing. LoginLauncher.start must therefore set that callback
 * before this activity opens. onCreate first installs a progress bar, a no-network view, a timeout
 * view with a retry button, and back, finish, authorization and QQ failure handlers. It then
 * starts loading. Results of activities launched during the login are passed on to the web view.
 */
package com.baidu.platformsdk.account.passport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.baidu.gamesdk.resource.GameResourceHelper;
import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.base.debug.Log;
import com.baidu.sapi2.shell.listener.AuthorizationListener;
import com.baidu.sapi2.utils.SapiUtils;

public class QQSSOLoginActivity extends Activity {
    private SapiWebView webView;
    /**
     * The setup in onCreate runs only while this is false.
     */
    public boolean waiting = false;
    private AuthorizationListener authListener = new AuthorizationListener() {
        @Override
        public final void onFailed(int error, String reason) {
            LoginLauncher.callback.onFailure(new LoginMessage(String.format("登录失败(%d:%s)", error, reason)));
            QQSSOLoginActivity.this.finish();
        }

        @Override
        public final void onSuccess() {
            LoginLauncher.callback.onSuccess();
            QQSSOLoginActivity.this.finish();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Without this forwarding, the web view would not receive the results of activities it
        // started during the QQ SSO flow.
        this.webView.onActivityResultData(requestCode, resultCode, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!this.waiting) {
            // A failed orientation request is only logged, and setup continues.
            try {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                setContentView(GameResourceHelper.getIdentifier(this, "layout_sapi_webview", "layout"));
                this.webView = findViewById(GameResourceHelper.getIdentifier(this, "sapi_webview", "id"));
                // Caught separately as Throwable, so that a progress bar which cannot be built is
                // logged without aborting the login.
                try {
                    LoginProgressBar bar = new LoginProgressBar(this);
                    // The bar spans the full width, is 2dp tall, and sits at the top-left corner
                    // (0,0).
                    bar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, SapiUtils.dip2px(this, 2.0f), 0, 0));
                    webView.setProgressBar(bar);
                } catch (Throwable t) {
                    Log.e(t);
                }
                // Inflated without a parent, because the web view takes the view over and shows it
                // when there is no network.
                View noNetworkView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(GameResourceHelper.getIdentifier(this, "layout_sapi_network_unavailable", "layout"), null);
                noNetworkView.findViewById(GameResourceHelper.getIdentifier(this, "btn_network_settings", "id")).setOnClickListener(new NetworkSettingsClickListener(this));
                webView.setNoNetworkView(noNetworkView);
                View timeoutView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(GameResourceHelper.getIdentifier(this, "layout_sapi_loading_timeout", "layout"), null);
                // The retry listener needs both the web view and the timeout view, so it can hide
                // the timeout view and reload.
                timeoutView.findViewById(GameResourceHelper.getIdentifier(this, "btn_retry", "id")).setOnClickListener(new RetryClickListener(webView, timeoutView));
                webView.setTimeoutView(timeoutView);
                // Both the back action and the finish action are reported as a user cancel.
                this.webView.setOnBackCallback(new SapiWebView.OnBackCallback() {
                    @Override
                    public final void onBack() {
                        LoginLauncher.callback.onFailure(new LoginMessage("用户取消"));
                        QQSSOLoginActivity.this.finish();
                    }
                });
                this.webView.setOnFinishCallback(new SapiWebView.OnFinishCallback() {
                    @Override
                    public final void onFinish() {
                        LoginLauncher.callback.onFailure(new LoginMessage("用户取消"));
                        QQSSOLoginActivity.this.finish();
                    }
                });
                this.webView.setAuthorizationListener(this.authListener);
                // Called when QQ SSO fails, and reports that no QQ account is logged in.
                this.webView.setQQSSOHandler(new SapiWebView.QQSSOHandler() {
                    @Override
                    public final void handleQQSSOLoginFailure() {
                        LoginLauncher.callback.onFailure(new LoginMessage("未登录QQ帐号"));
                        QQSSOLoginActivity.this.finish();
                    }
                });
                this.webView.loadQQSSOLogin();
                // Set only after the load call returns. An exception earlier in setup is reported
                // as a failure and the activity finishes.
                this.waiting = true;
            } catch (Exception e) {
                e.printStackTrace();
                LoginLauncher.callback.onFailure(new LoginMessage("登录失败"));
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
