package com.baidu.platformsdk.account.passport;

import android.view.View;

import com.baidu.sapi2.SapiWebView;

/**
 * Handles the retry button on the web view's timeout view. The work is posted to the web view's
 * queue, where it hides the timeout view and then reloads the page.
 */
final class RetryClickListener implements View.OnClickListener {
    final View timeoutView;
    final SapiWebView webView;

    RetryClickListener(SapiWebView webView, View timeoutView) {
        this.webView = webView;
        this.timeoutView = timeoutView;
    }

    @Override
    public final void onClick(View v) {
        this.webView.post(new Runnable() {
            @Override
            public final void run() {
                timeoutView.setVisibility(View.INVISIBLE);
                webView.reload();
            }
        });
    }
}
