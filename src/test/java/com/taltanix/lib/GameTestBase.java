package com.taltanix.lib;

import com.taltanix.example.ExampleApp;
import com.taltanix.example.ScriptBridge;
import com.taltanix.example.ServerStandIn;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.security.Permission;

/** The game with the server stand-in, on the normal channel unless the test class sets another; each test starts the game's main activity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApp.class)
public abstract class GameTestBase {
    protected ServerStandIn server;

    @BeforeClass
    public static void normalChannel() {
        System.setProperty("channel", "normal");
    }

    @Before
    public void startGame() throws Exception {
        // A fresh server for each test, so recorded requests and logs start empty.
        server = ServerStandIn.start();
        // a new process: the bridge finds this test's main activity again
        Field activity = JsToJava.class.getDeclaredField("cocos2dxActivity");
        activity.setAccessible(true);
        activity.set(null, null);
        ScriptBridge.startGame();
        ScriptBridge.settle(200);
        // Drops the evaluations from start-up, so later checks see only what the test triggers.
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
    }

    /** Calls a JsToJava method as the game's script does and returns what the game hears next. */
    protected static String hear(String line) throws Exception {
        ScriptBridge.call(line);
        return ScriptBridge.await();
    }

    /** Runs a line and returns the status that the process exits with, or -1 if it does not exit. */
    protected static int exitCode(String line) throws Exception {
        // Stays -1 unless System.exit is called.
        final int[] status = {-1};
        // checkPermission allows everything, so only exit is intercepted. checkExit records the
        // status and throws, which keeps the JVM running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit");
            }
        });
        try {
            ScriptBridge.call(line);
            ScriptBridge.settle(300);
        } catch (Exception expected) {
        } finally {
            // Cleared in finally, so later tests run without the manager even when the call
            // throws.
            System.setSecurityManager(null);
        }
        return status[0];
    }
}
