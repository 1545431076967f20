// Stand-in for the Google Mobile Ads SDK (AdMob, not served here): a full-screen ad; it loads at once,
// and show() shows and closes it at once; like the real one, a shown ad must be loaded again.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        if (adUnitId == null) {
            throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before loadAd is called.");
        }
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            Log.w("Ads", "The interstitial has not loaded.");
            return;
        }
        loaded = false;
    }
}
