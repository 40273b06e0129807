/*
 * Shows a web view screen that exposes a bridge object to the page and answers its calls with
 * javascript: URLs. Both bridge methods ask the channel pay manager for data or a payment. When
 * its callback fires, they post a loadUrl onto the WebView's thread that calls a fixed page
 * function.
 */
package com.taltanix.lib;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.taltanix.lib.core.RequestCallback;
import com.taltanix.lib.pay.PayResultListener;
import com.taltanix.lib.ui.WebViewSimpleActivity;

import java.util.HashMap;

public class WebViewActivity extends WebViewSimpleActivity {

    @Override
    protected Object getJavascriptInterface() {
        return new AppJsInterface(this);
    }

    public final class AppJsInterface {
        private Activity activity;
        public AppJsInterface(Activity activity) {
            Log.e("WebViewActivity","====================AppJsInterface");
            this.activity = activity;
        }

        @JavascriptInterface
        public void getUserId(){
            TaltanixSdk.getInstance().getManager().getPayManager().getPayUserId(new RequestCallback() {
                @Override
                public void onFailure(String err, int errorCode) {

                }

                @Override
                public void onSuccess(HashMap info) {
                    // The map must hold userId; for example, a userId of 123 reaches the page as
                    // app_getUserId_callback('123'). A failure sends nothing to the page.
                    String userId = info.get("userId").toString();
                    Log.e("WebViewActivity","====================getUserId " + userId);
                    getWebView().post(new Runnable() {
                        @Override
                        public void run() {
                            getWebView().loadUrl("javascript:app_getUserId_callback('" + userId + "')");
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void openPayByOrder(String orderInfo) {
            Log.e("WebViewActivity","====================openPayByOrder: " + orderInfo);
            // The order JSON is parsed here and passed along with the activity held by this
            // bridge.
            HashMap orderMap = JSON.parseObject(orderInfo, HashMap.class);
            TaltanixSdk.getInstance().getManager().getPayManager().openPayByOrder(activity, orderMap, new PayResultListener() {
                @Override
                public void paySuccess(String orderId) {
                    getWebView().post(new Runnable() {
                        @Override
                        public void run() {
                            // Success and failure both call the same argument-less page function,
                            // so the page receives no order id or error text.
                            getWebView().loadUrl("javascript:app_payment_callback()");
                        }
                    });
                }

                @Override
                public void payFailed(String err) {
                    getWebView().post(new Runnable() {
                        @Override
                        public void run() {
                            getWebView().loadUrl("javascript:app_payment_callback()");
                        }
                    });
                }
            });
        }
    }

}
