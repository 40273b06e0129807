/*
 * Requests one Android runtime permission at a time and reports the outcome through a
 * RequestCallback. On API levels below 23, or when the permission is already granted, the callback
 * succeeds at once. Otherwise the callback is stored and the system dialog is shown with a fixed
 * request code. The host Activity must forward its onRequestPermissionsResult call here so the
 * stored callback gets the answer.
 */
package com.taltanix.lib.device;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.taltanix.lib.core.RequestCallback;

/**
 * 权限检查
 *
 */
public class PermissionChecker {

    /**
     * The host Activity's result callback should forward results with this code; check uses it for
     * every request, and results with any other code are ignored.
     */
    public static final int PERMISSION_REQUEST_CODE = 10001;

    private Activity activity;
    private RequestCallback permissionListener;

    public PermissionChecker(Activity activity) {
        this.activity = activity;
    }

    /**
     * 检查权限
     *
     * @param permission 要申请的权限
     */
    public void check(String permission, RequestCallback permissionListener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //6.0才用动态权限
            Log.d("PermissionChecker", "====checkPermission====>: 开始申请权限:" + permission);
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                // Stored only while a request is pending; a second check before the answer arrives
                // replaces the earlier callback, so only the latest caller is notified.
                this.permissionListener = permissionListener;
                activity.requestPermissions(new String[]{permission}, PERMISSION_REQUEST_CODE);
                Log.d("PermissionChecker", "====checkPermission====>: 没有权限:" + permission);
            } else {
                permissionListener.onSuccess(null);
            }
        } else {
            Log.d("PermissionChecker", "====checkPermission====>: 有权限:" + permission);
            permissionListener.onSuccess(null);
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != PERMISSION_REQUEST_CODE) return;
        // Null when check never had to request anything, for example when the permission was
        // already granted.
        if (permissionListener == null) return;
        // Only the first entry is read because check asks for exactly one permission; an empty
        // result array counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.d("PermissionChecker", "====onRequestPermissionsResult====>onSuccess");
            permissionListener.onSuccess(null);
        } else {
            Log.d("PermissionChecker", "====onRequestPermissionsResult====>onFailure");
            // A denial carries an empty message and code 0, so callers can only tell failure from
            // success.
            permissionListener.onFailure("", 0);
        }
    }
}
