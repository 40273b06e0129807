/* Stand-in for the Cocos2d-x engine (org.cocos2dx.lib), the host that loads this library: just what JsToJava reaches by reflection. */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.activity = this;
    }

    /** The engine runs this on its GL thread; the stand-in has none, so it runs at once. */
    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
