// Plain stand-in for Google Mobile Ads' AdError (not the real SDK).
package com.google.android.gms.ads;

/**
 * Holds only a message in a public field; the real class also carries a code and domain behind
 * getters.
 */
public class AdError {
    public final String message;

    public AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
