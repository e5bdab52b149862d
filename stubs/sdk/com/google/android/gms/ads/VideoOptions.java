// Plain stand-in for Google Mobile Ads' VideoOptions (not the real SDK).
package com.google.android.gms.ads;

/**
 * Only the start-muted choice, read as a public field; the real class uses getters and also takes
 * custom-controls and click-to-expand requests.
 */
public class VideoOptions {
    public final boolean startMuted;

    VideoOptions(boolean startMuted) {
        this.startMuted = startMuted;
    }

    public static class Builder {
        boolean startMuted;

        public Builder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions(startMuted);
        }
    }
}
