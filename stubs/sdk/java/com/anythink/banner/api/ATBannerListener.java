/* Stand-in for the TopOn ads SDK (an ad service that can't be had here): plays its ad at once and reports the result. */
package com.anythink.banner.api;

import com.anythink.core.api.AdError;

public interface ATBannerListener {
    void onBannerLoaded();

    void onBannerFailed(AdError error);
}
