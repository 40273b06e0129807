package com.baidu.platformsdk.controller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * One screen of the platform's account flows, shown by its ViewControllerManager, with a loading
 * indicator of its own.
 */
public abstract class ViewController {
    public final ViewControllerManager controllerManager;
    private ProgressDialog loading;

    public ViewController(ViewControllerManager controllerManager) {
        this.controllerManager = controllerManager;
    }

    public Context getContext() {
        // The manager's activity, so dialogs built from it attach to that activity.
        return controllerManager.activity;
    }

    public abstract View createView(Activity activity);

    public void onViewCreated(Activity activity, View view) {
    }

    /** Called after the view is shown, with the Bundle given to ViewControllerManager.show. */
    public void onShow(boolean isShown, Bundle bundle) {
    }

    public void showLoading(String message) {
        // One dialog per controller, reused on every call, and the player cannot dismiss it.
        if (loading == null) {
            loading = new ProgressDialog(getContext());
            loading.setCancelable(false);
        }
        loading.setMessage(message);
        loading.show();
    }

    public void showLoadingMessage(int messageId) {
        showLoading(getContext().getString(messageId));
    }

    public void hideLoading() {
        // Does nothing if showLoading never ran; the dialog is kept for the next call.
        if (loading != null) {
            loading.dismiss();
        }
    }
}
