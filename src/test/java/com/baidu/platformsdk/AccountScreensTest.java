/*
 * Drives Baidu platform SDK account screens inside the running game on the baidu channel. Each
 * test opens a dialog or a controller's view through a ViewControllerManager on the main activity,
 * presses buttons by id through ScriptBridge, then checks the latest dialog's texts and the code
 * and message pairs collected in heard.
 */
package com.baidu.platformsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.platformsdk.account.AccountSuccessTipController;
import com.baidu.platformsdk.account.LoginResultListener;
import com.baidu.platformsdk.account.SocialLoginHelper;
import com.baidu.platformsdk.account.VisitorBindController;
import com.baidu.platformsdk.account.VisitorRegPhoneController;
import com.baidu.platformsdk.account.helper.AccountForbiddenHelper;
import com.baidu.platformsdk.account.helper.PeriodicHandler;
import com.baidu.platformsdk.controller.ViewController;
import com.baidu.platformsdk.controller.ViewControllerManager;
import com.taltanix.example.LibraryExample;
import com.taltanix.example.ScriptBridge;
import com.taltanix.lib.GameTestBase;
import com.taltanix.lib.core.R;
import com.taltanix.lib.update.UpdateManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** The account screens that the channel SDK's own flows open. */
public class AccountScreensTest extends GameTestBase {
    private final List<String> heard = new ArrayList<>();
    /**
     * Records each result as "code message", so a successful login reads "0 成功".
     */
    private final LoginResultListener listener = (code, message) -> heard.add(code + " " + message);
    private Activity activity;
    private ViewControllerManager manager;

    @BeforeClass
    public static void channel() {
        // JUnit runs the superclass class setup first, so this overrides the normal channel that
        // GameTestBase sets; the account name is read by the channel's login.
        System.setProperty("channel", "baidu");
        System.setProperty("baidu.account", "player1");
    }

    @Before
    public void controllers() {
        // GameTestBase has already started the game, so the main activity exists; a fresh manager
        // per test keeps screens from earlier tests out.
        activity = ScriptBridge.main;
        manager = new ViewControllerManager(activity);
    }

    private ViewController show(Function<ViewController, View> view) {
        return LibraryExample.screen(manager, view);
    }

    private static String text(int id) {
        // Reads from the most recently shown dialog, so it only works after the screen under test
        // is open; the id must belong to a TextView.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private static void press(String id) throws Exception {
        ScriptBridge.click(id);
        // The 500 ms wait lets work posted by the click finish before the next assertion.
        ScriptBridge.settle(500);
    }

    @Test
    public void forbiddenDialogShowsTheGivenOrDefaultTexts() throws Exception {
        // The message is split on '#': "123#Title#Desc" gives the title "Title" and the content
        // "Desc 123", the description followed by the leading number.
        AccountForbiddenHelper.showForbiddenDialog(activity, "123#Title#Desc", () -> heard.add("confirmed"));
        assertEquals("Title", text(R.id.txtTitle));
        assertEquals("Desc 123", text(R.id.txtContent));
        press("btnA");
        assertEquals("[confirmed]", heard.toString());
        // An empty message with a null callback falls back to the default title resource.
        AccountForbiddenHelper.showForbiddenDialog(activity, "", null);
        assertEquals(activity.getString(R.string.bdp_dialog_accountforbidden_title), text(R.id.txtTitle));
    }

    @Test
    public void successTipShowsItsTextsAndCloses() throws Exception {
        Bundle texts = new Bundle();
        texts.putString("bundle_key_title", "T");
        texts.putString("bundle_key_account", "A");
        // The bundle keys bundle_key_title and bundle_key_account fill txtTitle and txtAccount.
        manager.show(new AccountSuccessTipController(manager), texts);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("T", text(R.id.txtTitle));
        assertEquals("A", text(R.id.txtAccount));
        press("imgClose");
        assertFalse(tip.isShowing());
    }

    @Test
    public void bindSignsInThroughBaiduWeChatAndQq() throws Exception {
        // Registers a package named com.tencent.mm with the shadow package manager so the WeChat
        // button finds the app installed.
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        weixin.versionCode = 2000;
        shadowOf(activity.getPackageManager()).installPackage(weixin);
        show(c -> new VisitorBindController(c, listener).getView());
        press("btnLogin");
        press("btnOtherLoginWx");
        press("btnOtherLoginQQ");
        // Each of the three login buttons must report one success, in the order pressed.
        assertEquals("[0 成功, 0 成功, 0 成功]", heard.toString());
    }

    @Test
    public void phoneRegistrationSignsInTheNewAccount() throws Exception {
        show(c -> new VisitorRegPhoneController(c, listener).view);
        press("btnReg");
        assertEquals("[0 成功]", heard.toString());
    }

    @Test
    public void missingWeChatOffersTheDownloadAndInstallsIt() throws Exception {
        // No WeChat package is registered in this test, and a plain View serves as the screen, so
        // loginWeChat shows the not-installed dialog.
        new SocialLoginHelper(show(c -> new View(activity)), listener).loginWeChat(1);
        assertEquals(activity.getString(R.string.bdp_account_weixin_app_not_installed), text(R.id.txtContent));
        // After btnB is pressed three times the update manager reports a 262144-byte download,
        // while the login listener has heard nothing.
        for (int i = 0; i < 3; i++) {
            press("btnB");
        }
        assertEquals(256 * 1024, UpdateManager.getInstance().getDownloadSize());
        assertTrue(heard.isEmpty());
    }

    @Test
    public void periodicHandlerTicksUntilStopped() throws Exception {
        // Ticks are numbered from 0; stopping inside tick 2 must end the ticks and call onStop
        // once, all within the 300 ms wait.
        new PeriodicHandler<String>("target") {
            @Override
            protected void onTick(String target, int tick) {
                heard.add("tick " + tick);
                if (tick == 2) {
                    stop();
                }
            }

            @Override
            protected void onStop(String target) {
                heard.add("stop");
            }
        }.start();
        ScriptBridge.settle(300);
        assertEquals("[tick 0, tick 1, tick 2, stop]", heard.toString());
    }
}
