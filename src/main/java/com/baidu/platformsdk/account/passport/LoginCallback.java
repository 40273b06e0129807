/*
 * Reports the result of a social login. A failure carries a LoginMessage.
 */
package com.baidu.platformsdk.account.passport;

public interface LoginCallback {
    void onFailure(LoginMessage loginMessage);

    void onSuccess();
}
