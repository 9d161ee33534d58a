/* Stand-in for Google Mobile Ads (not served by the registries; an ad service is not rebuilt): it serves blank ads. */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private static final int BANNER_HEIGHT = 50;
    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** A banner as wide as asked (in dp), of the standard banner height. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, BANNER_HEIGHT);
    }

    /** The width in dp. */
    public int getWidth() {
        return width;
    }

    /** The height in dp. */
    public int getHeight() {
        return height;
    }
}
