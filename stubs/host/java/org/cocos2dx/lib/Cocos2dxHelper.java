/* Stand-in for the Cocos2d-x engine (org.cocos2dx.lib), the host that loads this library: just what JsToJava reaches by reflection. */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {
    static Activity activity;

    public static Activity getActivity() {
        return activity;
    }
}
