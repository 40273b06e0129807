package com.baidu.platformsdk.net;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A platform request: RequestExecutor posts buildRequestJson to url and hands the parsed reply to
 * onResponse, whose result the callback then gets.
 */
public abstract class BaseRequest<T> {
    protected final Context context;
    final String url;
    final SignData signData;
    protected int requestId;
    private int requestType;

    protected BaseRequest(Context context, String url, SignData signData) {
        this.context = context;
        this.url = url;
        this.signData = signData;
    }

    public final void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public abstract JSONObject buildRequestJson(SignData signData) throws JSONException;

    /**
     * execResult is 0 when a reply came and parsed (jsonResponse is then set), else the failure's
     * code with its text already in result.message. The reply's ResultCode and ResultMsg, when
     * present, become the result's code and message.
     */
    public boolean onResponse(SignData signData, int execResult, ResultHolder<String, T> result, JSONObject jsonResponse) {
        // The transport's code stands unless the reply carries ResultCode.
        result.code = execResult;
        if (jsonResponse != null) {
            // For example, a reply with ResultCode 1001 gives code 1001, while a parsed reply
            // without it keeps execResult, 0.
            result.code = jsonResponse.optInt("ResultCode", execResult);
            // A reply without ResultMsg sets message to null, replacing any earlier text.
            result.message = jsonResponse.optString("ResultMsg", null);
        }
        return true;
    }
}
