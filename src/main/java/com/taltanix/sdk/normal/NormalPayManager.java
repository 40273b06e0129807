/*
 * Pays an order that already exists with WeChat Pay. Fields from the order data fill a PayReq
 * under WeiXinSdkManager.WX_APP_ID, and the response handler either reports failure with the order
 * number or passes that number to the inherited confirmPaid. A false return from sendReq is
 * reported as WeChat not being initialised.
 */
package com.taltanix.sdk.normal;

import android.app.Activity;

import com.taltanix.lib.pay.BasePayManager;
import com.taltanix.sdk.weixin.WeiXinSdkManager;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.HashMap;

/**
 * 微信支付：订单创建后调起微信支付，支付完成后向支付中心确认订单
 */
public class NormalPayManager extends BasePayManager {

    @Override
    protected void onOrderCreated(Activity activity, HashMap data) {
        final String orderNumber = String.valueOf(data.get("orderNumber"));
        PayReq req = new PayReq();
        req.appId = WeiXinSdkManager.WX_APP_ID;
        // Each field is copied as it is; a missing key becomes the text "null", and the request
        // carries that text.
        req.partnerId = String.valueOf(data.get("partnerId"));
        req.prepayId = String.valueOf(data.get("prepayId"));
        req.packageValue = String.valueOf(data.get("packageValue"));
        req.nonceStr = String.valueOf(data.get("nonceStr"));
        req.timeStamp = String.valueOf(data.get("timeStamp"));
        req.sign = String.valueOf(data.get("sign"));
        // The order number is used as the request's transaction tag.
        req.transaction = orderNumber;
        boolean sent = WeiXinSdkManager.getInstance().getApi().sendReq(req, new IWXAPIEventHandler() {
            @Override
            public void onResp(BaseResp resp) {
                if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
                    payResultListener.payFailed("支付失败(订单" + orderNumber + ": " + resp.errStr + ")");
                    return;
                }
                confirmPaid(orderNumber);
            }
        });
        // Only the send result is checked here; the payment outcome arrives later through onResp.
        if (!sent) {
            payResultListener.payFailed("微信未初始化");
        }
    }
}
