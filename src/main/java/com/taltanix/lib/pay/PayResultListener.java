/*
 * Callback for payment outcomes: success and failure are required, and payComplete does nothing
 * unless overridden.
 */
package com.taltanix.lib.pay;

/**
 * 支付监听
 *
 */
public abstract class PayResultListener {
    public abstract void paySuccess(String message);

    public abstract void payFailed(String message);

    public void payComplete(String message) {

    }
}
