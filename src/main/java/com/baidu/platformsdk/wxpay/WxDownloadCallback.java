package com.baidu.platformsdk.wxpay;

/**
 * Told on the main thread when a WeChat download ends: status 0 when the APK went to the
 * installer, else the failure.
 */
public interface WxDownloadCallback {
    /**
     * On success the message holds the downloaded file's path; on failure it holds the error text.
     */
    void onResult(int status, String message);
}
