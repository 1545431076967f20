// Stand-in for the Google Mobile Ads SDK (AdMob, not served here): ads load and show at once.
package com.google.android.gms.ads;

public class MobileAds {
    private MobileAds() {
    }

    // the stand-in serves no ads from a server, so test devices change nothing
    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
