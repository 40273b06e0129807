/*
 * Pays an order that already exists through BDGameSDK.pay. A nonzero result code reports failure
 * with the order number and the SDK message; code 0 passes the order number to the inherited
 * confirmPaid.
 */
package com.taltanix.sdk.baidu;

import android.app.Activity;

import com.baidu.gamesdk.BDGameSDK;
import com.taltanix.lib.pay.BasePayManager;

import java.util.HashMap;

/**
 * 百度计费：订单创建后交给百度计费，支付完成后向支付中心确认订单
 */
public class BaiduPayManager extends BasePayManager {

    @Override
    protected void onOrderCreated(Activity activity, HashMap data) {
        // String.valueOf turns a missing orderNumber into the text "null" instead of failing.
        final String orderNumber = String.valueOf(data.get("orderNumber"));
        BDGameSDK.pay(activity, orderNumber, new BDGameSDK.PayListener() {
            @Override
            public void onPayResult(int resultCode, String message) {
                if (resultCode != 0) {
                    payResultListener.payFailed("支付失败(订单" + orderNumber + ": " + message + ")");
                    return;
                }
                confirmPaid(orderNumber);
            }
        });
    }
}
