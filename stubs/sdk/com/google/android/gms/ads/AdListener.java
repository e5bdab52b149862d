// Plain stand-in for Google Mobile Ads' AdListener (not the real SDK).
package com.google.android.gms.ads;

/**
 * Only the failure callback; the real class also has onAdLoaded, onAdClosed, onAdClicked and
 * others.
 */
public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
