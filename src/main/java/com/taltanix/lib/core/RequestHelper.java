/*
 * Static HTTP helper around one shared, lazily built OkHttp client. createRequest posts a JSON
 * body with app identity headers and the current access token, then unwraps the server's code,
 * message and data envelope into a RequestCallback. getAccessToken uses it and stores the returned
 * login info; its accessToken is sent as Authorization on later requests and its userId is tagged
 * onto analytics events. burningPoint builds an event log from device info and sends it through
 * requestBurningPoint, whose result is only logged.
 */
package com.taltanix.lib.core;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.taltanix.lib.device.DeviceInfoManager;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.okhttp3.Call;
import org.cocos2dx.okhttp3.Callback;
import org.cocos2dx.okhttp3.FormBody;
import org.cocos2dx.okhttp3.MediaType;
import org.cocos2dx.okhttp3.OkHttpClient;
import org.cocos2dx.okhttp3.Request;
import org.cocos2dx.okhttp3.RequestBody;
import org.cocos2dx.okhttp3.Response;

/**
 * 网络请求工具类
 */

public class RequestHelper {
    /**
     * Last login payload set by setLoginInfo; while null, getLoginInfoValue returns "" for every
     * key.
     */
    private static HashMap loginInfo;
    /**
     * Built on first use by getOkHttpClient or createRequest; initHttpClient replaces it whenever
     * called.
     */
    private static OkHttpClient okHttpClient;
    /**
     * Sent verbatim as the Authorization header, so requests before login carry an empty value.
     */
    private static String accessToken = "";
    /**
     * All three timeouts are in seconds.
     */
    private static final long   DEFAULT_CONNECT_TIMEOUT = 10;
    private static final long   DEFAULT_WRITE_TIMEOUT = 30;
    private static final long   DEFAULT_READ_TIMEOUT = 30;

    //换取令牌接口
    public static void getAccessToken(final String requestToken, final RequestCallback callback) {
        Log.d("[BaseSdkManager]", "getAccessToken");
        HashMap hashMap = new HashMap();
        hashMap.put("deviceType", AppConstants.Core.DEVICE_TYPE);
        hashMap.put("requestToken", requestToken);
        createRequest(AppConstants.BASE_URL + "/member/api/login/accessToken", hashMap, new RequestCallback() {
            @Override
            public void onSuccess(HashMap dataMap) {
                // The token is stored before the caller hears of success, so requests the caller
                // starts from onSuccess already carry it.
                setLoginInfo(dataMap);
                callback.onSuccess(dataMap);
            }

            @Override
            public void onFailure(String error, int code) {
                // Errors pass through unchanged; login info stays as it was.
                callback.onFailure(error, code);
            }
        });
    }

    //设置登录信息
    public static void setLoginInfo(HashMap info) {
        loginInfo = info;
        // info must be non-null and hold accessToken, or the toString call throws; no prefix is
        // added to the token.
        accessToken = loginInfo.get("accessToken").toString();
    }

    //获取登录信息
    public static String getLoginInfoValue(String key) {
        // Returns "" for a missing map or key, never null, so callers can use the result directly.
        if (loginInfo == null) return "";
        Object obj = loginInfo.get(key);
        return (obj == null ? "" : obj.toString());
    }

    //获取请求对象
    public static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            initHttpClient();
        }
        return okHttpClient;
    }

    /**
     * Public, and each call builds a new client that replaces the shared one.
     */
    public static void initHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_WRITE_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_READ_TIMEOUT, TimeUnit.SECONDS);

        okHttpClient = builder.build();
    }

    //网络请求工具类
    public static void createRequest(String requestUrl, HashMap paramMap, final RequestCallback callback) {
        if (okHttpClient == null) {
            initHttpClient();
        }
        String paramString = JSON.toJSONString(paramMap);
        // For example, with GAME_VERSION "" and APP_VERSION "1.0.0", the App-client-version header
        // is "1.0.0".
        String gameVersion = (AppConstants.Core.GAME_VERSION.equals("") ? AppConstants.Core.APP_VERSION : AppConstants.Core.GAME_VERSION);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), paramString);
        // Repeated-Submission carries the current epoch milliseconds, so each request gets a fresh
        // value.
        Request request = new Request.Builder()
                .addHeader("Repeated-Submission", "" + (new Date()).getTime())
                .addHeader("App-Version", AppConstants.Core.APP_VERSION)
                .addHeader("App-Channel", AppConstants.Core.APP_CHANNEL)
                .addHeader("App-GameId", AppConstants.Core.APP_ID)
                .addHeader("App-DeviceNum", DeviceInfoManager.getInstance().getDeviceId())
                .addHeader("App-client-version", gameVersion)
                .addHeader("Authorization", accessToken)
                .url(requestUrl)
                .post(body)
                .build();

        Log.d("[BaseSdkManager]", "createRequest => " + requestUrl);
        Log.d("[BaseSdkManager]", "paramString => " + paramString);

        // enqueue is asynchronous: both callbacks run on an OkHttp worker thread, so callers must
        // hop to the main thread for UI work.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("[BaseSdkManager]", "onFailure => " + e.getMessage());
                // Network errors report code 0, matching the contract on RequestCallback.
                callback.onFailure(e.getMessage(), 0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads and closes the body, so it can be read only once; the text is
                // kept for logging and for error messages.
                String responseString = response.body().string();
                Log.d("[BaseSdkManager]", "onResponse => " + responseString);
                // Non-2xx HTTP responses fail with the HTTP code.
                if (response.code() >= 200 && response.code() < 300) {
                    //请求成功
                    HashMap responseMap;
                    int code;
                    // A body that is not JSON or has no code field fails with the HTTP code.
                    try {
                        responseMap = JSON.parseObject(responseString, HashMap.class);
                        // This is the envelope's own code field, separate from the HTTP status.
                        code = Integer.parseInt(responseMap.get("code").toString());
                    } catch (Exception e) {
                        callback.onFailure(responseString, response.code());
                        return;
                    }
                    // Example: data {"a":1} yields that map, data [{"x":1}] yields {data: list of
                    // maps}, and data "ok" yields {data: "ok"}.
                    if (code == 200) {
                        Object obj = responseMap.get("data");
                        String valueString = (obj == null ? "" : obj.toString());
                        HashMap dataMap = null;
                        // data 依次尝试按对象、数组、原始字符串解析
                        try {
                            // Falls through to the array parse when data is not a JSON object,
                            // then to the raw string; a missing data field becomes "", which
                            // reaches the last case. The caller's onSuccess runs once, outside.
                            dataMap = JSON.parseObject(valueString, HashMap.class);
                        } catch (Exception e) {
                            try {
                                // A list cannot be returned as a map, so it is wrapped under the
                                // key "data" and callers read dataMap.get("data").
                                List dataList = JSON.parseArray(valueString, HashMap.class);
                                dataMap = new HashMapBuilder()
                                        .put("data", dataList).build();
                            } catch (Exception e1) {
                                // neither: the raw string, below
                            }
                        }
                        // onSuccess is always given a map, never null.
                        callback.onSuccess(dataMap != null ? dataMap : new HashMapBuilder()
                                .put("data", valueString).build());
                    } else {
                        // The envelope's message is preferred, else the whole body; the code
                        // passed on is the envelope's code, e.g. 401, not the HTTP status.
                        Object message = responseMap.get("message");
                        callback.onFailure(message == null ? responseString : message.toString(), code);
                    }
                } else {
                    callback.onFailure(responseString, response.code());
                }
            }
        });
    }

    /**
     * 上报埋点json
     * @param url url
     * @param paramJson json
     */
    public static void requestBurningPoint(String url, String paramJson) {
        // Sends a form-encoded post with a fixed appName and the JSON under "json"; it uses no app
        // headers and no Authorization.
        Log.d("[requestBurningPoint]", "burningPoint => " + paramJson);
        //创建一个FormBody.Builder
        FormBody formBody = new FormBody.Builder()
                .add("appName", "wf_gg")
                .add("json", paramJson)
                .build();

        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();

        // Goes through getOkHttpClient, so it works even if createRequest has never run.
        RequestHelper.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("[requestBurningPoint]", "onFailure => " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response is read only for the log; no caller is told the outcome.
                Log.d("[requestBurningPoint]", "onResponse => " + response.body().string());
            }
        });
    }

    /**
     * 公共埋点
     *
     * @param eventId   事件ID
     * @param eventContent 事件额外描述数据
     */
    public static void burningPoint(String eventId, HashMap eventContent) {
        // A fixed collector endpoint, separate from BASE_URL.
        String urlString = "https://log-center.example/am/log/v1/json";
        // Device info keys are renamed for the collector, e.g. platform becomes plateform, model
        // becomes client and appVersion becomes version.
        HashMap<String, Object> deviceInfo = DeviceInfoManager.getInstance().getDeviceInfo();

        HashMap<String, Object> logData = new HashMapBuilder()
                .put("deviceid", deviceInfo.get("deviceId"))
                .put("plateform", deviceInfo.get("platform"))
                .put("subplateform", "")
                .put("version", deviceInfo.get("appVersion"))
                .put("channel", deviceInfo.get("appChannel"))
                .put("client", deviceInfo.get("model"))
                .put("os", deviceInfo.get("os"))
                .build();

        // logs is a one-element array; uid is "" before login, begintime is epoch milliseconds,
        // and a null eventContent is sent as an empty map.
        logData.put("logs", new HashMap[] {new HashMapBuilder()
                .put("uid", getLoginInfoValue("userId"))
                .put("eventid", eventId)
                .put("begintime", (new Date()).getTime())
                .put("ip", deviceInfo.get("ip"))
                .put("net", deviceInfo.get("net"))
                .put("lon", deviceInfo.get("lon"))
                .put("lat", deviceInfo.get("lat"))
                .put("eventcontent", (eventContent == null ? new HashMap() : eventContent))
                .build()});

        // The whole log object becomes one JSON string placed in the json form field.
        String paramJson = JSON.toJSONString(logData);
        RequestHelper.requestBurningPoint(urlString, paramJson);
    }
}
