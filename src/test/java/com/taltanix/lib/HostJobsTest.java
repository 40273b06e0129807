/*
 * Runs host-side jobs on the normal channel by sending script lines through ScriptBridge, then
 * checks the main activity, the server's records, or the reply string the game would evaluate,
 * shaped as cc.Platform.onSuccess or onFailure with the method name and a message. Many jobs post
 * work to the main thread, so tests settle for a few hundred milliseconds before looking at views.
 */
package com.taltanix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qiyukf.unicorn.api.Unicorn;
import com.taltanix.example.ScriptBridge;
import com.taltanix.lib.core.AppConstants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

public class HostJobsTest extends GameTestBase {

    @Test
    public void applicationAndActivitySetUpEveryModule() throws Exception {
        // GameTestBase already started the game, so the SDK must report loading finished with 1.
        assertEquals(1, ScriptBridge.call("isSdkLoadFinish"));
        assertEquals(RuntimeEnvironment.getApplication(), AppConstants.Core.getInstance().getApplication());
        JSONObject info = JSON.parseObject((String) ScriptBridge.call("getAppInfo"));
        // Every listed key must be present; only deviceId is also required to be non-empty.
        for (String key : new String[]{"deviceId", "platform", "appVersion", "appChannel", "model", "os", "ip", "net", "lon", "lat"}) {
            assertTrue(key, info.containsKey(key));
        }
        assertEquals("100000", info.get("appChannel"));
        assertTrue(info.getString("deviceId").length() > 0);
        // The start log is sent in the background, so the server's logs are read only after this
        // wait.
        ScriptBridge.settle(300);
        // the start log point reached the log center with the device id
        assertTrue(server.logs.toString().contains("P_DDZ0081"));
        assertTrue(server.logs.toString().contains(info.getString("deviceId")));
    }

    @Test
    public void setOrientationTurnsTheMainActivity() throws Exception {
        ScriptBridge.call("setOrientation landscape");
        // The orientation change is posted to the activity, hence the short wait before reading it
        // back.
        ScriptBridge.settle(100);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ScriptBridge.main.getRequestedOrientation());
        ScriptBridge.call("setOrientation portrait");
        ScriptBridge.settle(100);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ScriptBridge.main.getRequestedOrientation());
    }

    @Test
    public void adsPlayAndBannerShowsAndHides() throws Exception {
        assertEquals("cc.Platform.onSuccess('showAppVideoAd','')", hear("showAppVideoAd p1"));
        // Without a placement id the call fails with a message instead of playing.
        assertEquals("cc.Platform.onFailure('showAppVideoAd','placement id is empty')", hear("showAppVideoAd"));
        assertEquals("cc.Platform.onSuccess('showAppBannerAd','')", hear("showAppBannerAd b1"));
        ViewGroup content = ScriptBridge.main.findViewById(android.R.id.content);
        // The banner is expected to be the only child of the content view, so hiding it leaves
        // zero.
        assertEquals(1, content.getChildCount());
        ScriptBridge.call("hideAppBannerAd");
        ScriptBridge.settle(100);
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void openWebUrlShowsThePageWithItsTitleOrientationAndNativeCall() throws Exception {
        // enableJS "1" turns on scripting, which is what adds the NativeCall interface checked
        // below.
        ScriptBridge.call("openWebUrl {\"url\":\"https://example.org/a\",\"title\":\"T\",\"orientation\":\"portrait\",\"enableJS\":\"1\"}");
        ScriptBridge.settle(300);
        // The newest started activity is taken as the web page opened by this call.
        Activity page = ScriptBridge.started.get(ScriptBridge.started.size() - 1);
        assertTrue(page instanceof WebViewActivity);
        assertEquals("T", ((TextView) page.findViewById(com.taltanix.lib.core.R.id.toolbar_title)).getText().toString());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
        WebView webView = ScriptBridge.findWebView(page.findViewById(com.taltanix.lib.core.R.id.container));
        assertEquals("https://example.org/a", shadowOf(webView).getLastLoadedUrl());
        assertNotNull(shadowOf(webView).getJavascriptInterface("NativeCall"));
        // The more button stays hidden for this page.
        assertEquals(View.GONE, page.findViewById(com.taltanix.lib.core.R.id.iv_more).getVisibility());
    }

    @Test
    public void shareReachesWeChatAndRejectsBadData() throws Exception {
        // A url share through sharePlat 2 and shareWay 2 succeeds; empty data or a missing
        // sharePlat give the generic failure, an unknown platform or way gets its own message, and
        // a missing image file is reported.
        assertEquals("cc.Platform.onSuccess('share','分享成功')", hear("share {\"sharePlat\":2,\"shareWay\":2,\"url\":\"https://example.org\"}"));
        assertEquals("cc.Platform.onFailure('share','分享失败')", hear("share "));
        assertEquals("cc.Platform.onFailure('share','分享失败')", hear("share {\"shareWay\":3}"));
        assertEquals("cc.Platform.onFailure('share','分享平台错误')", hear("share {\"sharePlat\":3,\"shareWay\":3}"));
        assertEquals("cc.Platform.onFailure('share','分享方式错误')", hear("share {\"sharePlat\":1,\"shareWay\":9}"));
        assertEquals("cc.Platform.onFailure('share','分享图片不存在')", hear("share {\"sharePlat\":1,\"shareWay\":1,\"imagePath\":\"/no/such.png\"}"));
    }

    @Test
    public void copyTextThenGetClipText() throws Exception {
        // With nothing copied yet, the clip text comes back empty.
        assertEquals("cc.Platform.onSuccess('getClipText','')", hear("getClipText"));
        ScriptBridge.call("copyText it's \"copied\"");
        // The single quote is escaped with a backslash so the quoted script literal stays intact;
        // double quotes pass unchanged.
        assertEquals("cc.Platform.onSuccess('getClipText','it\\'s \"copied\"')", hear("getClipText"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveImageToLibrarySavesAFileAndRejectsAWrongPath() throws Exception {
        // Native graphics mode makes compress write a real 4x4 PNG into the cache directory for
        // saveImageToLibrary to read.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals("cc.Platform.onSuccess('saveImageToLibrary','保存图片到相册成功')", hear("saveImageToLibrary " + picture));
        // A path with no file is rejected as a wrong source path.
        assertEquals("cc.Platform.onFailure('saveImageToLibrary','源图片路径错误')", hear("saveImageToLibrary /no/such.png"));
    }

    @Test
    public void storagePermissionAsksTheUserFirst() throws Exception {
        ScriptBridge.call("storagePermission");
        // The first call must ask for WRITE_EXTERNAL_STORAGE before any reply comes; the success
        // reply is then awaited.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(ScriptBridge.main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("cc.Platform.onSuccess('storagePermission','')", ScriptBridge.await());
        // granted now: no second request
        assertEquals("cc.Platform.onSuccess('storagePermission','')", hear("storagePermission"));
    }

    @Test
    public void openServicePageOpensCustomerService() throws Exception {
        ScriptBridge.call("openServicePage");
        ScriptBridge.settle(100);
        // The opened customer service page is identified by its title.
        assertEquals("客服", Unicorn.getOpenedTitle());
    }

    @Test
    public void exitAppEndsTheProcessOnTheNormalChannel() throws Exception {
        // exitCode catches System.exit through a security manager; 0 means the process would end
        // normally.
        assertEquals(0, exitCode("exitApp"));
    }
}
