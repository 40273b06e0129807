/*
 * Checks whether WeChat is installed and new enough to sign in, and can fetch and install it.
 * getAppInfo reads the installed package's version code. downloadAndInstall hands the URL to the
 * shared app updater and relays the updater's end result to the callback on the main thread.
 */
package com.baidu.platformsdk.wxpay.install;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.baidu.platformsdk.wxpay.WxAppInfo;
import com.baidu.platformsdk.wxpay.WxDownloadCallback;
import com.taltanix.lib.core.HashMapBuilder;
import com.taltanix.lib.update.UpdateManager;
import com.taltanix.lib.update.UpdateStateListener;

public final class WxAppInstaller {
    private static final String WX_PACKAGE = "com.tencent.mm";
    /** The oldest WeChat version code that can sign in. */
    private static final int MIN_VERSION = 1380;

    public static WxAppInfo getAppInfo(Context context) {
        WxAppInfo info = new WxAppInfo();
        try {
            PackageInfo installed = context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
            info.installedVersion = installed.versionCode;
            // For example, version code 1380 or higher gives state 2 and 1000 gives state 1; a
            // missing package gives state 0 and leaves installedVersion at 0.
            info.state = installed.versionCode >= MIN_VERSION ? 2 : 1;
        } catch (PackageManager.NameNotFoundException e) {
            info.state = 0;
        }
        return info;
    }

    /** Downloads the WeChat APK at url and hands it to the system's installer, as app updates are. */
    public static void downloadAndInstall(Activity activity, int source, String url, final WxDownloadCallback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // The updater takes its version info and download details as JSON strings; the URL goes
        // into the map under the key url.
        UpdateManager.getInstance().startAppUpdate("{\"version\":\"weixin\"}", JSON.toJSONString(new HashMapBuilder().put("url", url).build()), new UpdateStateListener() {
            @Override
            public void onFailure(String errMsg) {
                report(-1, errMsg);
            }

            @Override
            public void onComplete(String filePath) {
                report(0, filePath);
            }

            // Progress updates are ignored; only the end result reaches the callback.
            @Override
            public void onProgress(int type, int progress) {
            }

            // Each result is posted to the main looper, whatever thread the updater reports on.
            // Status -1 carries the error text and status 0 the downloaded file's path.
            private void report(final int status, final String message) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(status, message);
                    }
                });
            }
        });
    }
}
