/*
 * Runs the game on the baidu channel, whose login uses the account named in the baidu.account
 * property. Tests cover login, payment failure, and the exit flow, where the server's exit
 * recommendation decides which dialog appears or whether the game ends at once.
 */
package com.taltanix.sdk.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.exit.GameExitHelper;
import com.taltanix.example.ScriptBridge;
import com.taltanix.lib.GameTestBase;
import com.taltanix.lib.core.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class BaiduChannelTest extends GameTestBase {
    @BeforeClass
    public static void channel() {
        System.setProperty("channel", "baidu");
    }

    /**
     * The property is set before each login so one test can sign in as different accounts; an
     * empty name fails.
     */
    private String login(String account) throws Exception {
        System.setProperty("baidu.account", account);
        return hear("userLogin");
    }

    @Test
    public void userLoginGivesTheGameTheLoginInfoOfTheGivenAccount() throws Exception {
        String heard = login("player1");
        assertTrue(heard, heard.startsWith("cc.Platform.onSuccess('userLogin','{"));
        // The login info is the JSON between the first '{' and the last '}' of the reply.
        String token = JSON.parseObject(heard.substring(heard.indexOf('{'), heard.lastIndexOf('}') + 1)).getString("accessToken");
        assertNotNull(server.logins.get(token));
        assertEquals("cc.Platform.onFailure('userLogin','帐号或密码错误')", login(""));
    }

    @Test
    public void openPayFailsUnpaidNamingTheOrder() throws Exception {
        login("player1");
        String heard = hear("openPay {\"productId\":1}");
        // The order number is "NO" followed by digits.
        assertTrue(heard, heard.matches("cc.Platform.onFailure\\('openPay','支付失败\\(订单NO\\d+: unpaid\\)'\\)"));
    }

    /** Each type of recommendation is shown; stay closes it, exit ends the game. */
    @Test
    public void exitAppShowsTheRecommendationFromTheServer() throws Exception {
        String game = "{\"appName\":\"G\",\"gameDesc\":\"D\",\"downloadUrl\":\"https://apps.example/g.apk\"}";
        // Three answers of types 1, 2 and 3; each must show the view at the same index in views.
        String[] answers = {"{\"type\":1,\"data\":[" + game + "]}", "{\"type\":2,\"data\":[" + game + "]}", "{\"type\":3,\"url\":\"https://mg.baidu.com/r\"}"};
        int[] views = {R.id.game_image, R.id.item1, R.id.game_content};
        Dialog dialog = null;
        for (int i = 0; i < 3; i++) {
            server.exitRecommendation = answers[i];
            // Cleared before each call because every exitApp in this loop must show a dialog.
            GameExitHelper.lastExitTime = 0;
            ScriptBridge.call("exitApp");
            ScriptBridge.settle(300);
            dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertNotNull(dialog.findViewById(views[i]));
            // btnB must close the dialog without ending the game.
            ScriptBridge.click("btnB");
            assertFalse(dialog.isShowing());
        }
        // After the loop the dialog is the type 3 one, whose content holds a WebView loading the
        // answer's url.
        ViewGroup content = (ViewGroup) dialog.findViewById(R.id.game_content);
        assertEquals("https://mg.baidu.com/r", shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
        dialog.show();
        // The closed dialog is shown again so btnA can be pressed, which must exit with status 0.
        assertEquals(0, exitCode("click btnA"));
    }

    @Test
    public void exitAppEndsTheGameWhenThereIsNothingToRecommend() throws Exception {
        // With no recommendation at all, exitApp ends the process with status 0.
        server.exitRecommendation = null;
        assertEquals(0, exitCode("exitApp"));
        // an answer with nothing to show ends the game through the game's own exit listener
        server.exitRecommendation = "{\"type\":3,\"url\":\"\"}";
        final int[] exits = {0};
        GameExitHelper.lastExitTime = 0;
        // The game's own listener is given here, so ending the game must go through it instead of
        // System.exit.
        GameExitHelper.showExitDialog(ScriptBridge.main, new OnGameExitListener() {
            @Override
            public void onGameExit() {
                exits[0]++;
            }
        });
        // the answer comes while the main thread runs: no exit behind the listener's back
        assertEquals(-1, exitCode("isSdkLoadFinish"));
        // The listener ran exactly once.
        assertEquals(1, exits[0]);
        server.exitRecommendation = null;
    }
}
