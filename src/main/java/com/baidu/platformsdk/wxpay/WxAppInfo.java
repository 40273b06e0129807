package com.baidu.platformsdk.wxpay;

/**
 * The WeChat app on the device: state 0 missing, 1 too old to sign in, 2 ready;
 * installedVersion is its version code, 0 when missing.
 */
public final class WxAppInfo {
    /**
     * getAppInfo fills both; a new instance reads as missing, since both start at 0.
     */
    public int state;
    public int installedVersion;
}
