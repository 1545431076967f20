// Stand-in for the Google Mobile Ads SDK (AdMob, not served here): a banner's size in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    // an adaptive banner: the given width, 15% of the screen height, between 50 and 90 dp
    public static AdSize getCurrentOrientationBannerAdSizeWithWidth(Context context, int width) {
        int screenHeight = context.getResources().getConfiguration().screenHeightDp;
        return new AdSize(width, Math.max(50, Math.min(90, Math.round(screenHeight * 0.15f))));
    }
}
