// Stand-in for Google Mobile Ads (com.google.android.gms.ads.VideoOptions).
package com.google.android.gms.ads;

public class VideoOptions {
    public static class Builder {
        /** No video ad is ever played, so the option is not kept. */
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
