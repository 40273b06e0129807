/*
 * Runs the library under the "meizu" channel and checks three flows a game script starts: login,
 * payment and ads. Each test sends a JsToJava call and compares the cc.Platform callback script
 * the game receives. It also reads the in-memory logins, orders and requests of the server that
 * GameTestBase exposes. The meizu.account property and MzGameCenter.setPaid are global switches,
 * so each test sets the state it needs.
 */
package com.taltanix.sdk.meizu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.meizu.gamesdk.MzGameCenter;
import com.taltanix.example.ScriptBridge;
import com.taltanix.lib.GameTestBase;
import com.taltanix.lib.JsToJava;

import org.junit.BeforeClass;
import org.junit.Test;

public class MeizuChannelTest extends GameTestBase {
    /**
     * Runs once before any test of the class, so the channel is chosen before they start; the
     * host's ExampleApp reads this property when the application attaches.
     */
    @BeforeClass
    public static void channel() {
        System.setProperty("channel", "meizu");
    }

    @Test
    public void loginExchangesTheMeizuTokenAndFailsWithoutAnAccount() throws Exception {
        assertEquals(1, JsToJava.isSdkLoadFinish());
        // While meizu.account is set, login succeeds and the callback's JSON carries the access
        // token that the server issued.
        System.setProperty("meizu.account", "alice");
        String heard = hear("userLogin");
        String token = server.logins.keySet().iterator().next();
        assertTrue(heard.startsWith("cc.Platform.onSuccess('userLogin','{") && heard.contains(token));
        // Once the account is cleared, the next login must report failure.
        System.clearProperty("meizu.account");
        assertTrue(hear("userLogin").startsWith("cc.Platform.onFailure('userLogin'"));
    }

    @Test
    public void payFailsUnpaidAndAPaidOrderIsConfirmed() throws Exception {
        // Logs in first because the server rejects order creation with 401 when Authorization is
        // absent; clearing orders leaves only the order this call makes.
        System.setProperty("meizu.account", "bob");
        hear("userLogin");
        server.orders.clear();
        String heard = hear("openPay {\"productId\":1}");
        String unpaid = server.orders.keySet().iterator().next();
        assertEquals("cc.Platform.onFailure('openPay','支付失败(订单" + unpaid + ": unpaid)')", heard);
        MzGameCenter.setPaid(true);
        server.orders.clear();
        // Called without waiting so the test can poll for the new order and mark it paid before
        // the library confirms it.
        ScriptBridge.call("openPay {\"productId\":1}");
        while (server.orders.isEmpty()) {
            Thread.sleep(20);
        }
        String paid = server.orders.keySet().iterator().next();
        server.markPaid(paid);
        assertEquals("cc.Platform.onSuccess('openPay','" + paid + "')", ScriptBridge.await());
        // The confirmation comes from querying /info/ for that order number, so this must be the
        // last request.
        assertTrue(server.requests.get(server.requests.size() - 1).getPath().endsWith("/info/" + paid));
        MzGameCenter.setPaid(false);
    }

    @Test
    public void adsPlayAndTheBannerShowsAndHides() throws Exception {
        ViewGroup content = ScriptBridge.main.findViewById(android.R.id.content);
        assertEquals("cc.Platform.onSuccess('showAppVideoAd','')", hear("showAppVideoAd p1"));
        assertEquals("cc.Platform.onSuccess('showAppBannerAd','')", hear("showAppBannerAd b1"));
        // The banner adds exactly one child to the content view, and hiding it removes that child
        // once the main looper has run.
        assertEquals(1, content.getChildCount());
        ScriptBridge.call("hideAppBannerAd");
        ScriptBridge.settle(100);
        assertEquals(0, content.getChildCount());
    }
}
