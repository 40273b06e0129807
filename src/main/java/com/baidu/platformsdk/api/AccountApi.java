/*
 * Sends account requests to the platform server as JSON posts under one base URL. Every request
 * goes through SessionRequest, which adds the current session token to the body. On a successful
 * reply that carries a token, SessionRequest stores it back in the shared session, so each call
 * sends the token left by the one before. Callbacks are wrapped with CallbackWrapper, so callers
 * hear on the main thread.
 */
package com.baidu.platformsdk.api;

import android.content.Context;

import com.baidu.platformsdk.CallbackWrapper;
import com.baidu.platformsdk.ICallback;
import com.baidu.platformsdk.account.AccountManager;
import com.baidu.platformsdk.net.BaseRequest;
import com.baidu.platformsdk.net.RequestExecutor;
import com.baidu.platformsdk.net.ResultHolder;
import com.baidu.platformsdk.net.SignData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The platform's account requests. Each sends the session's token and keeps the token that the
 * server answers with; callbacks run on the main thread.
 */
public final class AccountApi {
    private static final String BASE_URL = "https://mg.baidu.com/account/";

    /** Asks whether the session may be bound to an account before a bind starts. */
    public static void prepareBind(Context context, final BindCheckCallback callback) {
        RequestExecutor.getInstance().execute(new SessionRequest(context, "bind/prepare"), CallbackWrapper.wrap(new ICallback<Object>() {
            @Override
            public void onCallback(int resultCode, String message, Object data) {
                // Only code 0 counts as allowed; a network, parse or server code goes to onFailure
                // with its message. Both branches get the context the callback was built with, not
                // the one passed to prepareBind.
                if (resultCode == 0) {
                    callback.onSuccess(callback.context);
                } else {
                    callback.onFailure(callback.context, resultCode, message);
                }
            }
        }));
    }

    /** Signs in to the platform with a passport session. */
    public static void loginByPass(Context context, String username, String bduss, String uid, ICallback<Object> callback) {
        SessionRequest request = new SessionRequest(context, "login/pass");
        try {
            // put returns the same object, so the chain adds all three keys. A JSONException here
            // is rethrown unchecked to the caller before anything is sent.
            request.params.put("Username", username).put("Bduss", bduss).put("Uid", uid);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        RequestExecutor.getInstance().execute(request, CallbackWrapper.wrap(callback));
    }

    private static final class SessionRequest extends BaseRequest<Object> {
        final JSONObject params = new JSONObject();

        SessionRequest(Context context, String path) {
            super(context, BASE_URL + path, SignData.getDefault());
        }

        @Override
        public JSONObject buildRequestJson(SignData signData) throws JSONException {
            // This runs when execute builds the body, so the token sent is the one current at send
            // time. It goes into the same params object that already holds any passport fields.
            return params.put("AccessToken", AccountManager.instance.session.getAccessToken());
        }

        @Override
        public boolean onResponse(SignData signData, int execResult, ResultHolder<String, Object> result, JSONObject jsonResponse) {
            super.onResponse(signData, execResult, result, jsonResponse);
            // On a network or parse failure jsonResponse is null, but result.code is then
            // non-zero, so the has call is never reached.
            if (result.code == 0 && jsonResponse.has("AccessToken")) {
                AccountManager.instance.session.setAccessToken(jsonResponse.optString("AccessToken"));
            }
            return true;
        }
    }
}
