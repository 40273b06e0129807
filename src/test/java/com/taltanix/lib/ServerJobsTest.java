/*
 * Runs jobs that talk to the server from the normal-channel game: login info and the game version
 * set by the script travel as headers on later requests, and payment, update download, log posting
 * and web page calls are checked against what the server recorded and what the game hears back.
 */
package com.taltanix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.taltanix.example.ScriptBridge;
import com.taltanix.lib.pay.PayResultListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;

import java.io.File;
import java.util.HashMap;

public class ServerJobsTest extends GameTestBase {

    /**
     * The most recent request the server recorded; only meaningful after the call under test has
     * been answered.
     */
    private RecordedRequest lastRequest() {
        return server.requests.get(server.requests.size() - 1);
    }

    @Test
    public void onGameLoadedAndSetLoginInfoGoWithLaterRequests() throws Exception {
        // The version and token given here must reappear as the App-client-version and
        // Authorization headers of the bind request.
        ScriptBridge.call("onGameLoaded 2.0.1");
        ScriptBridge.call("setLoginInfo {\"accessToken\":\"t1\",\"userId\":\"42\"}");
        assertEquals("cc.Platform.onSuccess('bindWeiXin','')", hear("bindWeiXin"));
        assertEquals("2.0.1", lastRequest().getHeader("App-client-version"));
        assertEquals("t1", lastRequest().getHeader("Authorization"));
        assertEquals("80000", lastRequest().getHeader("App-GameId"));
        // The server keeps the bind code under the access token that sent it.
        assertTrue(server.weixinBinds.get("t1").length() > 0);
    }

    @Test
    public void openPayCreatesTheOrderAndFailsUnpaid() throws Exception {
        ScriptBridge.call("setLoginInfo {\"accessToken\":\"t1\",\"userId\":\"42\"}");
        // Cleared so the single order this call creates is the first stored value.
        server.orders.clear();
        String heard = hear("openPay {\"productId\":1}");
        JSONObject order = server.orders.values().iterator().next();
        // An unpaid order fails with a message naming its order number.
        assertEquals("cc.Platform.onFailure('openPay','支付失败(订单" + order.getString("orderNumber") + ": unpaid)')", heard);
        assertEquals(1, order.getIntValue("productId"));
        assertEquals("WECHAT_APP", order.getString("payMethod"));
    }

    @Test
    public void aPaidOrderIsConfirmedWithThePayCenter() throws Exception {
        // The setting is static, so it is restored at the end of this test to keep it from leaking
        // into later tests.
        IWXAPI.setPayErrCode(BaseResp.ErrCode.ERR_OK);
        ScriptBridge.call("setLoginInfo {\"accessToken\":\"t1\",\"userId\":\"42\"}");
        server.orders.clear();
        ScriptBridge.call("openPay {\"productId\":6}");
        // Waits until the order reaches the server, so it can be marked paid before the pay center
        // is asked about it.
        while (server.orders.isEmpty()) {
            Thread.sleep(20);
        }
        String orderNumber = server.orders.keySet().iterator().next();
        server.markPaid(orderNumber);
        assertEquals("cc.Platform.onSuccess('openPay','" + orderNumber + "')", ScriptBridge.await());
        // paid in WeChat but never confirmed: the pay center is asked five more times, then it fails
        ScriptBridge.call("openPay {\"productId\":6}");
        assertEquals("cc.Platform.onFailure('openPay','支付失败(查询订单出错)')", ScriptBridge.await());
        // the page's order after that: its confirmation asks the pay center afresh
        final String[] result = {null};
        // The earlier paid order is passed again as a copy of the server's record, and its
        // confirmation is expected within 1500 ms.
        TaltanixSdk.getInstance().getManager().getPayManager().openPayByOrder(ScriptBridge.main, new HashMap(server.orders.get(orderNumber)), new PayResultListener() {
            @Override
            public void paySuccess(String message) {
                result[0] = "paid " + message;
            }

            @Override
            public void payFailed(String message) {
                result[0] = message;
            }
        });
        ScriptBridge.settle(1500);
        assertEquals("paid " + orderNumber, result[0]);
        // an order that the pay center reports failed ends the payment
        server.orders.clear();
        ScriptBridge.call("openPay {\"productId\":6}");
        while (server.orders.isEmpty()) {
            Thread.sleep(20);
        }
        // A payStatus of 2 on the stored order makes the confirmation fail with the unpaid
        // message.
        server.orders.values().iterator().next().put("payStatus", 2);
        assertEquals("cc.Platform.onFailure('openPay','支付失败(订单未支付)')", ScriptBridge.await());
        IWXAPI.setPayErrCode(BaseResp.ErrCode.ERR_COMM);
    }

    @Test
    public void requestBurningPointPostsTheLog() throws Exception {
        // The log URL and the JSON body are separated by a space; the body must reach the server
        // unchanged.
        ScriptBridge.call("requestBurningPoint https://log-center.example/am/log/v1/json {\"event\":\"start\"}");
        ScriptBridge.settle(500);
        assertTrue(server.logs.contains("{\"event\":\"start\"}"));
    }

    @Test
    public void startAppUpdateDownloadsWithProgressAndOpensTheInstaller() throws Exception {
        ScriptBridge.call("startAppUpdate {\"version\":\"2.0.1\"} {\"url\":\"https://apps.example/game-2.0.1.apk\"}");
        String heard;
        int steps = 0;
        // Progress replies come before the final '100'; more than two steps proves at least two
        // replies preceded it.
        do {
            heard = ScriptBridge.await();
            steps++;
        } while (!heard.equals("cc.Platform.onSuccess('startAppUpdate','100')"));
        assertTrue(steps > 2);
        // 256 * 1024 is 262144 bytes, the size of the downloaded package.
        assertEquals(256 * 1024, ScriptBridge.call("getAppUpdateDownloadSize"));
        ScriptBridge.settle(200);
        // The install intent must carry the package archive type and point at a file holding all
        // 262144 bytes.
        Intent install = ScriptBridge.systemIntent;
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(256 * 1024, new File(install.getData().getPath()).length());

        // Malformed JSON for the download info is reported as bad update data, and a 404 download
        // as failed with its status.
        assertEquals("cc.Platform.onFailure('startAppUpdate','更新数据错误')", hear("startAppUpdate {} {bad"));
        assertEquals("cc.Platform.onFailure('startAppUpdate','下载失败(404)')", hear("startAppUpdate {} {\"url\":\"https://apps.example/none.zip\"}"));
    }

    @Test
    public void thePageAsksForTheUserIdAndPaysAnOrder() throws Exception {
        ScriptBridge.call("setLoginInfo {\"accessToken\":\"t1\",\"userId\":\"42\"}");
        ScriptBridge.call("openWebUrl {\"url\":\"https://example.org\",\"enableJS\":\"1\"}");
        ScriptBridge.settle(300);
        // A page call to getUserId is answered by a javascript URL passing the userId set by
        // setLoginInfo.
        assertEquals("javascript:app_getUserId_callback('42')", ScriptBridge.call("page getUserId"));
        WebView page = ScriptBridge.findWebView(ScriptBridge.started.get(ScriptBridge.started.size() - 1).getWindow().getDecorView());
        // The page's WebView never allows mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());
        assertEquals("javascript:app_payment_callback()", ScriptBridge.call("page openPayByOrder {\"orderNumber\":\"NO1\",\"prepayId\":\"wx1\"}"));
    }
}
