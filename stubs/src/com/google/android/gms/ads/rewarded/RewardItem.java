// Stand-in for the Google Mobile Ads SDK (AdMob, not served here): the reward earned from a rewarded ad.
package com.google.android.gms.ads.rewarded;

public class RewardItem {
    private final int amount;

    public RewardItem(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
