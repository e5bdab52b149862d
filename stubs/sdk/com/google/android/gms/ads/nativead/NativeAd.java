// Plain stand-in for Google Mobile Ads' NativeAd (not the real SDK): a holder of the assets the app
// reads; the AdLoader stand-in fills only the headline (with the unit id), the rest stay missing.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

public class NativeAd {
    /**
     * Assets sit in public fields that the stub fills directly; the real class is abstract and
     * gives them only through getters.
     */
    public String headline, body, callToAction, advertiser, store, price;
    public Double starRating;
    public Image icon;
    public MediaContent mediaContent;

    public String getHeadline() { return headline; }
    public String getBody() { return body; }
    public String getCallToAction() { return callToAction; }
    public String getAdvertiser() { return advertiser; }
    public String getStore() { return store; }
    public String getPrice() { return price; }
    public Double getStarRating() { return starRating; }
    public Image getIcon() { return icon; }
    public MediaContent getMediaContent() { return mediaContent; }

    /** Releases the ad: its assets are dropped. */
    public void destroy() {
        headline = body = callToAction = advertiser = store = price = null;
        starRating = null;
        icon = null;
        mediaContent = null;
    }

    /**
     * The real image also gives a URI and a scale.
     */
    public static class Image {
        final Drawable drawable;

        public Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
