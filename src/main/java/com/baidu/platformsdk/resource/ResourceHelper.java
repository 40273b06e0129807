package com.baidu.platformsdk.resource;

import android.content.Context;

/**
 * Looks resources up by name, so that the screens work whatever package the game's R is in.
 */
public final class ResourceHelper {
    /** The id of the resource of that name and type in the app's package; 0 if there is none. */
    public static int getIdentifier(Context context, String name, String type) {
        // Looks only in the app's own package, so resources under another package are not found.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
