package com.baidu.platformsdk.res;

import android.content.Context;

import com.baidu.platformsdk.resource.ResourceHelper;

/**
 * Resource look-up by name for the exit screens; see ResourceHelper.
 */
public final class ResourceUtil {
    /**
     * Same as ResourceHelper.getIdentifier, so it is 0 when the name isn't found.
     */
    public static int getIdentifier(Context context, String name, String type) {
        return ResourceHelper.getIdentifier(context, name, type);
    }
}
