// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdSize): a width and height in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** An anchored banner as wide as asked, about a tenth as high (at least 50dp). */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, Math.max(50, width / 10));
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
