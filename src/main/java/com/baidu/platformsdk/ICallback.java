package com.baidu.platformsdk;

/**
 * Result of a platform call: resultCode 0 is success, otherwise message says why; data is the
 * call's payload.
 */
public interface ICallback<T> {
    /**
     * When wrapped by CallbackWrapper, this runs on the main thread.
     */
    void onCallback(int resultCode, String message, T data);
}
