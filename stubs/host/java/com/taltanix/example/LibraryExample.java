/*
 * The library example (a host program, not part of the library): opens each of the baidu channel's account
 * screens on the inputs below and prints what each reports, with the host's [dialog], [toast],
 * [system] and [server] lines. Start: mvn -q test-compile exec:java -Dexample=library
 */
package com.taltanix.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;

import com.baidu.platformsdk.account.AccountSuccessTipController;
import com.baidu.platformsdk.account.LoginResultListener;
import com.baidu.platformsdk.account.SocialLoginHelper;
import com.baidu.platformsdk.account.VisitorBindController;
import com.baidu.platformsdk.account.VisitorRegPhoneController;
import com.baidu.platformsdk.account.helper.AccountForbiddenHelper;
import com.baidu.platformsdk.account.helper.PeriodicHandler;
import com.baidu.platformsdk.controller.ViewController;
import com.baidu.platformsdk.controller.ViewControllerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApp.class)
public class LibraryExample {
    private static final LoginResultListener REPORT = (code, message) -> System.out.println("onLoginResult " + code + " " + message);

    @Test
    public void run() throws Exception {
        System.setProperty("baidu.account", "player1");
        ServerStandIn.start();
        Activity activity = ScriptBridge.startGame();
        ScriptBridge.settle(300);
        ViewControllerManager manager = new ViewControllerManager(activity);

        for (String info : new String[] {"123#Title#Desc", ""}) {
            System.out.println("# forbidden dialog from \"" + info + "\"");
            AccountForbiddenHelper.showForbiddenDialog(activity, info, () -> System.out.println("onConfirmed"));
            press("btnA");
        }

        System.out.println("# success tip");
        Bundle texts = new Bundle();
        texts.putString("bundle_key_title", "升级成功");
        texts.putString("bundle_key_account", "帐号: player1");
        texts.putString("bundle_key_tip", "请牢记您的帐号");
        manager.show(new AccountSuccessTipController(manager), texts);
        press("btnOk");

        System.out.println("# WeChat missing: install dialog; download once the player allows it");
        ViewController bind = screen(manager, c -> new VisitorBindController(c, REPORT).getView());
        new SocialLoginHelper(bind, REPORT).loginWeChat(1);
        ScriptBridge.settle(300);
        press("btnB");
        press("btnB");
        press("btnB");

        System.out.println("# bind via Baidu, WeChat (now installed) and QQ");
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        weixin.versionCode = 2000;
        shadowOf(activity.getPackageManager()).installPackage(weixin);
        press("btnLogin");
        press("btnOtherLoginWx");
        press("btnOtherLoginQQ");

        System.out.println("# phone registration");
        screen(manager, c -> new VisitorRegPhoneController(c, REPORT).view);
        press("btnReg");

        System.out.println("# ticks");
        new PeriodicHandler<String>("ticker") {
            @Override
            protected void onTick(String target, int tick) {
                System.out.println("onTick " + tick);
                if (tick == 2) {
                    stop();
                }
            }

            @Override
            protected void onStop(String target) {
                System.out.println("onStop");
            }
        }.start();
        ScriptBridge.settle(500);
    }

    private static void press(String idName) throws InterruptedException {
        ScriptBridge.settle(100);
        System.out.println("> click " + idName);
        ScriptBridge.click(idName);
        ScriptBridge.settle(1000);
    }

    /** Shows a screen of the channel SDK in a view controller, as its own flows do. */
    public static ViewController screen(ViewControllerManager manager, java.util.function.Function<ViewController, View> view) {
        ViewController controller = new ViewController(manager) {
            @Override
            public View createView(Activity activity) {
                return view.apply(this);
            }
        };
        manager.show(controller, null);
        return controller;
    }
}
