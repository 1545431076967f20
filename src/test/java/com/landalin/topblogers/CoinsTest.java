/*
 * Tests of the add-coins dialog and of in-app purchases: opening the dialog from three views,
 * earning coins from a rewarded ad and from sharing to installed apps, and buying coin packs.
 * recordBilling replaces the game's BillingProcessor with a subclass that logs each purchase and
 * consume call before passing it on to the real client. Tests can then check the order of billing
 * calls without any payment. Clicking a buy button credits nothing by itself; coins arrive only
 * when onProductPurchased is called, which the tests call directly with each product id.
 */
package com.landalin.topblogers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.anjlab.android.iab.v3.BillingProcessor;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class CoinsTest extends GameTestBase {

    static void openAddCoins(View opener) {
        // The dialog shown before the click is kept so that assertNotSame can prove the click
        // opened a new one, and the show-ads button confirms it is the add-coins dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        opener.performClick();
        assertNotSame(before, ShadowDialog.getLatestDialog());
        assertNotNull(dialogView(R.id.showAdsButton));
    }

    @Test
    public void addCoinsDialogBuysAndWatchesAd() {
        GameActivity game = startGame();
        openAddCoins(game.findViewById(R.id.coinsLabel));
        openAddCoins(game.coinsVal);
        openAddCoins(game.findViewById(R.id.coinsIcon));
        // No VK or WhatsApp package is installed in this test, so both share buttons stay hidden.
        assertEquals(View.GONE, dialogView(R.id.shareVKButton).getVisibility());
        assertEquals(View.GONE, dialogView(R.id.shareWhatsAppButton).getVisibility());

        dialogView(R.id.showAdsButton).performClick();
        idle();
        // Watching the rewarded ad adds 10 to the starting 1000.
        assertEquals("1010", game.coinsVal.getText().toString());

        openAddCoins(game.coinsVal);
        dialogView(R.id.buyCoinsButton).performClick();
        // The buy-coins button opens the dialog that lists the coin packs.
        assertTrue(dialogView(R.id.button1000).isShown());
    }

    @Test
    public void sharingPostsAndPaysOnce() {
        String[] apps = {"com.vkontakte.android", "com.whatsapp"};
        for (String app : apps) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            // Registers each app with Robolectric's package manager so the dialog treats it as
            // installed and shows its share button.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        GameActivity game = startGame();
        int[] buttons = {R.id.shareVKButton, R.id.shareWhatsAppButton};
        for (int i = 0; i < 2; i++) {
            openAddCoins(game.coinsVal);
            assertEquals(View.VISIBLE, dialogView(buttons[i]).getVisibility());
            dialogView(buttons[i]).performClick();
            // The share button is expected to start an ACTION_SEND intent aimed at that app's
            // package.
            Intent posted = shadowOf(game).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, posted.getAction());
            assertEquals(apps[i], posted.getPackage());
            // Each share adds 150: the first goes from 1000 to 1150 and the second from 1150 to
            // 1300, which is 1150 + 150 * i for i = 0 and 1.
            assertEquals(Integer.toString(1150 + 150 * i), game.coinsVal.getText().toString());
            openAddCoins(game.coinsVal);
            // After paying once, the button for that app is hidden the next time the dialog opens.
            assertEquals(View.GONE, dialogView(buttons[i]).getVisibility());
        }
    }

    /** The real billing client, unpaid, noting what the game asks of it. */
    static List<String> recordBilling(GameActivity game) {
        // Shared by the overridden methods below and returned, so the test reads the calls in the
        // order they were made.
        final List<String> calls = new ArrayList<>();
        // The game is passed as both the context and the billing handler, so purchase callbacks go
        // to the game as they would in the app.
        game.bp = new BillingProcessor(game, "YOUR_LICENSE_KEY", game) {
            @Override
            public boolean purchase(Activity activity, String productId) {
                calls.add("buy " + productId);
                // Calls on to the real client after logging, so the game sees the client's actual
                // return value.
                return super.purchase(activity, productId);
            }

            @Override
            public boolean consumePurchase(String productId) {
                calls.add("consume " + productId);
                return super.consumePurchase(productId);
            }
        };
        return calls;
    }

    @Test
    public void buyCoinsUnpaidThenPurchaseCallbackCredits() {
        GameActivity game = startGame();
        List<String> calls = recordBilling(game);
        View banner = ((FrameLayout) game.findViewById(R.id.ad_view_container)).getChildAt(0);
        String[] amounts = {"1000", "3000", "6000"};
        int[] buttons = {R.id.button1000, R.id.button3000, R.id.button6000};
        for (int i = 0; i < 3; i++) {
            Dialogs.buyCoinsDialog(game.gameEngine);
            Button button = (Button) dialogView(buttons[i]);
            // Each label names its amount of coins, and the price part is expected to read "error"
            // with this client.
            assertEquals("КУПИТЬ " + amounts[i] + " ЗА error", button.getText().toString());
            button.performClick();
            // Removing the first entry each time checks that exactly one purchase call is made per
            // click, with the product id built from the package name and the amount.
            assertEquals("buy com.landalin.topblogers." + amounts[i], calls.remove(0));
        }
        // Buying alone credits nothing, so the balance is still the starting 1000.
        assertEquals("1000", game.coinsVal.getText().toString());
        for (String amount : amounts) {
            // Each purchase callback must consume its product straight away, so it can be bought
            // again.
            game.onProductPurchased("com.landalin.topblogers." + amount, null);
            assertEquals("consume com.landalin.topblogers." + amount, calls.remove(0));
        }
        // 1000 + 1000 + 3000 + 6000 = 11000, and any purchase also turns ads off and hides the
        // banner.
        assertEquals("11000", game.coinsVal.getText().toString());
        assertTrue(prefs().getBoolean("ads_removed", false));
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void purchaseAfterAdsRemovedCreditsCoins() {
        prefs().edit().putBoolean("ads_removed", true).commit();
        GameActivity game = startGame();
        assertEquals(0, ((FrameLayout) game.findViewById(R.id.ad_view_container)).getChildCount());
        // A purchase is still credited when ads were already removed: 1000 + 6000 gives 7000.
        game.onProductPurchased("com.landalin.topblogers.6000", null);
        assertEquals("7000", game.coinsVal.getText().toString());
    }
}
