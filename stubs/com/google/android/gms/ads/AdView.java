/* Stand-in for Google Mobile Ads (not served by the registries; an ad service is not rebuilt): it serves blank ads. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A banner that stays empty, the size of its AdSize (0 x 0 before one is set). */
public class AdView extends View {
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(adSize == null ? 0 : Math.round(adSize.getWidth() * density),
                adSize == null ? 0 : Math.round(adSize.getHeight() * density));
    }

    /**
     * Empty: no ad is fetched, unlike the SDK's loadAd.
     */
    public void loadAd(AdRequest request) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
