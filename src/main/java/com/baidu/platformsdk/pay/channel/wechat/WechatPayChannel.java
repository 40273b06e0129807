package com.baidu.platformsdk.pay.channel.wechat;

/**
 * The platform's WeChat pay channel. The account screens only name it; paying is the channel pay
 * manager's job.
 */
public final class WechatPayChannel {
}
