package com.taltanix.sdk.meizu;

import static org.junit.Assert.*;

import com.meizu.gamesdk.MzGameCenter;
import com.taltanix.example.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApp.class)
public class MeizuPayTest {
    @BeforeClass
    public static void channel() {
        System.setProperty("channel", "meizu");
        System.setProperty("meizu.account", "bob");
    }

    @Test
    public void pay() throws Exception {
        ServerStandIn server = ServerStandIn.start();
        ScriptBridge.startGame();
        ScriptBridge.call("userLogin");
        ScriptBridge.await();
        ScriptBridge.call("openPay {\"productId\":1}");
        String heard = ScriptBridge.await();
        String unpaid = server.orders.keySet().iterator().next();
        assertTrue(heard.startsWith("cc.Platform.onFailure('openPay'") && heard.contains(unpaid));
        MzGameCenter.setPaid(true);
        server.orders.clear();
        ScriptBridge.call("openPay {\"productId\":1}");
        while (server.orders.isEmpty()) Thread.sleep(20);
        String paid = server.orders.keySet().iterator().next();
        server.markPaid(paid);
        assertEquals("cc.Platform.onSuccess('openPay','" + paid + "')", ScriptBridge.await());
        assertTrue(server.requests.get(server.requests.size() - 1).getPath().endsWith("/info/" + paid));
    }
}
