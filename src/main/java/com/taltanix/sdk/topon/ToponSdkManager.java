/*
 * Ad adapter that initialises ATSDK with APP_ID and APP_KEY, keeps the main Activity from
 * ON_CREATE, loads and shows rewarded videos, and shows at most one banner at the bottom of the
 * content view. Success is reported with an empty map, and failure with the SDK's full error text
 * and code 0. The banner is removed on ON_DESTROY, when it fails to load, and before a new one is
 * shown.
 */
package com.taltanix.sdk.topon;

import android.app.Activity;
import android.app.Application;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.taltanix.lib.core.AppConstants;
import com.taltanix.lib.core.BaseAdsManager;
import com.taltanix.lib.core.RequestCallback;

import java.util.HashMap;

/**
 * TopOn广告：激励视频、横幅
 */
public class ToponSdkManager extends BaseAdsManager {
    /**
     * Both keys must be assigned before initApplication reads them.
     */
    public static String APP_ID = "";
    public static String APP_KEY = "";

    /**
     * Set on ON_CREATE and used as the host for every ad.
     */
    private Activity activity;
    private ATBannerView bannerView;

    @Override
    public void initApplication(Application application) {
        ATSDK.init(application, APP_ID, APP_KEY);
    }

    @Override
    public void bindMainActivityLifeCircle(int state, Activity context) {
        if (state == AppConstants.ActivityLife.ON_CREATE) {
            activity = context;
        } else if (state == AppConstants.ActivityLife.ON_DESTROY) {
            hideBannerAd();
        }
    }

    @Override
    public void showVideoAd(String adId, final RequestCallback callback) {
        // A new ad object is created for each call; the listener keeps a reference to it so the
        // loaded ad can be shown from the load callback.
        final ATRewardVideoAd videoAd = new ATRewardVideoAd(activity, adId);
        videoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                // The video is shown only after loading finishes, so it appears once the
                // asynchronous load completes, not during this call.
                videoAd.show(activity);
            }

            @Override
            public void onRewardedVideoAdFailed(AdError error) {
                // Only a load failure is reported as a failure; closing the video without a reward
                // produces no callback here.
                callback.onFailure(error.getFullErrorInfo(), 0);
            }

            @Override
            public void onReward() {
                // Success means the reward was granted, not just that the video played.
                callback.onSuccess(new HashMap());
            }
        });
        videoAd.load();
    }

    @Override
    public void showBannerAd(String adId, final RequestCallback callback) {
        // Removes any earlier banner first, so there is never more than one.
        hideBannerAd();
        bannerView = new ATBannerView(activity);
        bannerView.setPlacementId(adId);
        bannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                callback.onSuccess(new HashMap());
            }

            @Override
            public void onBannerFailed(AdError error) {
                hideBannerAd();
                callback.onFailure(error.getFullErrorInfo(), 0);
            }
        });
        // 50 dp converted to pixels, e.g. density 2.0 gives 100 px; the banner fills the full
        // width at the bottom.
        int height = (int) (50 * activity.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(bannerView, params);
        // Loading starts only after the view is attached, with the placement id and listener
        // already set.
        bannerView.loadAd();
    }

    @Override
    public void hideBannerAd() {
        // Works when there is no banner or when it is already detached, and always clears the
        // field.
        if (bannerView != null && bannerView.getParent() != null) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        bannerView = null;
    }
}
