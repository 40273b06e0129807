/*
 * Wraps one Activity and reads or sets its requested screen orientation, passing ActivityInfo
 * orientation constants straight through to the platform calls.
 */
package com.taltanix.lib.device;

import android.app.Activity;

/**
 * 屏幕方向控制
 */
public class ActivityRotationController {

    private Activity activity;

    public ActivityRotationController(Activity activity) {
        this.activity = activity;
    }

    public int getActivityOrientation() {
        return activity.getRequestedOrientation();
    }

    public void setActivityOrientation(int orientation) {
        activity.setRequestedOrientation(orientation);
    }
}
