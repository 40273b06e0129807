package com.baidu.gamesdk.resource;

import android.content.Context;

import com.baidu.platformsdk.resource.ResourceHelper;

/**
 * Resource look-up by name for the passport screens; see ResourceHelper.
 */
public final class GameResourceHelper {
    /**
     * Same answer as ResourceHelper.getIdentifier, so it is 0 when no resource has that name.
     */
    public static int getIdentifier(Context context, String name, String type) {
        return ResourceHelper.getIdentifier(context, name, type);
    }
}
