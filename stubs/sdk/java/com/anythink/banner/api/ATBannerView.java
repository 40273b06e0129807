/* Stand-in for the TopOn ads SDK (an ad service that can't be had here): plays its ad at once and reports the result. */
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.AdError;

/**
 * Shows a plain text view labelled with the placement id, posted to the main thread, instead of
 * fetching an ad; fails only on an empty id.
 */
public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    listener.onBannerFailed(new AdError("placement id is empty"));
                    return;
                }
                TextView ad = new TextView(getContext());
                ad.setText("AD " + placementId);
                ad.setTextColor(Color.WHITE);
                ad.setBackgroundColor(Color.rgb(30, 90, 180));
                ad.setGravity(Gravity.CENTER);
                addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                listener.onBannerLoaded();
            }
        });
    }
}
