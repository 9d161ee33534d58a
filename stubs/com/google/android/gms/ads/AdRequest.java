/* Stand-in for Google Mobile Ads (not served by the registries; an ad service is not rebuilt): it serves blank ads. */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
