/*
 * Stand-in for the servers that the library talks to (sdk-api.example, sdk-api.paycenter.example,
 * log-center.example, apps.example, mg.baidu.com): one local HTTPS server that does their work in memory. The
 * code's URLs stay as written: start() makes this JVM reach it as an HTTPS proxy (https.proxyHost /
 * https.proxyPort) that trusts its certificate (javax.net.ssl.trustStore).
 */
package com.taltanix.example;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

public class ServerStandIn extends Dispatcher {
    public static final String[] HOSTS = {"sdk-api.example", "sdk-api.paycenter.example", "log-center.example",
            "apps.example", "mg.baidu.com"};

    private static ServerStandIn running;

    /** Every request that reached a host, in order. */
    public final List<RecordedRequest> requests = Collections.synchronizedList(new ArrayList<RecordedRequest>());
    /** loginInfo by accessToken, and the user id given to each requestToken. */
    public final Map<String, JSONObject> logins = new ConcurrentHashMap<>();
    private final Map<String, String> usersByRequestToken = new ConcurrentHashMap<>();
    /** WeChat auth code bound to each accessToken. */
    public final Map<String, String> weixinBinds = new ConcurrentHashMap<>();
    /** Orders by orderNumber. */
    public final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    /** The json field of every log posted to the log center. */
    public final List<String> logs = Collections.synchronizedList(new ArrayList<String>());
    private final AtomicInteger sequence = new AtomicInteger(1000);

    /** Starts the server once per JVM and points HTTPS at it; later calls return the same server. */
    public static synchronized ServerStandIn start() throws Exception {
        if (running != null) {
            return running;
        }
        File trustStore = File.createTempFile("server-stand-in", ".p12");
        trustStore.deleteOnExit();
        System.setProperty("javax.net.ssl.trustStore", trustStore.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        HeldCertificate.Builder certificate = new HeldCertificate.Builder().commonName("server stand-in");
        for (String host : HOSTS) {
            certificate.addSubjectAlternativeName(host);
        }
        HeldCertificate held = certificate.build();
        HandshakeCertificates handshake = new HandshakeCertificates.Builder().heldCertificate(held).build();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(null, null);
        keyStore.setCertificateEntry("server-stand-in", (Certificate) held.certificate());
        try (FileOutputStream out = new FileOutputStream(trustStore)) {
            keyStore.store(out, "changeit".toCharArray());
        }
        MockWebServer server = new MockWebServer();
        running = new ServerStandIn();
        server.setDispatcher(running);
        server.useHttps(handshake.sslSocketFactory(), true);
        server.setProtocolNegotiationEnabled(false);
        server.start();
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
        return running;
    }

    /** Every connection starts as a CONNECT tunnel that turns into TLS. */
    @Override
    public MockResponse peek() {
        return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        if ("CONNECT".equals(request.getMethod())) {
            return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
        }
        requests.add(request);
        String host = request.getHeader("Host");
        HttpUrl url = HttpUrl.parse("https://" + host + request.getPath());
        String body = request.getBody().readUtf8();
        System.out.println("[server] " + request.getMethod() + " " + url + " Authorization=" + request.getHeader("Authorization")
                + " App-Version=" + request.getHeader("App-Version") + " App-Channel=" + request.getHeader("App-Channel")
                + " App-GameId=" + request.getHeader("App-GameId") + " App-DeviceNum=" + request.getHeader("App-DeviceNum")
                + " App-client-version=" + request.getHeader("App-client-version") + " body=" + body);
        try {
            return route(url, request, body);
        } catch (RuntimeException e) {
            return fail(400, "bad request: " + e.getMessage());
        }
    }

    private MockResponse route(HttpUrl url, RecordedRequest request, String body) {
        String path = url.encodedPath();
        String auth = request.getHeader("Authorization");
        switch (url.host() + path) {
            case "sdk-api.example/member/api/login/accessToken":
                return accessToken(JSON.parseObject(body).getString("requestToken"));
            case "sdk-api.example/member/api/bind/weixin":
                if (auth == null || auth.isEmpty()) {
                    return fail(401, "未登录");
                }
                weixinBinds.put(auth, JSON.parseObject(body).getString("code"));
                return ok(new JSONObject());
            case "sdk-api.paycenter.example/platform/api/trans/pay/brand":
                return ok("wechat");
            case "sdk-api.paycenter.example/trading/api/paytype/init":
                JSONObject payType = new JSONObject();
                payType.put("name", "微信支付");
                payType.put("value", JSON.parseObject(body).getString("brand").toUpperCase() + "_APP");
                return ok(Collections.singletonList(payType));
            case "sdk-api.paycenter.example/platform/api/trans/order/new/create":
                return createOrder(JSON.parseObject(body), auth);
            case "log-center.example/am/log/v1/json":
                logs.add(HttpUrl.parse("http://form/?" + body).queryParameter("json"));
                return ok(new JSONObject());
            default:
        }
        if (url.host().equals("mg.baidu.com")) {
            return baidu(path, JSON.parseObject(body));
        }
        if (path.startsWith("/platform/api/trans/order/info/") && url.host().equals("sdk-api.paycenter.example")) {
            JSONObject order = orders.get(path.substring("/platform/api/trans/order/info/".length()));
            return order == null ? fail(404, "订单不存在") : ok(order);
        }
        if (url.host().equals("apps.example") && path.endsWith(".apk")) {
            byte[] apk = new byte[256 * 1024];
            for (int i = 0; i < apk.length; i++) {
                apk[i] = (byte) (i * 31 + path.length());
            }
            return new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive")
                    .setBody(new Buffer().write(apk));
        }
        return new MockResponse().setResponseCode(404).setBody("not found");
    }

    private MockResponse accessToken(String requestToken) {
        if (requestToken == null || requestToken.isEmpty()) {
            return fail(401, "requestToken为空");
        }
        String userId = usersByRequestToken.get(requestToken);
        if (userId == null) {
            userId = String.valueOf(sequence.incrementAndGet());
            usersByRequestToken.put(requestToken, userId);
        }
        JSONObject loginInfo = new JSONObject();
        loginInfo.put("accessToken", UUID.randomUUID().toString().replace("-", ""));
        loginInfo.put("userId", userId);
        loginInfo.put("nickName", "player" + userId);
        logins.put(loginInfo.getString("accessToken"), loginInfo);
        return ok(loginInfo);
    }

    private MockResponse createOrder(JSONObject params, String auth) {
        if (auth == null || auth.isEmpty()) {
            return fail(401, "未登录");
        }
        JSONObject order = new JSONObject();
        order.putAll(params);
        String orderNumber = "NO" + sequence.incrementAndGet();
        order.put("orderNumber", orderNumber);
        order.put("payStatus", 1);
        order.put("prepayId", "wx" + orderNumber);
        order.put("partnerId", "1900000109");
        order.put("packageValue", "Sign=WXPay");
        order.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
        order.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        order.put("sign", Integer.toHexString((orderNumber + order.getString("nonceStr")).hashCode()));
        orders.put(orderNumber, order);
        return ok(order);
    }

    /** The baidu platform (mg.baidu.com): its exit recommendation, what it answers with (null: nothing to recommend). */
    public volatile String exitRecommendation = System.getProperty("exit.recommendation");

    /** The platform's account requests: the passport session's account gets a platform token, the requestToken of the exchange. */
    private MockResponse baidu(String path, JSONObject params) {
        JSONObject reply = new JSONObject();
        reply.put("ResultCode", 0);
        reply.put("ResultMsg", "成功");
        if (path.equals("/operation/game/call")) {
            return new MockResponse().setBody(exitRecommendation == null ? "{}" : exitRecommendation);
        } else if (path.equals("/account/login/pass")) {
            String bduss = params.getString("Bduss");
            if (bduss == null || bduss.isEmpty()) {
                reply.put("ResultCode", 91);
                reply.put("ResultMsg", "百度帐号未登录");
            } else {
                reply.put("AccessToken", "bd" + params.getString("Uid"));
            }
        } else if (!path.equals("/account/bind/prepare")) {
            return new MockResponse().setResponseCode(404);
        }
        return new MockResponse().setBody(reply.toJSONString());
    }

    /** The payment provider's notice that an order was paid. */
    public void markPaid(String orderNumber) {
        orders.get(orderNumber).put("payStatus", 3);
    }

    private static MockResponse ok(Object data) {
        JSONObject reply = new JSONObject();
        reply.put("code", 200);
        reply.put("data", data);
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(reply.toJSONString());
    }

    private static MockResponse fail(int code, String message) {
        JSONObject reply = new JSONObject();
        reply.put("code", code);
        reply.put("message", message);
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(reply.toJSONString());
    }
}
