// Plain stand-in for Google Mobile Ads' FullScreenContentCallback (not the real SDK).
package com.google.android.gms.ads;

/**
 * Lacks the real class's onAdClicked and onAdImpression callbacks.
 */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
