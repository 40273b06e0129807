/*
 * Ad adapter that initialises MzAds with APP_ID, keeps the main Activity from ON_CREATE, shows
 * rewarded videos, and places at most one banner at the bottom of the Activity's content view.
 * Results go to a RequestCallback: an empty map on success, or the SDK message with code 0 on
 * failure. The banner is removed on ON_DESTROY, when it fails to load, and before a new banner is
 * shown.
 */
package com.taltanix.sdk.mzads;

import android.app.Activity;
import android.app.Application;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meizu.ads.MzAds;
import com.taltanix.lib.core.AppConstants;
import com.taltanix.lib.core.BaseAdsManager;
import com.taltanix.lib.core.RequestCallback;

import java.util.HashMap;

/**
 * 魅族广告：激励视频、横幅
 */
public class MzAdsManager extends BaseAdsManager {
    public static String APP_ID = "";

    /**
     * Set on ON_CREATE; any ad call made before that runs with a null Activity.
     */
    private Activity activity;
    /**
     * The banner currently attached, or null; hideBannerAd resets it.
     */
    private View bannerView;

    @Override
    public void initApplication(Application application) {
        MzAds.init(application, APP_ID);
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
        MzAds.showRewardVideo(activity, adId, new MzAds.AdListener() {
            @Override
            public void onAdResult(boolean ok, String msg) {
                if (ok) {
                    callback.onSuccess(new HashMap());
                } else {
                    callback.onFailure(msg, 0);
                }
            }
        });
    }

    @Override
    public void showBannerAd(String adId, final RequestCallback callback) {
        // Removes any earlier banner first, so repeated calls never stack banners.
        hideBannerAd();
        bannerView = MzAds.loadBanner(activity, adId, new MzAds.AdListener() {
            @Override
            public void onAdResult(boolean ok, String msg) {
                if (ok) {
                    callback.onSuccess(new HashMap());
                } else {
                    // A banner that fails is taken off the screen before the failure is reported.
                    hideBannerAd();
                    callback.onFailure(msg, 0);
                }
            }
        });
        // 50 dp converted to pixels, e.g. density 3.0 gives 150 px; the banner fills the full
        // width and sits at the bottom.
        int height = (int) (50 * activity.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(bannerView, params);
    }

    @Override
    public void hideBannerAd() {
        // Can be called repeatedly or when there is no banner; a banner that is already detached
        // is simply dropped.
        if (bannerView != null && bannerView.getParent() != null) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        bannerView = null;
    }
}
