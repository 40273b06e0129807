/*
 * Login outcome callback: success with a user-info map, failure with a message, or cancellation.
 */
package com.taltanix.lib.core;

import java.util.HashMap;

public interface LoginResultListener {
    /**
     * 登录成功
     */
    void loginSuccess(HashMap userInfo);

    /**
     * 登录失败
     */
    void loginFailed(String msg);

    /**
     * 取消登录
     */
    void loginCancel();
}
