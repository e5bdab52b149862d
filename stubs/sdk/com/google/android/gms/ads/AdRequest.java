// Plain stand-in for Google Mobile Ads' AdRequest (not the real SDK): a request carries nothing the stand-ins use.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        /**
         * The id is dropped, unlike the real builder, which marked that device for test ads.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
