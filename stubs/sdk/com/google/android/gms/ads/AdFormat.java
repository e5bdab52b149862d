// Plain stand-in for Google Mobile Ads' AdFormat (not the real SDK).
package com.google.android.gms.ads;

/**
 * Only two of the real enum's values; the real one also has BANNER, NATIVE and others.
 */
public enum AdFormat {
    INTERSTITIAL, REWARDED
}
