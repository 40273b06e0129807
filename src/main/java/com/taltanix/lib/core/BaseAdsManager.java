/*
 * Adds rewarded-video and banner ad calls to the SDK base; concrete adapters implement all three.
 */
package com.taltanix.lib.core;

/**
 * 广告统一接口
 */

public abstract class BaseAdsManager extends BaseSdkManager {
    // 激励视频
    public abstract void showVideoAd(String adId, RequestCallback callback);

    // 横幅广告
    public abstract void showBannerAd(String adId, RequestCallback callback);

    public abstract void hideBannerAd();
}
