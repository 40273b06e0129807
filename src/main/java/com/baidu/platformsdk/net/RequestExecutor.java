/*
 * Turns a BaseRequest into an HTTP JSON post on the shared OkHttp client and reports one result
 * per call. Each execute gets a fresh ResultHolder. Once a request is sent, every outcome goes
 * through the request's onResponse before the callback, so the request can map codes and keep data
 * from the reply.
 */
package com.baidu.platformsdk.net;

import com.baidu.platformsdk.ICallback;
import com.taltanix.lib.core.RequestHelper;

import org.cocos2dx.okhttp3.Call;
import org.cocos2dx.okhttp3.Callback;
import org.cocos2dx.okhttp3.MediaType;
import org.cocos2dx.okhttp3.Request;
import org.cocos2dx.okhttp3.RequestBody;
import org.cocos2dx.okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Runs platform requests off the main thread; the callback hears on the network thread (wrap it
 * with CallbackWrapper for the main thread). Failure codes: -1 network or HTTP error, -2 a reply
 * that is not JSON.
 */
public final class RequestExecutor {
    private static final RequestExecutor instance = new RequestExecutor();

    public static RequestExecutor getInstance() {
        return instance;
    }

    public <T> void execute(final BaseRequest<T> request, final ICallback<T> callback) {
        final ResultHolder<String, T> result = new ResultHolder<>();
        String body;
        try {
            // A body that cannot be built is reported at once with -2 on the caller's thread;
            // onResponse is not called and nothing is sent.
            body = request.buildRequestJson(request.signData).toString();
        } catch (JSONException e) {
            callback.onCallback(-2, e.getMessage(), null);
            return;
        }
        Request http = new Request.Builder().url(request.url)
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), body)).build();
        RequestHelper.getOkHttpClient().newCall(http).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The text is set before finish because BaseRequest.onResponse only overwrites
                // message when JSON is present, so it survives as the reported message.
                result.message = e.getMessage();
                finish(-1, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String reply = response.body().string();
                // Non-2xx replies count as network errors and their body is not parsed; for
                // example, a 500 reports -1 with message "HTTP 500".
                if (!response.isSuccessful()) {
                    result.message = "HTTP " + response.code();
                    finish(-1, null);
                    return;
                }
                try {
                    finish(0, new JSONObject(reply));
                } catch (JSONException e) {
                    result.message = e.getMessage();
                    finish(-2, null);
                }
            }

            private void finish(int execResult, JSONObject json) {
                // The boolean that onResponse returns is ignored; the callback gets whatever code,
                // message and data it left in result.
                request.onResponse(request.signData, execResult, result, json);
                callback.onCallback(result.code, result.message, result.data);
            }
        });
    }
}
