/*
 * Receives a login outcome; callers in this package treat code 0 as success.
 */
package com.baidu.platformsdk.account;

public interface LoginResultListener {
    void onLoginResult(int code, String message);
}
