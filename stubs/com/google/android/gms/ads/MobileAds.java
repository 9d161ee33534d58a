/* Stand-in for Google Mobile Ads (not served by the registries; an ad service is not rebuilt): it serves blank ads. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    private MobileAds() {
    }

    /** Reports the initialization as complete at once. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Called before initialize returns; the SDK calls back later.
        listener.onInitializationComplete(new InitializationStatus() {
        });
    }

    /** Blank ads are the same for every configuration. */
    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
