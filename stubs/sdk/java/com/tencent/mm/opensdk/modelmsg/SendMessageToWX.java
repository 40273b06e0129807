/* Stand-in for the WeChat open SDK: the WeChat app that it talks to is a host that can't be had here, so the stand-in answers as that app would. */
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class SendMessageToWX {
    public static class Req extends BaseReq {
        /**
         * WXSceneFavorite, which the WeChat SDK also defines, is absent here.
         */
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;
        public WXMediaMessage message;
        public int scene;
    }
}
