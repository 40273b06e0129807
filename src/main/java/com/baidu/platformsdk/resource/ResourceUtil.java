package com.baidu.platformsdk.resource;

import android.content.Context;

/**
 * Resource look-up by name; see ResourceHelper.
 */
public final class ResourceUtil {
    /**
     * Same lookup as ResourceHelper, returning 0 for an unknown name.
     */
    public static int getId(Context context, String name, String type) {
        return ResourceHelper.getIdentifier(context, name, type);
    }
}
