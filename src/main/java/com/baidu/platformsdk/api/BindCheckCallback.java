package com.baidu.platformsdk.api;

import android.content.Context;

/**
 * Answer to AccountApi.prepareBind, on the main thread, with the context it was made with.
 */
public abstract class BindCheckCallback {
    /**
     * Kept so prepareBind can hand it back in onSuccess and onFailure.
     */
    final Context context;

    public BindCheckCallback(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(Context context);

    public abstract void onFailure(Context context, int resultCode, String message);
}
