/*
 * Robolectric tests of the game's advertising: the rewarded video offered in the level-won dialog,
 * the dialog shown when a video is not ready, banner and interstitial loading, and the 45-second
 * gap between interstitials. Each test starts a game through GameTestBase and clicks views of the
 * latest dialog. It then drains the main looper with idle() so posted ad callbacks run before
 * coins, level and preferences are read. End-of-game cases first store the count of names as
 * "current_level", so the level being won is the last one, and expect the game-over dialog with
 * that key removed.
 */
package com.landalin.topblogers;

import static com.landalin.topblogers.GameActivityTest.spell;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class AdsTest extends GameTestBase {

    @Test
    public void videoAfterLevelRewardsAndMovesOneLevel() {
        GameActivity game = startGame();
        // Solving the first level opens the won dialog, whose video button must be visible.
        spell(game, levels().get(0).nick_name);
        assertEquals(View.VISIBLE, dialogView(R.id.videoButton).getVisibility());
        dialogView(R.id.videoButton).performClick();
        // The reward and the level change are posted to the main looper, so they are only seen
        // after it is drained.
        idle();
        // A new game starts with 1000 coins, so the video path is expected to add exactly 10 and
        // move on by one level.
        assertEquals("1010", game.coinsVal.getText().toString());
        assertEquals("2", game.levelVal.getText().toString());
        GameActivityTest.assertLevelShown(game, levels().get(1).nick_name);
    }

    @Test
    public void videoAfterLastLevelEndsGame() {
        // The names array holds one entry per level record, and levels are counted from 1, so this
        // number is the final level and levels().get(last - 1) is its record.
        int last = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.names).length;
        prefs().edit().putInt("current_level", last).commit();
        GameActivity game = startGame();
        spell(game, levels().get(last - 1).nick_name);
        dialogView(R.id.videoButton).performClick();
        idle();
        assertNotNull(dialogView(R.id.goButton));
        assertFalse(prefs().contains("current_level"));

        // closed before the reward is earned
        ShadowDialog.reset();
        prefs().edit().putInt("current_level", last).commit();
        // Swaps the private rewarded ad for one that claims to be loaded and, when shown, opens
        // and closes without ever reporting a reward.
        ReflectionHelpers.setField(game.advert, "multCoinsAds", new RewardedAd(game, "") {
            @Override
            public boolean isLoaded() {
                return true;
            }

            @Override
            public void show(Activity activity, RewardedAdCallback callback) {
                callback.onRewardedAdOpened();
                callback.onRewardedAdClosed();
            }
        });
        // Even with no reward earned, closing the video on the last level is expected to end the
        // game.
        game.advert.showMultCoinsAd();
        assertNotNull(dialogView(R.id.goButton));
        assertFalse(prefs().contains("current_level"));
    }

    @Test
    public void adsLoadedAndInterstitialKeeps45Seconds() {
        GameActivity game = startGame();
        FrameLayout container = game.findViewById(R.id.ad_view_container);
        assertTrue(container.getChildAt(0) instanceof AdView);
        assertTrue(game.advert.isMultRewardedLoaded());
        assertTrue(game.advert.isAddCoinsRewardedLoaded());
        // The interstitial is private, so it is read by reflection to see whether it has been
        // shown and used up.
        InterstitialAd interstitial = ReflectionHelpers.getField(game.advert, "mInterstitialAd");
        assertTrue(interstitial.isLoaded());

        // 40 seconds since the last ad is under the 45-second gap, so showAdmob must leave the
        // interstitial loaded and unshown.
        prefs().edit().putLong("ad_showed_time", System.currentTimeMillis() - 40000).commit();
        game.advert.showAdmob();
        assertTrue(interstitial.isLoaded());
        // At 46 seconds the gap has passed, so the interstitial is shown and no longer reports
        // loaded.
        prefs().edit().putLong("ad_showed_time", System.currentTimeMillis() - 46000).commit();
        game.advert.showAdmob();
        assertFalse(interstitial.isLoaded());

        // ads removed: no banner, no interstitial
        prefs().edit().putBoolean("ads_removed", true).putLong("ad_showed_time", 0).commit();
        GameActivity paid = launchGame();
        assertEquals(0, ((FrameLayout) paid.findViewById(R.id.ad_view_container)).getChildCount());
        // No assertion follows, so this only checks that showAdmob returns without throwing when
        // ads are removed.
        paid.advert.showAdmob();
    }

    @Test
    public void advertNotReadyDialogNextAndVideo() {
        GameActivity game = startGame();
        // The message passed in is shown in the dialog's name view.
        Dialogs.advertNotReadyDialog(game.gameEngine, "Видео не готово");
        assertEquals("Видео не готово", ((TextView) dialogView(R.id.nameView)).getText().toString());
        dialogView(R.id.nextButton).performClick();
        idle();
        // The next button moves on as after a won level: 1000 plus 20 gives 1020.
        assertEquals("1020", game.coinsVal.getText().toString());
        GameActivityTest.assertLevelShown(game, levels().get(1).nick_name);

        Dialogs.advertNotReadyDialog(game.gameEngine, "");
        dialogView(R.id.videoButton).performClick();
        idle();
        // With no video loaded, the video button is expected to add 10 (1020 to 1030) and still
        // move to the third level.
        assertEquals("1030", game.coinsVal.getText().toString());
        GameActivityTest.assertLevelShown(game, levels().get(2).nick_name);
    }

    @Test
    public void advertNotReadyDialogOnLastLevelEndsGame() {
        int last = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.names).length;
        prefs().edit().putInt("current_level", last).commit();
        GameActivity game = startGame();
        // Showing the only loaded video uses it up, so the video button in the dialog below cannot
        // play one.
        game.advert.showMultCoinsAd(); // shown once: the video is no longer loaded
        for (int button : new int[] {R.id.videoButton, R.id.nextButton}) {
            // Each pass ends the game and removes the key, so it is written again before every
            // button is tried.
            prefs().edit().putInt("current_level", last).commit();
            Dialogs.advertNotReadyDialog(game.gameEngine, "");
            dialogView(button).performClick();
            idle();
            assertNotNull(dialogView(R.id.goButton));
            assertFalse(prefs().contains("current_level"));
        }
    }
}
