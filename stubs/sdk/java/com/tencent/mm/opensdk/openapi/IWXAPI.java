/* Stand-in for the WeChat open SDK: the WeChat app that it talks to is a host that can't be had here, so the stand-in answers as that app would. */
package com.tencent.mm.opensdk.openapi;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.UUID;

public class IWXAPI {
    /** What the WeChat app answers to a pay request: unpaid unless a test sets it. */
    private static int payErrCode = BaseResp.ErrCode.ERR_COMM;

    private final String appId;
    private boolean registered;

    IWXAPI(String appId) {
        this.appId = appId;
    }

    public static void setPayErrCode(int errCode) {
        payErrCode = errCode;
    }

    public boolean registerApp(String appId) {
        registered = TextUtils.equals(this.appId, appId);
        return registered;
    }

    /** Hands the request to the WeChat app, whose answer reaches the handler on the main thread. */
    public boolean sendReq(final BaseReq req, final IWXAPIEventHandler handler) {
        if (!registered) {
            return false;
        }
        final BaseResp resp;
        if (req instanceof SendAuth.Req) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.code = UUID.randomUUID().toString().replace("-", "");
            auth.state = ((SendAuth.Req) req).state;
            resp = auth;
        } else if (req instanceof PayReq) {
            resp = new BaseResp();
            resp.errCode = payErrCode;
            resp.errStr = payErrCode == BaseResp.ErrCode.ERR_OK ? null : "unpaid";
        } else {
            resp = new BaseResp();
        }
        resp.transaction = req.transaction;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onResp(resp);
            }
        });
        return true;
    }
}
