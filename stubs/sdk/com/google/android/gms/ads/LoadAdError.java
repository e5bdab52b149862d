// Plain stand-in for Google Mobile Ads' LoadAdError (not the real SDK).
package com.google.android.gms.ads;

/**
 * Only a message; the real error also carries a code, a domain and response info.
 */
public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
