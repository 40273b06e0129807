/* Stand-in for the WeChat open SDK: the WeChat app that it talks to is a host that can't be had here, so the stand-in answers as that app would. */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    /**
     * Context and checkSignature are ignored here, unlike the SDK.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI(appId);
    }
}
