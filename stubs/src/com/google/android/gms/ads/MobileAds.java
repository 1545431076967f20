// Stand-in for the Google Mobile Ads SDK (AdMob, not served here): ads load and show at once.
package com.google.android.gms.ads;

public class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    private MobileAds() {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
