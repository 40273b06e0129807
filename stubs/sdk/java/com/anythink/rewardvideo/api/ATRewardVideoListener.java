/* Stand-in for the TopOn ads SDK (an ad service that can't be had here): plays its ad at once and reports the result. */
package com.anythink.rewardvideo.api;

import com.anythink.core.api.AdError;

public interface ATRewardVideoListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailed(AdError error);

    void onReward();
}
