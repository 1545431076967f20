// Stand-in for the Google Mobile Ads SDK (AdMob, not served here): a rewarded video ad. It loads at once
// (the callback is posted on the main thread); show() opens it, earns REWARD_AMOUNT and closes it;
// like the real one, a shown ad must be loaded again.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;

public class RewardedAd {
    public static final int REWARD_AMOUNT = 10;

    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
    }

    public void loadAd(AdRequest adRequest, final RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                callback.onRewardedAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        if (!loaded) {
            callback.onRewardedAdFailedToShow(new AdError(3, "The ad is not ready or was already shown.",
                    "com.google.android.gms.ads"));
            return;
        }
        loaded = false;
        callback.onRewardedAdOpened();
        callback.onUserEarnedReward(new RewardItem(REWARD_AMOUNT));
        callback.onRewardedAdClosed();
    }
}
