/*
 * Manages AdMob ads for a GameActivity: a banner sized to its container, one interstitial limited
 * by time, and two rewarded ads that grant coins. The activity calls initAdmob to register test
 * devices, then the banner, interstitial and rewarded loaders, and forwards its lifecycle through
 * pauseAdmob, resumeAdmob and destroyAdmob. The time of the last interstitial show is kept in
 * SharedPreferences, so the 45-second gap also holds across restarts. The multiplier rewarded ad
 * drives level flow by advancing to the next level or opening game over, while the add-coins ad
 * only grants coins and starts reloading.
 */
package com.landalin.topblogers.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.landalin.topblogers.Dialogs;
import com.landalin.topblogers.GameActivity;
import com.landalin.topblogers.R;
import com.landalin.topblogers.data.Constants;

import java.util.Arrays;

public class Advert {
    private GameActivity act;

    /**
     * Rewarded ads for the multiplier and for extra coins; they stay null until initAdmobRewarded
     * first runs, and it replaces both with new loading instances.
     */
    private RewardedAd multCoinsAds;
    private RewardedAd addCoinsAds;
    private InterstitialAd mInterstitialAd;

    private AdView adView;
    private FrameLayout adContainerView;
    /**
     * Minimum gap between interstitial shows, in milliseconds (45 seconds).
     */
    private final int ADS_PERIOD = 45000;


    /**
     * Holds "ad_showed_time"; the same file is cleared completely on game over.
     */
    SharedPreferences prefs;

    public Advert(GameActivity act) {
        this.act = act;
        prefs = act.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
    }


    /**
     * The lifecycle methods do nothing until loadBanner has created adView, which only happens
     * after the container's posted Runnable runs.
     */
    public void pauseAdmob() {
        if (adView != null) {
            adView.pause();
        }
    }


    public void hideBanner() {
        if (adView != null) {
            adView.setVisibility(View.GONE);
        }
    }

    public void resumeAdmob() {
        if (adView != null) {
            adView.resume();
        }
    }

    public void destroyAdmob() {
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * Shows the interstitial at most once per ADS_PERIOD. Example: a stored time of 100000 with
     * now at 130000 gives 30000, which is below 45000, so it returns without showing. A missing
     * key reads as 0, so the first call always passes the time check.
     */
    public void showAdmob() {

        long ad_showed_time = prefs.getLong("ad_showed_time", 0);
        long timeFromLastShow = System.currentTimeMillis() - ad_showed_time;
        if (timeFromLastShow < ADS_PERIOD) {
            return;
        }

        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            // The timestamp is saved only when an ad is actually shown, so an interstitial that
            // has not loaded yet does not start the wait.
            prefs.edit().putLong("ad_showed_time", System.currentTimeMillis()).apply();
            mInterstitialAd.show();

        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
    }

    /**
     * Registers the listed devices as test devices for ad requests made after this configuration
     * is set.
     */
    public void initAdmob() {
        RequestConfiguration requestConfiguration
                = new RequestConfiguration.Builder()
                .setTestDeviceIds(Arrays.asList("E1E551609DA9ACBD8B69DD238C395D73",
                        "D02FBAFD3BFE001C18DCF4F1E55792F2",
                        "2DD7D8404597A33845EC8BA8B8A7F9FD",
                        "5F3005C8AC2AE36492ABAF6A7F91650A"))
                .build();
        MobileAds.setRequestConfiguration(requestConfiguration);
    }

    public void initAdmobBanner() {
        // If the layout has no such container, no banner is created and adView stays null.
        adContainerView = act.findViewById(R.id.ad_view_container);

        if (adContainerView == null)
            return;
        // Since we're loading the banner based on the adContainerView size, we need to wait until this
        // view is laid out before we can get the width.
        adContainerView.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });
    }


    /**
     * Creates a rewarded ad, starts its load and returns it at once; loading is asynchronous, so
     * callers check isLoaded later. On failure it retries once with an empty callback, so a second
     * failure is neither retried nor logged.
     */
    public RewardedAd loadRewardedAd(String adUnitId) {
        RewardedAd rewardedAd = new RewardedAd(act, adUnitId);
        RewardedAdLoadCallback callback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
                Log.e("Reward", "onRewardedAdLoaded");
            }

            @Override
            public void onRewardedAdFailedToLoad(LoadAdError loadAdError) {
                // Ad failed to load.
                Log.e("AdFailedToLoad", "TRUE");

                // one more try for the same ad
                rewardedAd.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback() {});
            }
        };
        rewardedAd.loadAd(new AdRequest.Builder().build(), callback);

        return rewardedAd;
    }

    /**
     * Also runs after the add-coins ad closes, which replaces the multiplier ad as well.
     */
    public void initAdmobRewarded() {
        multCoinsAds = loadRewardedAd(act.getString(R.string.mult_coins_id));
        addCoinsAds = loadRewardedAd(act.getString(R.string.add_coins_id));
    }

    /**
     * Requires initAdmobRewarded to have run, because these fields are only assigned there.
     */
    public boolean isMultRewardedLoaded() {
        return multCoinsAds.isLoaded();
    }

    public boolean isAddCoinsRewardedLoaded() {
        return addCoinsAds.isLoaded();
    }

    /**
     * Ends the current level. Whether the ad closes, fails to show or is not loaded, play
     * continues through startNextLevel while currentLevel is below levelsCount; otherwise all
     * preferences are cleared and the game-over dialog opens. Reward coins are only added before
     * the last level.
     */
    public void showMultCoinsAd() {

        if (multCoinsAds.isLoaded()) {
            RewardedAdCallback adCallback = new RewardedAdCallback() {
                @Override
                public void onRewardedAdOpened() {
                    // Ad opened.
                    Log.e("Reward", "onRewardedAdOpened");

                }

                @Override
                public void onRewardedAdClosed() {
                    Log.e("Reward", "onRewardedAdOpened");
                    if (act.gameEngine.currentLevel < act.gameEngine.levelsCount) {
                        act.startNextLevel();
                    } else {
                        // Clearing the whole preferences file also removes ad_showed_time, so the
                        // next showAdmob passes its time check.
                        prefs.edit().clear().apply();
                        Dialogs.gameOverDialog(act.gameEngine);
                    }
                }

                @Override
                public void onUserEarnedReward(RewardItem reward) {
                    Log.e("Reward", "onUserEarnedReward");
                    if (act.gameEngine.currentLevel < act.gameEngine.levelsCount) {
                        act.addCoins(reward.getAmount());
                    }
                }

                @Override
                public void onRewardedAdFailedToShow(AdError adError) {
                    Log.e("Reward", "AdFailedToShow");

                    if (act.gameEngine.currentLevel < act.gameEngine.levelsCount) {
                        act.startNextLevel();
                    } else {
                        prefs.edit().clear().apply();
                        Dialogs.gameOverDialog(act.gameEngine);
                    }
                    // Ad failed to display
                }
            };
            multCoinsAds.show(act, adCallback);
        } else {
            Log.d("TAG", "The rewarded ad wasn't loaded yet.");
            if (act.gameEngine.currentLevel < act.gameEngine.levelsCount) {
                act.startNextLevel();
            } else {
                prefs.edit().clear().apply();
                Dialogs.gameOverDialog(act.gameEngine);
            }
        }
    }

    /**
     * Grants the reward amount as coins with no level check. After the ad closes, both rewarded
     * ads are reloaded. If the ad was not ready, a fresh add-coins load starts so a later call can
     * succeed.
     */
    public void showAddCoinsAd() {

        if (addCoinsAds.isLoaded()) {
            RewardedAdCallback adCallback = new RewardedAdCallback() {
                @Override
                public void onRewardedAdOpened() {
                    // Ad opened.
                    Log.e("Reward", "onRewardedAdOpened");

                }

                @Override
                public void onRewardedAdClosed() {
                    // Ad closed.
                    Log.e("Reward", "onRewardedAdClosed");
                    initAdmobRewarded();
                }

                @Override
                public void onUserEarnedReward(RewardItem reward) {
                    Log.e("Reward", "onUserEarnedReward");
                    act.addCoins(reward.getAmount());
                }

                @Override
                public void onRewardedAdFailedToShow(AdError adError) {
                    // Ad failed to display.
                    Log.e("Reward", "onRewardedAdFailedToShow");
                }
            };
            addCoinsAds.show(act, adCallback);
        } else {
            addCoinsAds = loadRewardedAd(act.getString(R.string.add_coins_id));
            Log.d("TAG", "The rewarded ad wasn't loaded yet.");
        }
    }


    /**
     * Creates the single interstitial that showAdmob uses and starts loading it.
     */
    public void initAdmobInterstital() {
        mInterstitialAd = new InterstitialAd(act);
        mInterstitialAd.setAdUnitId(act.getString(R.string.inter_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Runs from the posted Runnable after layout, so getAdSize can read the container's real
     * width. removeAllViews keeps only one banner in the container if this runs again.
     */
    private void loadBanner() {
        adView = new AdView(act);
        adView.setAdUnitId(act.getString(R.string.banner_id));

        adContainerView.removeAllViews();
        adContainerView.addView(adView);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }

    /**
     * Converts the container width from pixels to dp for an adaptive banner. Example: 1080 px at
     * density 2.75 gives 392 dp. A width of 0 means the container has not been laid out, so the
     * screen width is used instead.
     */
    private AdSize getAdSize() {
        Display display = act.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // The cast truncates, so a fractional dp width is rounded down.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationBannerAdSizeWithWidth(act, adWidth);
    }

}
