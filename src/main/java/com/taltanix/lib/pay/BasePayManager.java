/*
 * Runs a payment through a remote pay center and reports the outcome to a PayResultListener.
 * createOrder first fetches the brand, then the pay types for that brand, then creates an order
 * using the first pay type. The created order goes to the subclass's onOrderCreated, which starts
 * the channel payment. confirmPaid then polls the order status every 2 seconds until it is final
 * or the retry limit is reached. The activity, the listener and the retry counter are instance
 * fields shared by all of these steps.
 */
package com.taltanix.lib.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.taltanix.lib.core.AppConstants;
import com.taltanix.lib.core.HashMapBuilder;
import com.taltanix.lib.core.RequestCallback;
import com.taltanix.lib.core.RequestHelper;

import java.util.HashMap;
import java.util.List;

/**
 * 支付基类
 */
public abstract class BasePayManager {
    /**
     * Set by onActivityCreate and passed to onOrderCreated by openPay, so onActivityCreate must
     * run before openPay.
     */
    protected Activity activity;
    /**
     * Replaced on each openPay or openPayByOrder call; confirmPaid reports to whichever listener
     * was set last.
     */
    protected PayResultListener payResultListener;
    /**
     * Counts the status queries that have been re-sent for the current order; createOrder and
     * confirmPaid reset it to 0.
     */
    private int searchCount = 0;

    public void onActivityCreate(Activity activity) {
        this.activity = activity;
    }

    public void openPay(HashMap payInfo, PayResultListener payResultListener) {
        this.payResultListener = payResultListener;
        createOrder(payInfo, new RequestCallback() {
            @Override
            public void onFailure(String message, int code) {
                BasePayManager.this.payResultListener.payFailed(message);
            }

            @Override
            public void onSuccess(HashMap data) {
                // data is the order-creation response, handed unchanged to the subclass.
                onOrderCreated(activity, data);
            }
        });
    }

    public void getPayUserId(RequestCallback callback) {
        // Answers synchronously from stored login info, without a network call.
        callback.onSuccess(new HashMapBuilder().put("userId", RequestHelper.getLoginInfoValue("userId")).build());
    }

    public void openPayByOrder(Activity activity, HashMap data, PayResultListener payResultListener) {
        this.payResultListener = payResultListener;
        // Skips brand lookup and order creation, for callers that already have order data.
        onOrderCreated(activity, data);
    }

    /**
     * Starts the channel-specific payment for the created order; in this class only confirmPaid
     * reports a final result to payResultListener.
     */
    protected abstract void onOrderCreated(Activity activity, HashMap data);

    /**
     * 获取支付渠道
     */
    public void getPayMethod(RequestCallback callback) {
        RequestHelper.createRequest("https://sdk-api.paycenter.example/platform/api/trans/pay/brand", null, new RequestCallback() {
            @Override
            public void onFailure(String message, int code) {
                callback.onFailure(message, code);
            }

            @Override
            public void onSuccess(HashMap data) {
                // The brand is the string form of the first response's "data" field. The second
                // response goes straight to the caller's callback.
                RequestHelper.createRequest("https://sdk-api.paycenter.example/trading/api/paytype/init",
                        new HashMapBuilder().put("brand", data.get("data").toString()).build(),
                        callback);
            }
        });
    }

    /**
     * 创建支付订单
     */
    public void createOrder(HashMap payInfo, RequestCallback callback) {
        searchCount = 0;
        getPayMethod(new RequestCallback() {
            @Override
            public void onFailure(String message, int code) {
                // Wraps the message, so "timeout" becomes "支付失败(timeout)".
                callback.onFailure("支付失败(" + message + ")", code);
            }

            @Override
            public void onSuccess(HashMap data) {
                // Expects a non-empty list; only the first entry's "value" is used as payMethod.
                List list = (List) data.get("data");
                HashMap params = new HashMapBuilder().put("payMethod", ((HashMap) list.get(0)).get("value").toString())
                        .put("platform", "ANDROID")
                        .put("productId", Integer.parseInt(payInfo.get("productId").toString()))
                        .put("thirdParams", payInfo.get("thirdParams"))
                        .put("gameId", AppConstants.Core.APP_ID)
                        .build();
                RequestHelper.createRequest("https://sdk-api.paycenter.example/platform/api/trans/order/new/create", params, callback);
            }
        });
    }

    /**
     * 渠道支付完成后向支付中心确认订单
     */
    protected void confirmPaid(final String orderNumber) {
        // Resets the counter so each confirmation gets the full retry budget.
        searchCount = 0;
        searchOrder(orderNumber, new RequestCallback() {
            @Override
            public void onFailure(String message, int code) {
                payResultListener.payFailed(message);
            }

            @Override
            public void onSuccess(HashMap data) {
                payResultListener.paySuccess(orderNumber);
            }
        });
    }

    /**
     * 查询支付订单
     */
    public void searchOrder(String orderNumber, RequestCallback callback) {
        if (TextUtils.isEmpty(orderNumber)) {
            // A null or empty order number fails at once with code 0 and no request.
            callback.onFailure("没有订单号", 0);
            return;
        }
        RequestHelper.createRequest("https://sdk-api.paycenter.example/platform/api/trans/order/info/" + orderNumber, null, new RequestCallback() {
            @Override
            public void onFailure(String message, int code) {
                callback.onFailure("支付失败(" + message + ")", code);
            }

            @Override
            public void onSuccess(HashMap data) {
                // With the counter starting at 0, a status that stays 1 is re-queried at counts 0
                // through 4. The sixth response, at count 5, fails regardless of status, so there
                // are at most 6 queries about 2 seconds apart.
                if (searchCount < 5) {
                    // payStatus must be present and numeric, or parsing throws inside the
                    // callback.
                    int payStatus = Integer.parseInt(data.get("payStatus").toString());
                    if (payStatus == 1) {
                        // The retry is posted to the main thread's looper after 2000 ms; the
                        // counter is only increased when the retry runs.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                searchCount++;
                                searchOrder(orderNumber, callback);
                            }
                        }, 2000);
                    } else if (payStatus == 3) {
                        callback.onSuccess(data);
                    } else {
                        // Any status other than 1 or 3 ends polling as a failure.
                        callback.onFailure("支付失败(订单未支付)", 0);
                    }
                } else {
                    callback.onFailure("支付失败(查询订单出错)", 0);
                }
            }
        });
    }
}
