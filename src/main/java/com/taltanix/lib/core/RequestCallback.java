package com.taltanix.lib.core;

import java.util.HashMap;

/**
 * Called from OkHttp's background thread by RequestHelper, not on the UI thread.
 */
public interface RequestCallback {
    /**
     * 请求成功
     */
    void onSuccess(HashMap dataMap);

    /**
     * 请求失败
     *
     * @param error :错误信息
     * @param code  :错误码，网络异常时为0，否则为服务端返回的code，读不到时为HTTP状态码
     */
    void onFailure(String error, int code);
}
