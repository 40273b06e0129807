/*
 * Calls RequestHelper.createRequest against the server that GameTestBase starts and turns its
 * asynchronous callback into a blocking queue. Each request waits for one reply: the parsed data
 * as a HashMap on success, or the failure as "code error".
 */
package com.taltanix.lib;

import static org.junit.Assert.assertEquals;

import com.taltanix.lib.core.HashMapBuilder;
import com.taltanix.lib.core.RequestCallback;
import com.taltanix.lib.core.RequestHelper;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class RequestHelperTest extends GameTestBase {
    private final LinkedBlockingQueue<Object> replies = new LinkedBlockingQueue<>();
    private final RequestCallback callback = new RequestCallback() {
        @Override
        public void onSuccess(HashMap data) {
            replies.add(data);
        }

        @Override
        public void onFailure(String error, int code) {
            replies.add(code + " " + error);
        }
    };

    private Object request(String url, HashMap params) throws InterruptedException {
        RequestHelper.createRequest(url, params, callback);
        // poll gives null after 20 seconds with no reply, so a lost callback surfaces as a failed
        // assertion or cast rather than a hang.
        return replies.poll(20, TimeUnit.SECONDS);
    }

    @Test
    public void dataIsReadAsObjectArrayOrString() throws Exception {
        // A data object comes back as the map itself; array or string data comes back wrapped
        // under the key "data".
        HashMap loginInfo = (HashMap) request("https://sdk-api.example/member/api/login/accessToken",
                new HashMapBuilder().put("requestToken", "rt1").build());
        assertEquals(String.valueOf(loginInfo.get("userId")).length() > 0, true);
        List payTypes = (List) ((HashMap) request("https://sdk-api.paycenter.example/trading/api/paytype/init",
                new HashMapBuilder().put("brand", "wechat").build())).get("data");
        assertEquals("WECHAT_APP", ((HashMap) payTypes.get(0)).get("value"));
        assertEquals("wechat", ((HashMap) request("https://sdk-api.paycenter.example/platform/api/trans/pay/brand", null)).get("data"));
    }

    @Test
    public void failuresCarryTheNetworkServerOrHttpCode() throws Exception {
        // Port 1 on localhost refuses the connection, and network failures carry code 0.
        assertEquals(true, String.valueOf(request("http://127.0.0.1:1/", null)).startsWith("0 "));
        // An empty params map is answered with the server's own code 401 and its message.
        assertEquals("401 requestToken为空", request("https://sdk-api.example/member/api/login/accessToken", new HashMap()));
        // An unknown path fails with the HTTP status and body.
        assertEquals("404 not found", request("https://sdk-api.example/no/such/path", null));
        // a 2xx body without a code field
        server.exitRecommendation = null;
        // The 2xx body with no code field is reported as a failure with the HTTP status and the
        // raw body.
        assertEquals("200 {}", request("https://mg.baidu.com/operation/game/call", null));
    }

    @Test
    public void getAccessTokenKeepsTheLoginForLaterRequests() throws Exception {
        // getAccessToken keeps the login info, so the userId can be read back and the accessToken
        // is sent as the Authorization header of the next request.
        RequestHelper.getAccessToken("channel-token", callback);
        HashMap loginInfo = (HashMap) replies.poll(20, TimeUnit.SECONDS);
        assertEquals(loginInfo.get("userId"), RequestHelper.getLoginInfoValue("userId"));
        request("https://sdk-api.example/member/api/bind/weixin", new HashMapBuilder().put("code", "c").build());
        assertEquals(loginInfo.get("accessToken"), server.requests.get(server.requests.size() - 1).getHeader("Authorization"));
    }
}
