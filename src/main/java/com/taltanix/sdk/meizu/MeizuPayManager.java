/*
 * Pays an order that already exists through MzGameCenter.pay. Any code other than CODE_SUCCESS
 * reports failure with the order number and the SDK message; success passes the order number to
 * the inherited confirmPaid.
 */
package com.taltanix.sdk.meizu;

import android.app.Activity;

import com.meizu.gamesdk.MzGameCenter;
import com.taltanix.lib.pay.BasePayManager;

import java.util.HashMap;

/**
 * 魅族支付：订单创建后调起魅族支付，支付完成后向支付中心确认订单
 */
public class MeizuPayManager extends BasePayManager {

    @Override
    protected void onOrderCreated(Activity activity, HashMap data) {
        // A missing orderNumber becomes the text "null" through String.valueOf.
        final String orderNumber = String.valueOf(data.get("orderNumber"));
        MzGameCenter.pay(orderNumber, new MzGameCenter.Listener() {
            @Override
            public void onResult(int code, String orderId, String msg) {
                if (code != MzGameCenter.CODE_SUCCESS) {
                    payResultListener.payFailed("支付失败(订单" + orderNumber + ": " + msg + ")");
                    return;
                }
                confirmPaid(orderNumber);
            }
        });
    }
}
