/*
 * Presents a server notice with a single confirm button whose label is looked up by resource name.
 * Pressing the button closes the dialog first and only then calls the callback.
 */
package com.baidu.platformsdk.account.notice;

import android.app.Activity;
import android.view.View;

import com.baidu.platformsdk.account.dialog.SingleButtonDialog;
import com.baidu.platformsdk.resource.ResourceHelper;

/**
 * Shows a server notice in a SingleButtonDialog; its button closes it and tells the callback.
 */
public final class NoticeHelper {
    public static void show(Activity activity, String message, final NoticeCallback callback) {
        final SingleButtonDialog dialog = new SingleButtonDialog(activity);
        // The label is found by name at run time, so if the string resource is missing, getString
        // is handed id 0 and throws.
        dialog.setButton(activity.getString(ResourceHelper.getIdentifier(activity, "bdp_dialog_accountforbidden_ok", "string")), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // callback may be null; the dialog still closes.
                if (callback != null) {
                    callback.onDone();
                }
            }
        });
        dialog.message = message;
        dialog.show();
    }
}
