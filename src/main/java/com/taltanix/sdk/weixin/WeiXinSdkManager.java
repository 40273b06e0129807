/*
 * Wraps the WeChat open SDK as a single BaseSdkManager: initApplication builds the IWXAPI from
 * WX_APP_ID and registers the app, and bindWeiXin sends an authorization request whose reply code
 * is posted to the server's bind endpoint. getApi and bindWeiXin both use the api field, so
 * WX_APP_ID must be set and initApplication run before either is called.
 */
package com.taltanix.sdk.weixin;

import android.app.Activity;
import android.app.Application;

import com.taltanix.lib.core.AppConstants;
import com.taltanix.lib.core.BaseSdkManager;
import com.taltanix.lib.core.HashMapBuilder;
import com.taltanix.lib.core.LoginResultListener;
import com.taltanix.lib.core.RequestCallback;
import com.taltanix.lib.core.RequestHelper;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

/**
 * 微信：授权绑定、分享、支付
 */
public class WeiXinSdkManager extends BaseSdkManager {
    //微信AppId
    public static String WX_APP_ID = "";

    private IWXAPI api;

    /**
     * The holder class is initialized on the first getInstance call, so the JVM creates the one
     * instance lazily and only once.
     */
    private static final class WeiXinSdkManagerHolder {
        private static final WeiXinSdkManager instance = new WeiXinSdkManager();
    }

    public static WeiXinSdkManager getInstance() {
        return WeiXinSdkManagerHolder.instance;
    }

    @Override
    public void initApplication(Application application) {
        // The third argument asks the SDK to check the app signature; registerApp must follow with
        // the same id.
        api = WXAPIFactory.createWXAPI(application, WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
    }

    @Override
    public void bindMainActivityLifeCircle(int state, Activity context) {
    }

    public IWXAPI getApi() {
        return api;
    }

    /**
     * 绑定微信：微信授权后由服务端绑定授权码
     */
    public void bindWeiXin(final LoginResultListener listener) {
        SendAuth.Req req = new SendAuth.Req();
        // The state value is sent with the request so the reply can be matched to this bind flow.
        req.scope = "snsapi_userinfo";
        req.state = "bind";
        // The handler passed here receives the authorization reply; every outcome ends in exactly
        // one listener call.
        boolean sent = api.sendReq(req, new IWXAPIEventHandler() {
            @Override
            public void onResp(BaseResp resp) {
                // Cancel is checked before the general error test so a user cancel reaches
                // loginCancel rather than loginFailed.
                if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    listener.loginCancel();
                    return;
                }
                if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
                    listener.loginFailed("微信授权失败(" + resp.errStr + ")");
                    return;
                }
                // The cast holds because the request sent was a SendAuth.Req; only its one-time
                // code goes to the server, which does the binding.
                HashMap params = new HashMapBuilder().put("code", ((SendAuth.Resp) resp).code).build();
                RequestHelper.createRequest(AppConstants.BASE_URL + "/member/api/bind/weixin", params, new RequestCallback() {
                    @Override
                    public void onSuccess(HashMap data) {
                        listener.loginSuccess(data);
                    }

                    @Override
                    public void onFailure(String error, int code) {
                        listener.loginFailed(error);
                    }
                });
            }
        });
        // When sendReq returns false no reply will come, so the failure is reported here instead.
        if (!sent) {
            listener.loginFailed("微信未初始化");
        }
    }
}
