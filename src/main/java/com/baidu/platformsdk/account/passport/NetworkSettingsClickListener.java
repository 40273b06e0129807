package com.baidu.platformsdk.account.passport;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * Opens the system Settings screen when a button is clicked. NEW_TASK lets startActivity work even
 * when the context is not an Activity.
 */
final class NetworkSettingsClickListener implements View.OnClickListener {
    final Context context;

    NetworkSettingsClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        this.context.startActivity(intent);
    }
}
