/*
 * Share outcome callback: success, cancellation, or an error message.
 */
package com.taltanix.lib.core;

public interface ShareListener {
    /**
     * 分享成功
     */
    void shareSuccess();

    /**
     * 分享取消
     */
    void shareCancel();

    /**
     * 分享失败
     */
    void shareError(String error);
}
