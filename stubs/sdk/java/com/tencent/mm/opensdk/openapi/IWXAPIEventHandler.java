/* Stand-in for the WeChat open SDK: the WeChat app that it talks to is a host that can't be had here, so the stand-in answers as that app would. */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Lacks the SDK's onReq.
 */
public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
