// Stand-in for the Google Mobile Ads SDK (AdMob, not served here): a banner; its ad loads and shows at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

/**
 * A plain View here, unlike the SDK's AdView, which is a ViewGroup and can hold children.
 */
public class AdView extends View {
    private String adUnitId;
    private AdSize adSize;
    private boolean loaded;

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

    public void loadAd(AdRequest adRequest) {
        if (adUnitId == null || adSize == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        loaded = true;
        invalidate();
    }

    public void pause() {
        // the stand-in has no ad refresh to stop
    }

    public void resume() {
        // nor one to restart
    }

    public void destroy() {
        loaded = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adSize == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(adSize.width * density), Math.round(adSize.height * density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (loaded) {
            canvas.drawColor(Color.LTGRAY); // the ad
        }
    }
}
