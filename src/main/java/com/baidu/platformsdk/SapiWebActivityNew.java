package com.baidu.platformsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.gamesdk.resource.GameResourceHelper;
import com.baidu.platformsdk.account.LoginResultListener;
import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.shell.listener.AuthorizationListener;

/**
 * Hosts the passport web page: mode 5 registers a phone account, any other mode signs in. The
 * listener hears 0 once the page authorizes (the session is then in SapiAccountManager), the
 * page's failure code and reason otherwise, and RESULT_CANCEL when the player leaves with back.
 */
public class SapiWebActivityNew extends Activity {
    public static final int RESULT_CANCEL = -2;
    /** Shared like LoginLauncher.callback: each show replaces it. */
    private static LoginResultListener listener;

    public static void show(Activity activity, int mode, LoginResultListener listener) {
        // Set before the activity starts, so a second show before this page finishes takes over
        // its listener.
        SapiWebActivityNew.listener = listener;
        activity.startActivity(new Intent(activity, SapiWebActivityNew.class).putExtra("mode", mode));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(GameResourceHelper.getIdentifier(this, "layout_sapi_webview", "layout"));
        SapiWebView webView = findViewById(GameResourceHelper.getIdentifier(this, "sapi_webview", "id"));
        webView.setAuthorizationListener(new AuthorizationListener() {
            @Override
            public void onSuccess() {
                finishWith(0, "");
            }

            @Override
            public void onFailed(int error, String reason) {
                finishWith(error, reason);
            }
        });
        // Mode 5 opens registration; a missing mode reads as 0 and opens sign-in.
        if (getIntent().getIntExtra("mode", 0) == 5) {
            webView.loadRegist();
        } else {
            webView.loadLogin();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the page and reports RESULT_CANCEL instead of only finishing.
        finishWith(RESULT_CANCEL, "用户取消");
    }

    private void finishWith(int code, String message) {
        finish();
        // The listener is cleared before it is told, so a second finishWith for the same page
        // reports nothing.
        LoginResultListener done = listener;
        listener = null;
        if (done != null) {
            done.onLoginResult(code, message);
        }
    }
}
