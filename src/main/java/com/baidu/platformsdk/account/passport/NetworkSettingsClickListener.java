package com.baidu.platformsdk.account.passport;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Opens the system settings screen from the no-network view so the user can restore a connection.
 */
final class NetworkSettingsClickListener implements View.OnClickListener {
    final Context context;

    NetworkSettingsClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent("android.settings.SETTINGS");
        intent.setFlags(270532608);
        this.context.startActivity(intent);
    }
}
