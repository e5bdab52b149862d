// Plain stand-in for AppLovin MAX's MaxInterstitialAd (not the real SDK): a load succeeds for a
// non-empty unit id and fails for an empty one; show reports displayed then hidden; all on the main looper.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {
    final String adUnitId;
    final MaxAd ad = new MaxAd() {};
    MaxAdListener listener;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId != null && !adUnitId.isEmpty()) {
                listener.onAdLoaded(ad);
            } else {
                listener.onAdLoadFailed(adUnitId, () -> "empty ad unit id");
            }
        });
    }

    /**
     * Reports displayed then hidden even when no ad was loaded, and puts nothing on screen, unlike
     * the real class, which shows only a ready ad.
     */
    public void showAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdDisplayed(ad);
            listener.onAdHidden(ad);
        });
    }
}
