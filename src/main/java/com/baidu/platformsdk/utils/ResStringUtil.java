/*
 * Reads a string resource by its name in the app's package rather than by a compiled id.
 */
package com.baidu.platformsdk.utils;

import android.content.Context;

import com.baidu.platformsdk.resource.ResourceHelper;

public final class ResStringUtil {
    /** The string resource called name. */
    public static String getString(Context context, String name) {
        return context.getString(ResourceHelper.getIdentifier(context, name, "string"));
    }
}
