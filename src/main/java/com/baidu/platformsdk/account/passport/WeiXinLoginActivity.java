/*
 * Runs WeChat SSO login in a SapiWebView and reports each outcome through LoginLauncher.callback.
 * The activity has two entries. With EXTRA_LOAD_WEIXIN set, it starts the WeChat flow: a plain
 * login, or a bind flow with a URL when started from the account center. Without that extra, it
 * expects wx_state and wx_code and completes the login with them. The entry values are kept in
 * static fields, which all instances share.
 */
package com.baidu.platformsdk.account.passport;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.baidu.gamesdk.resource.GameResourceHelper;
import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.shell.listener.AuthorizationListener;

public class WeiXinLoginActivity extends Activity {
    public static final int BUSINESS_FROM_ACCOUNT_CENTER = 1;
    public static final int BUSINESS_FROM_LOGIN = 2;
    public static final String EXTRA_LOAD_WEIXIN = "extra_load_weixin";
    public static final String EXTRA_LOGIN_COMPONENT = "extra_login_component";
    public static final String EXTRA_PARAM_FROM_BUSINESS = "extra_business_from";
    public static final String EXTRA_WEIXIN_BIND_URL = "extra_weixin_bind_url";
    /**
     * These fields are static, so a login component recorded by the starting instance is still set
     * when a later instance handles a failure.
     */
    private static int businessFrom;
    private static ComponentName loginComponent;
    private static String wxCode;
    private static String wxState;
    private SapiWebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(GameResourceHelper.getIdentifier(this, "layout_sapi_webview", "layout"));
        this.webView = findViewById(GameResourceHelper.getIdentifier(this, "sapi_webview", "id"));
        this.webView.setOnBackCallback(new SapiWebView.OnBackCallback() {
            @Override
            public final void onBack() {
                LoginLauncher.callback.onFailure(new LoginMessage("用户取消"));
                WeiXinLoginActivity.this.finish();
            }
        });
        // Finishing here does not call LoginLauncher.callback, unlike the back callback above.
        this.webView.setOnFinishCallback(new SapiWebView.OnFinishCallback() {
            @Override
            public final void onFinish() {
                WeiXinLoginActivity.this.finish();
            }
        });
        this.webView.setWeixinHandler(new SapiWebView.WeixinHandler() {
            @Override
            public final void handleNotInstall() {
                LoginLauncher.callback.onFailure(new LoginMessage("微信未安装"));
                WeiXinLoginActivity.this.finish();
            }

            @Override
            public final void handleServerError(String message) {
                LoginLauncher.callback.onFailure(new LoginMessage("服务错误"));
                WeiXinLoginActivity.this.finish();
            }
        });
        this.webView.setAuthorizationListener(new AuthorizationListener() {
            @Override
            public final void onFailed(int error, String reason) {
                // If a login component was recorded when the flow started, that activity is
                // reopened before the failure is reported.
                if (WeiXinLoginActivity.loginComponent != null) {
                    Intent intent = new Intent();
                    intent.setComponent(WeiXinLoginActivity.loginComponent);
                    WeiXinLoginActivity.this.startActivity(intent);
                }
                LoginLauncher.callback.onFailure(new LoginMessage(String.format("登录失败(%d:%s)", error, reason)));
                WeiXinLoginActivity.this.finish();
            }

            @Override
            public final void onSuccess() {
                LoginLauncher.callback.onSuccess();
                WeiXinLoginActivity.this.finish();
            }
        });
        // Defaults to -1 when the extra is absent. Only BUSINESS_FROM_ACCOUNT_CENTER selects the
        // bind path.
        businessFrom = getIntent().getIntExtra(EXTRA_PARAM_FROM_BUSINESS, -1);
        if (getIntent().getBooleanExtra(EXTRA_LOAD_WEIXIN, false)) {
            // Null when the extra is absent, which clears any component left over from an earlier
            // start, so a failure reopens nothing.
            loginComponent = getIntent().getParcelableExtra(EXTRA_LOGIN_COMPONENT);
            if (businessFrom == BUSINESS_FROM_ACCOUNT_CENTER) {
                String bindUrl = getIntent().getStringExtra(EXTRA_WEIXIN_BIND_URL);
                // The account-center path passes true together with the bind URL, which may be
                // null if that extra was not supplied.
                this.webView.loadWeixinSSOLogin(true, bindUrl);
                return;
            }
            this.webView.loadWeixinSSOLogin();
            return;
        }
        wxState = getIntent().getStringExtra("wx_state");
        wxCode = getIntent().getStringExtra("wx_code");
        // Both values are required. If either is missing, the failure is reported and the activity
        // finishes without calling the web view.
        if (wxState == null || wxCode == null) {
            LoginLauncher.callback.onFailure(new LoginMessage("微信未正确返回"));
            finish();
            return;
        }
        // Completes the login with the returned code and state. The result arrives through the
        // authorization listener set above.
        this.webView.weixinSSOLogin(wxCode, wxState);
    }
}
