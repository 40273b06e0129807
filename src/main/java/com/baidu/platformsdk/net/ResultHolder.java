package com.baidu.platformsdk.net;

/**
 * What a request's callback gets: code (0 for success), message and data.
 */
public final class ResultHolder<M, D> {
    /**
     * BaseRequest.onResponse sets this; -1 and -2 mark transport failures.
     */
    public int code;
    public M message;
    public D data;
}
