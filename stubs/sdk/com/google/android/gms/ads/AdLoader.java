// Plain stand-in for Google Mobile Ads' AdLoader (not the real SDK): a load succeeds for a non-empty
// unit id with a NativeAd whose headline is the unit id, and fails for an empty one, on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    final Builder builder;

    AdLoader(Builder builder) {
        this.builder = builder;
    }

    /**
     * The request is never read, unlike the real loader, which sends it with the load.
     */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (builder.adUnitId != null && !builder.adUnitId.isEmpty()) {
                NativeAd ad = new NativeAd();
                ad.headline = builder.adUnitId;
                if (builder.listener != null) builder.listener.onNativeAdLoaded(ad);
            } else if (builder.adListener != null) {
                builder.adListener.onAdFailedToLoad(new LoadAdError("empty ad unit id"));
            }
        });
    }

    public static class Builder {
        final String adUnitId;
        NativeAd.OnNativeAdLoadedListener listener;
        AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Options are dropped, unlike the real builder, which applies them to the native ads it
         * loads.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
