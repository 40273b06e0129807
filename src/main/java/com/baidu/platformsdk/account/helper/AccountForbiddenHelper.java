/*
 * Shows the account-forbidden notice in a SingleButtonDialog. The notice text comes from a
 * '#'-separated info string, and any field that is missing or empty falls back to a string
 * resource. Pressing the button closes the dialog and then notifies the optional DismissCallback.
 */
package com.baidu.platformsdk.account.helper;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.View;

import com.baidu.platformsdk.account.dialog.SingleButtonDialog;
import com.baidu.platformsdk.resource.ResourceHelper;

public final class AccountForbiddenHelper {
    @TargetApi(9)
    public static void showForbiddenDialog(Context context, String forbiddenInfo, final DismissCallback callback) {
        final SingleButtonDialog dialog = new SingleButtonDialog(context);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the callback sees it
                // already closed.
                dialog.dismiss();
                if (callback != null) {
                    callback.onConfirmed();
                }
            }
        };
        dialog.setButton(context.getString(ResourceHelper.getIdentifier(context, "bdp_dialog_accountforbidden_ok", "string")), listener);
        // forbiddenInfo is "phone#title#description"; missing fields fall back to the default strings
        String[] parts = new String[3];
        if (!(forbiddenInfo == null || forbiddenInfo.isEmpty())) {
            String[] split = forbiddenInfo.split("#");
            System.arraycopy(split, 0, parts, 0, Math.min(split.length, parts.length));
        }
        // The ForbiddenField constants are 1-based, so each is reduced by one to index the array.
        String phoneNumber = parts[ForbiddenField.phoneIndex - 1];
        if (phoneNumber == null || phoneNumber.isEmpty()) {
            phoneNumber = context.getString(ResourceHelper.getIdentifier(context, "bdp_dialog_accountforbidden_phonenumber", "string"));
        }
        String title = parts[ForbiddenField.titleIndex - 1];
        if (title == null || title.isEmpty()) {
            title = context.getString(ResourceHelper.getIdentifier(context, "bdp_dialog_accountforbidden_title", "string"));
        }
        String description = parts[ForbiddenField.descIndex - 1];
        if (description == null || description.isEmpty()) {
            description = context.getString(ResourceHelper.getIdentifier(context, "bdp_dialog_accountforbidden_desc", "string"));
        }
        dialog.setTitle(title);
        // The message is the description, a space, then the phone number. SingleButtonDialog turns
        // the phone number into a link.
        dialog.message = description + " " + phoneNumber;
        dialog.show();
    }

    /**
     * Holds the 1-based positions of the phone, title and description fields in the '#'-separated
     * info string.
     */
    static final class ForbiddenField {
        public static final int phoneIndex = 1;
        public static final int titleIndex = 2;
        public static final int descIndex = 3;
        private static final int[] fieldArray = {phoneIndex, titleIndex, descIndex};

        protected ForbiddenField() {
        }
    }
}
