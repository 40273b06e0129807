/*
 * Base for share implementations: constants name the target platforms and content kinds,
 * subclasses implement share, and onShareError forwards failures to the stored shareListener. The
 * base never assigns that field, so a subclass has to keep the listener it is handed for errors to
 * arrive.
 */
package com.taltanix.lib.core;

import android.app.Activity;

import java.util.HashMap;

public abstract class ShareHandler {
    /**
     * 分享渠道
     */
    //微信好友
    public static final int PLAT_WX = 1;
    //微信朋友圈
    public static final int PLAT_WX_MOMENTS = 2;

    /**
     * 分享方式
     */
    //分享图片
    public static final int SHARE_WAY_PICTURE = 1;
    //分享地址
    public static final int SHARE_WAY_WEBPAGE = 2;
    //文本
    public static final int SHARE_WAY_TEXT = 3;
    //视频
    public static final int SHARE_WAY_VIDEO = 4;

    protected ShareListener shareListener = null;

    public abstract void share(Activity act, HashMap params, ShareListener shareListener);

    /**
     * 分享错误
     */
    protected void onShareError(String error) {
        // With no listener stored, the error is dropped without notice.
        if (shareListener != null) {
            shareListener.shareError(error);
        }
    }
}
