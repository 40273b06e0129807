/*
 * Base for dialogs that build their content lazily. The subclass's view is inflated in onCreate,
 * the first time the dialog is shown, so values set before show are the ones used, and the
 * orientation hook runs right after.
 */
package com.baidu.platformsdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * A dialog whose view comes from onInflateView when it is first shown; onScreenOrientationChanged
 * then sizes its window.
 */
public abstract class BaseDialog extends Dialog {
    protected final Context context;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
    }

    public abstract View onInflateView(LayoutInflater inflater);

    public void onScreenOrientationChanged() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, or the platform refuses the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(onInflateView(LayoutInflater.from(context)));
        onScreenOrientationChanged();
    }
}
