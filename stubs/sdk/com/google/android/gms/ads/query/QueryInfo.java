// Plain stand-in for Google Mobile Ads' QueryInfo (not the real SDK): after MobileAds.initialize a
// signal is generated from the format and the app's package; before it, generation fails. Main looper.
package com.google.android.gms.ads.query;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public class QueryInfo {
    final String query;

    QueryInfo(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    public static void generate(Context context, AdFormat adFormat, AdRequest adRequest, QueryInfoGenerationCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (MobileAds.initialized) {
                // The query here is only the format name and the package name; the SDK's query is
                // an opaque signal string.
                callback.onSuccess(new QueryInfo(adFormat.name().toLowerCase() + ":" + context.getPackageName()));
            } else {
                callback.onFailure("MobileAds not initialized");
            }
        });
    }
}
