package com.baidu.platformsdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * What the exit screen's recommendation page runs with.
 */
public final class WebViewHelper {
    /** The object that the page's script reaches as BaiduMobileGameJsBridge. */
    public static final class JsBridge {
        /**
         * Takes the view and activity but keeps neither.
         */
        public JsBridge(WebView webView, Activity activity) {
        }
    }

    public static final class ChromeClient extends WebChromeClient {
    }

    /** Keeps web pages in the view and hands other links (downloads, apps) to the system. */
    public static final class ViewClient extends WebViewClient {
        private final Activity activity;

        public ViewClient(Activity activity) {
            this.activity = activity;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Covers both http and https, which load in the view itself.
            if (url.startsWith("http")) {
                return false;
            }
            // Other schemes go to whichever app handles them; with none, startActivity throws
            // ActivityNotFoundException.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        }
    }
}
