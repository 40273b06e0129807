/*
 * The example host's start: runs the game's Application and main activity under Robolectric, starts the
 * server stand-in (inside the Robolectric sandbox, whose TLS it shares), then reads script calls from standard input ("getAppInfo", "openPay {"productId":1}")
 * and prints every cc.Platform callback that the game hears.
 */
package com.taltanix.example;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class ExampleHost {
    private static final java.util.logging.Logger SERVER_LOG = java.util.logging.Logger.getLogger("okhttp3.mockwebserver.MockWebServer");

    public static void main(String[] args) throws Exception {
        if (args.length > 0) {
            System.setProperty("channel", args[0]);
        }
        if (!Boolean.getBoolean("log")) SERVER_LOG.setLevel(java.util.logging.Level.WARNING);
        Result result = new JUnitCore().run("library".equals(System.getProperty("example")) ? LibraryExample.class : Boot.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(application = ExampleApp.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Boot {
        @Test
        public void run() throws Exception {
            if (Boolean.getBoolean("log")) {
                org.robolectric.shadows.ShadowLog.stream = System.out;
            }
            ServerStandIn.start();
            ScriptBridge.startGame();
            ScriptBridge.settle(500);
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                System.out.println("> " + line);
                try {
                    Object value = ScriptBridge.call(line);
                    if (value != null) {
                        System.out.println("return " + value);
                    }
                } catch (Exception e) {
                    System.out.println("error " + (e.getCause() != null ? e.getCause() : e));
                }
                ScriptBridge.settle(1500);
            }
        }
    }
}
