/* Stand-in for the Cocos2d-x engine (org.cocos2dx.lib), the host that loads this library: just what JsToJava reaches by reflection. */
package org.cocos2dx.lib;

import java.util.concurrent.LinkedBlockingQueue;

public class Cocos2dxJavascriptJavaBridge {
    /** Every script the game was handed, in order. */
    public static final LinkedBlockingQueue<String> evaluated = new LinkedBlockingQueue<>();

    /**
     * Never runs the script, unlike the engine, whose evalString is native.
     */
    public static int evalString(String script) {
        System.out.println(script);
        evaluated.add(script);
        return 0;
    }
}
