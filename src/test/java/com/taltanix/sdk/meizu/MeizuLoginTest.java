package com.taltanix.sdk.meizu;

import static org.junit.Assert.*;

import com.taltanix.example.*;
import com.taltanix.lib.JsToJava;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApp.class)
public class MeizuLoginTest {
    @BeforeClass
    public static void channel() {
        System.setProperty("channel", "meizu");
    }

    @Test
    public void login() throws Exception {
        ServerStandIn server = ServerStandIn.start();
        ScriptBridge.startGame();
        System.setProperty("meizu.account", "alice");
        ScriptBridge.call("userLogin");
        String heard = ScriptBridge.await();
        assertEquals(1, JsToJava.isSdkLoadFinish());
        String token = server.logins.keySet().iterator().next();
        assertTrue(heard.startsWith("cc.Platform.onSuccess('userLogin','{") && heard.contains(token));
        System.clearProperty("meizu.account");
        ScriptBridge.call("userLogin");
        assertTrue(ScriptBridge.await().startsWith("cc.Platform.onFailure('userLogin'"));
    }
}
