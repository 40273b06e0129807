package com.baidu.platformsdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Each check returns true when the app has the permission; otherwise it asks the system for it
 * and returns false, and the caller tries again later.
 */
public final class PermissionUtils {
    public static boolean checkApkInstallPermission(Activity activity) {
        // Before API 26, installing from unknown sources needs no per-app grant.
        if (Build.VERSION.SDK_INT < 26 || activity.getPackageManager().canRequestPackageInstalls()) {
            return true;
        }
        // Opens the settings page; the answer is not reported back, so the caller must check
        // again.
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + activity.getPackageName())));
        return false;
    }

    public static boolean checkWritePermission(Activity activity) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Before API 23, permissions are granted at install.
        if (Build.VERSION.SDK_INT < 23 || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // 10002 is the request code onRequestPermissionsResult will receive.
        activity.requestPermissions(new String[] {permission}, 10002);
        return false;
    }
}
