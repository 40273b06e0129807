/*
 * Shares text, a web page, a video link or a local image either to a WeChat chat or to Moments.
 * share reads shareWay and sharePlat from the params map, builds the matching media object and
 * wraps it with a title and description. It then sends the message through WeiXinSdkManager's API
 * with a handler that maps the response to success, cancel or error. Checks that fail before
 * sending report through onShareError and stop there.
 */
package com.taltanix.sdk.weixin;

import android.app.Activity;

import com.taltanix.lib.core.ShareHandler;
import com.taltanix.lib.core.ShareListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.io.File;
import java.util.HashMap;

/**
 * 微信分享：好友 / 朋友圈
 * 参数：sharePlat, shareWay, title, description, text, url, imagePath
 */
public class WXShareHandler extends ShareHandler {

    @Override
    public void share(Activity act, HashMap params, ShareListener shareListener) {
        // Stored on the instance before any check, so the response handler, which runs later, can
        // read it through WXShareHandler.this.
        this.shareListener = shareListener;
        // A missing shareWay counts as 0 and goes through the same switch; a non-numeric value
        // makes parseInt throw NumberFormatException.
        int shareWay = params.get("shareWay") == null ? 0 : Integer.parseInt(params.get("shareWay").toString());
        WXMediaMessage.IMediaObject mediaObject;
        switch (shareWay) {
            case SHARE_WAY_PICTURE:
                WXImageObject image = new WXImageObject();
                image.imagePath = getString(params, "imagePath");
                // A missing imagePath becomes "", which is not a file, so it is rejected here
                // together with any path that does not exist or is a directory.
                if (!new File(image.imagePath).isFile()) {
                    onShareError("分享图片不存在");
                    return;
                }
                mediaObject = image;
                break;
            case SHARE_WAY_WEBPAGE:
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = getString(params, "url");
                mediaObject = webpage;
                break;
            case SHARE_WAY_TEXT:
                WXTextObject text = new WXTextObject();
                text.text = getString(params, "text");
                mediaObject = text;
                break;
            case SHARE_WAY_VIDEO:
                WXVideoObject video = new WXVideoObject();
                video.videoUrl = getString(params, "url");
                mediaObject = video;
                break;
            // Any shareWay that matches none of the four cases ends with an error, and nothing is
            // sent.
            default:
                onShareError("分享方式错误");
                return;
        }
        WXMediaMessage message = new WXMediaMessage(mediaObject);
        message.title = getString(params, "title");
        message.description = getString(params, "description");

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds makes the transaction tag differ between calls.
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        // Only PLAT_WX_MOMENTS selects the timeline; every other sharePlat goes to a chat session.
        // sharePlat must be present and numeric, or this line throws.
        req.scene = Integer.parseInt(params.get("sharePlat").toString()) == PLAT_WX_MOMENTS
                ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        boolean sent = WeiXinSdkManager.getInstance().getApi().sendReq(req, new IWXAPIEventHandler() {
            @Override
            public void onResp(BaseResp resp) {
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    WXShareHandler.this.shareListener.shareSuccess();
                } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    WXShareHandler.this.shareListener.shareCancel();
                } else {
                    onShareError("分享失败(" + resp.errStr + ")");
                }
            }
        });
        // Only the send result is checked here; the share outcome arrives later through onResp.
        if (!sent) {
            onShareError("微信未初始化");
        }
    }

    /**
     * Reads a parameter as text and turns a missing key or a null value into "" instead of "null".
     */
    private static String getString(HashMap params, String key) {
        Object value = params.get(key);
        return value == null ? "" : value.toString();
    }
}
