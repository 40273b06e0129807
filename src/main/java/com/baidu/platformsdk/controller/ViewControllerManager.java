package com.baidu.platformsdk.controller;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * Shows view controllers over an activity, one window at a time.
 */
public class ViewControllerManager {
    public final Activity activity;
    private Dialog window;

    public ViewControllerManager(Activity activity) {
        this.activity = activity;
    }

    /** Shows the controller's view in place of the one shown before; bundle goes to onShow. */
    public void show(ViewController controller, Bundle bundle) {
        // Dismisses the window shown before, so only one controller's window is up at a time.
        close();
        View view = controller.createView(activity);
        controller.onViewCreated(activity, view);
        window = new Dialog(activity);
        window.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setContentView(view);
        window.show();
        // onShow runs after the window is shown, so the view is attached by then.
        controller.onShow(true, bundle);
    }

    public void close() {
        if (window != null) {
            window.dismiss();
            window = null;
        }
    }
}
