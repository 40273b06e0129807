/*
 * Download callback for the WeChat install that SocialLoginHelper starts. Whatever status or
 * message arrives, it only hides the loading indicator that the install button showed.
 */
package com.baidu.platformsdk.account;

import com.baidu.platformsdk.wxpay.WxDownloadCallback;

final class WxInstallCallback implements WxDownloadCallback {
    
    final SocialLoginHelper helper;
    
    
    WxInstallCallback(SocialLoginHelper helper) {
        this.helper = helper;
    }
    
    /* (non-Javadoc)
     * @see com.baidu.platformsdk.wxpay.WxDownloadCallback#onResult(int, java.lang.String)
     */
    public final void onResult(int status, String message) {
        helper.controller.hideLoading();
    }
}
