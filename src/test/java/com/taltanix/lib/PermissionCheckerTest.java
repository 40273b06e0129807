/*
 * Checks PermissionChecker alone on a plain Robolectric activity: check asks the system for the
 * permission, and each later onRequestPermissionsResult carrying PERMISSION_REQUEST_CODE is passed
 * to the same callback as granted or denied.
 */
package com.taltanix.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.taltanix.lib.core.RequestCallback;
import com.taltanix.lib.device.PermissionChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionCheckerTest {
    private final List<String> heard = new ArrayList<>();
    private final RequestCallback callback = new RequestCallback() {
        @Override
        public void onSuccess(HashMap data) {
            heard.add("granted");
        }

        @Override
        public void onFailure(String error, int code) {
            heard.add("denied");
        }
    };

    @Test
    public void asksOnceAndHandsOnTheUsersAnswer() {
        // A plain activity without the game is enough, since the checker only needs an activity to
        // request from.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionChecker checker = new PermissionChecker(activity);
        String[] camera = {Manifest.permission.CAMERA};
        checker.check(Manifest.permission.CAMERA, callback);
        // Before any answer the checker must have asked for the camera permission.
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Request code 1 is ignored here, so nothing is heard, which shows results are filtered by
        // request code.
        checker.onRequestPermissionsResult(1, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(0, heard.size());
        checker.onRequestPermissionsResult(PermissionChecker.PERMISSION_REQUEST_CODE, camera, new int[]{PackageManager.PERMISSION_DENIED});
        // An empty grant array is reported as denied, like an explicit denial.
        checker.onRequestPermissionsResult(PermissionChecker.PERMISSION_REQUEST_CODE, camera, new int[0]);
        checker.onRequestPermissionsResult(PermissionChecker.PERMISSION_REQUEST_CODE, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        // Once the permission is really granted, check answers granted straight away, giving the
        // fourth entry.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        checker.check(Manifest.permission.CAMERA, callback);
        assertEquals("[denied, denied, granted, granted]", heard.toString());
    }
}
