/*
 * The example host's script side: what the Cocos engine's JS-to-Java bridge does, and what the Android
 * system does for the activities and permission requests that the library starts. Runs under Robolectric.
 */
package com.taltanix.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;

import com.taltanix.lib.JsToJava;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ScriptBridge {
    /** Activities started by the library, as the system launched them. */
    public static final List<Activity> started = new ArrayList<>();
    public static Activity main;
    /** The last request to the system that no activity of the app answers (a browser, the installer). */
    public static Intent systemIntent;
    private static ShadowActivity.PermissionsRequest answered;
    private static int shownDialogs;
    private static int shownToasts;

    public static ExampleActivity startGame() {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        main = activity;
        return activity;
    }

    /**
     * Calls the JsToJava method named by the first word of the line. A one-argument method gets the rest of
     * the line; a two-argument method gets the second word and then the rest of the line.
     */
    public static Object call(String line) throws Exception {
        String[] parts = line.trim().split(" ", 2);
        String rest = parts.length > 1 ? parts[1].trim() : "";
        if (parts[0].equals("page")) {
            return callPage(rest);
        }
        if (parts[0].equals("click")) {
            click(rest);
            return null;
        }
        for (Method method : JsToJava.class.getMethods()) {
            if (!method.getName().equals(parts[0])) {
                continue;
            }
            switch (method.getParameterTypes().length) {
                case 0:
                    return method.invoke(null);
                case 1:
                    return method.invoke(null, rest);
                default:
                    String[] args = rest.split(" ", 2);
                    return method.invoke(null, args[0], args.length > 1 ? args[1] : "");
            }
        }
        throw new IllegalArgumentException("no JsToJava method " + parts[0]);
    }

    /** What the open web page's script calls through its NativeCall interface: "page getUserId". */
    private static Object callPage(String rest) throws Exception {
        WebView webView = findWebView(started.get(started.size() - 1).getWindow().getDecorView());
        Object nativeCall = shadowOf(webView).getJavascriptInterface("NativeCall");
        String[] args = rest.split(" ", 2);
        for (Method method : nativeCall.getClass().getMethods()) {
            if (method.getName().equals(args[0])) {
                if (method.getParameterTypes().length == 0) {
                    method.invoke(nativeCall);
                } else {
                    method.invoke(nativeCall, args.length > 1 ? args[1] : "");
                }
            }
        }
        settle(1500);
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** The player presses the view with this id name in the dialog shown last that has one: "click btnA". */
    public static void click(String idName) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            android.view.View view = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id) : null;
            if (view != null) {
                view.performClick();
                return;
            }
        }
        throw new IllegalArgumentException("no " + idName + " on screen");
    }

    /** The texts of a dialog or screen, for the log: "[dialog] 提示 | message | 确定". */
    private static String texts(android.view.View view) {
        if (view.getVisibility() != android.view.View.VISIBLE) {
            return "";
        }
        if (view instanceof android.widget.TextView) {
            CharSequence text = ((android.widget.TextView) view).getText();
            return text.length() == 0 ? "" : " | " + text;
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    public static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main thread and the system's part until nothing new happened for quietMillis. */
    public static void settle(long quietMillis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        long quietSince = System.currentTimeMillis();
        int seen = Cocos2dxJavascriptJavaBridge.evaluated.size();
        while (System.currentTimeMillis() < deadline && System.currentTimeMillis() - quietSince < quietMillis) {
            if (step() || seen != Cocos2dxJavascriptJavaBridge.evaluated.size()) {
                seen = Cocos2dxJavascriptJavaBridge.evaluated.size();
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(20);
        }
    }

    /** Waits for the next script handed to the game, running the main thread meanwhile. */
    public static String await() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < deadline) {
            step();
            String script = Cocos2dxJavascriptJavaBridge.evaluated.poll();
            if (script != null) {
                return script;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** One turn of the main looper and of the system; true when something ran. */
    private static boolean step() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        boolean ran = !looper.isIdle();
        looper.idle();
        if (looper.getNextScheduledTaskTime().toMillis() > 0) {
            looper.runToNextTask();
            ran = true;
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; shownDialogs < dialogs.size(); shownDialogs++) {
            ran = true;
            System.out.println("[dialog]" + texts(dialogs.get(shownDialogs).getWindow().getDecorView()));
        }
        if (ShadowToast.shownToastCount() > shownToasts) {
            shownToasts = ShadowToast.shownToastCount();
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
        Application application = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(application).getNextStartedActivity()) != null) {
            ran = true;
            launch(intent);
        }
        if (main != null) {
            ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
            if (request != null && request != answered) {
                ran = true;
                answered = request;
                // Every permission request is granted at once in this stub, unlike Android, which
                // asks the player, who may deny it.
                shadowOf(application).grantPermissions(request.requestedPermissions);
                int[] results = new int[request.requestedPermissions.length];
                java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            }
        }
        return ran;
    }

    private static void launch(Intent intent) {
        // This stub allows installs from unknown sources at once, unlike Android, which opens its
        // settings so the player can decide.
        if (android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(intent.getAction())) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
            System.out.println("[system] " + intent.getAction() + ": the player allows it");
            return;
        }
        // An implicit intent is only recorded here, while Android would start the app that handles
        // it, such as a browser.
        if (intent.getComponent() == null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            systemIntent = intent;
            System.out.println("[system] " + intent.getAction() + " " + intent.getDataString() + " " + intent.getType());
            return;
        }
        if (intent.getComponent() == null) {
            return;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("[system] started " + type.getSimpleName() + " " + intent.getExtras());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            started.add(activity);
        } catch (ClassNotFoundException e) {
            System.out.println("[system] no activity " + intent.getComponent());
        }
    }
}
