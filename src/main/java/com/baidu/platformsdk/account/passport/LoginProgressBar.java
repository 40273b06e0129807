/*
 * A horizontal progress bar for the login web view. In SAPI night mode, after the normal drawing,
 * it fills its whole canvas with the gray colour resource, which covers the drawn progress.
 */
package com.baidu.platformsdk.account.passport;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ProgressBar;

import com.baidu.gamesdk.resource.GameResourceHelper;
import com.baidu.sapi2.SapiAccountManager;

public final class LoginProgressBar extends ProgressBar {
    public LoginProgressBar(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
    }

    @Override
    protected final synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (SapiAccountManager.getInstance().getSapiConfiguration().isNightMode) {
            canvas.drawColor(getResources().getColor(GameResourceHelper.getIdentifier(getContext(), "gray", "color")));
        }
    }
}
