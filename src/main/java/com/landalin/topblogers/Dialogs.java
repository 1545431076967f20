/*
 * Builds the game's modal dialogs. Each static method inflates a layout into an AlertDialog with a
 * transparent window and a custom animation, shows it, then styles its views and wires its button
 * listeners. The level, tip and coin dialogs take the GameEngine and reach the activity, adverts
 * and purchases through it; the restart dialog works only on an Activity and its shared
 * preferences. The dialogs chain: tips opens add-coins, add-coins opens buy-coins, and passing the
 * last level from a level-end dialog opens game-over. Every button handler dismisses its own
 * dialog as its last step, so any dialog it opens is shown before the old one closes.
 */
package com.landalin.topblogers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.landalin.topblogers.data.Constants;
import com.landalin.topblogers.utils.Utils;

public class Dialogs {

    /**
     * Asks the player to confirm a restart, reporting how many levels are already passed.
     * Confirming wipes the preferences file and starts GameActivity. The bitmapFile argument is
     * not read here.
     */
    public static void newGameDialog(final Activity activity, String bitmapFile) {
        final Typeface menuTypeface = Typeface.createFromAsset(activity.getAssets(), Constants.MENU_FONT);
        final Typeface titleTypeface = Typeface.createFromAsset(activity.getAssets(), Constants.TITLE_FONT);
        final Typeface subtitleTypeface = Typeface.createFromAsset(activity.getAssets(), Constants.SUBTITLE_FONT);
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, R.style.RemoveDialog);
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        final View dialogView = layoutInflater.inflate(R.layout.new_game_dialog_layout, null);
        dialogBuilder.setView(dialogView);
        final Dialog alertDialog = dialogBuilder.create();
        // A transparent window background leaves the inflated layout's own drawing as the only
        // visible panel.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The animation style is set on the window attributes before show() so it applies to this
        // dialog's entrance.
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.RemoveDialogAnimation;
        alertDialog.show();

        SharedPreferences sharedPreferences = activity.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
        // A missing key yields 1, so a fresh install reports zero passed levels.
        int currentLevel = sharedPreferences.getInt("current_level", 1);

        TextView titleView = dialogView.findViewById(R.id.titleView);
        titleView.setTypeface(titleTypeface);
        // The count shown is currentLevel - 1; for example, a stored current_level of 5 produces
        // 4.
        titleView.setText("Вы прошли уже " + Integer.toString(currentLevel - 1) + " уровней!");

        TextView messageView = dialogView.findViewById(R.id.messageView);
        messageView.setTypeface(subtitleTypeface);

        Typeface tf = Typeface.createFromAsset(activity.getAssets(), Constants.SUBTITLE_FONT);
        messageView.setTypeface(tf);
        messageView.setText("Вы уверены, что хотите начать игру заново! Текущий прогресс будет утерян?");

        final AnimatedButton yesButton = dialogView.findViewById(R.id.yesButton);
        yesButton.setTypeface(menuTypeface);
        yesButton.setClickable(true);
        yesButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the button's click sound before the handler acts.
                yesButton.click(R.raw.click2);
                // clear shared preferences
                SharedPreferences mPrefs = activity.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
                // Removes every key in the PREFS_NAME file, not only level progress. The share
                // flags read by addCoinsDialog live there too, so after a restart those share
                // buttons can reward again. apply() updates the in-memory values at once, so the
                // GameActivity started next already sees the cleared state.
                mPrefs.edit().clear().apply();
                // go to the game
                Context context = activity.getApplicationContext();
                Intent intent = new Intent(context, GameActivity.class);
                // The game screen starts on top of the calling activity, which is not finished
                // here.
                activity.startActivity(intent);
                alertDialog.dismiss();
            }
        });

        final AnimatedButton noButton = dialogView.findViewById(R.id.noButton);
        noButton.setTypeface(menuTypeface);
        noButton.setClickable(true);
        noButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                noButton.click(R.raw.click3);
                alertDialog.dismiss();
            }
        });

        // Called only after both listeners are attached.
        Utils.showButtons(yesButton, noButton);
    }


    /**
     * Level-end dialog that reuses the next-level layout with only the title and name filled in.
     * Video plays the coin-multiplier ad. Next pays COINS_ADD, saves, then either advances or ends
     * the game.
     */
    public static void advertNotReadyDialog(final GameEngine engine, String text) {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(engine.activity, R.style.RemoveDialog);
        LayoutInflater layoutInflater = engine.activity.getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.next_level_dialog_layout, null);
        dialogBuilder.setView(dialogView);
        final Dialog alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.RemoveDialogAnimation;
        alertDialog.show();
        TextView titleView = dialogView.findViewById(R.id.titleView);
        // The title text comes from Utils.getTitle, not from the layout.
        titleView.setText(Utils.getTitle(engine.activity));
        Typeface tf = Typeface.createFromAsset(engine.activity.getAssets(), Constants.NAME_FONT);
        TextView nameView = dialogView.findViewById(R.id.nameView);
        nameView.setTypeface(tf);
        nameView.setText(text);
        Button videoButton = dialogView.findViewById(R.id.videoButton);
        videoButton.setClickable(true);
        videoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                engine.activity.advert.showMultCoinsAd();
                alertDialog.dismiss();
            }
        });
        Button nextButton = dialogView.findViewById(R.id.nextButton);
        nextButton.setClickable(true);
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reward is added and saved before the level check, so it is paid on the last
                // level as well.
                engine.addCoins(GameEngine.COINS_ADD);
                engine.saveGame();
                // The comparison is inclusive. With levelsCount 100, a currentLevel of 100 still
                // advances, while 101 ends the game.
                if(engine.currentLevel <= engine.levelsCount) {
                    engine.nextLevel();
                }
                else {
                    // Unlike the other level-end paths, this clears engine.gamePrefs rather than
                    // reopening the PREFS_NAME file.
                    engine.gamePrefs.edit().clear().apply();
                    gameOverDialog(engine);
                }
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Main level-end dialog showing the solved blogger's photo and name. Its video button appears
     * only when the multiplier rewarded ad is loaded. Next pays COINS_ADD and advances, or, after
     * the last level, wipes progress and opens the game-over dialog.
     */
    public static void nextLevelDialog(final GameEngine engine, Bitmap bitmap, String name) {
        final Typeface menuTypeface = Typeface.createFromAsset(engine.activity.getAssets(), Constants.MENU_FONT);
        final Typeface titleTypeface = Typeface.createFromAsset(engine.activity.getAssets(), Constants.TITLE_FONT);
        final Typeface subtitleTypeface = Typeface.createFromAsset(engine.activity.getAssets(), Constants.SUBTITLE_FONT);
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(engine.activity, R.style.RemoveDialog);
        LayoutInflater layoutInflater = engine.activity.getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.next_level_dialog_layout, null);
        dialogBuilder.setView(dialogView);
        final Dialog alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.RemoveDialogAnimation;
        alertDialog.show();
        TextView titleView = dialogView.findViewById(R.id.titleView);
        titleView.setTypeface(titleTypeface);
        titleView.setText(Utils.getTitle(engine.activity));
        TextView nameView = dialogView.findViewById(R.id.nameView);
        nameView.setTypeface(subtitleTypeface);
        nameView.setText(name);
        TextView coinsView = dialogView.findViewById(R.id.coinsView);
        // coinsView only gets a font here; its text is whatever the layout sets.
        coinsView.setTypeface(titleTypeface);
        RoundedImageView photoView = dialogView.findViewById(R.id.photoView);
        // The bitmap is shown as passed; no scaling or copying is done here.
        photoView.setImageBitmap(bitmap);
        final AnimatedButton videoButton = dialogView.findViewById(R.id.videoButton);
        if(!engine.activity.advert.isMultRewardedLoaded()) {
            // INVISIBLE rather than GONE, so the hidden button still keeps its space and the next
            // button does not shift.
            videoButton.setVisibility(View.INVISIBLE);
        }
        videoButton.setClickable(true);
        videoButton.setTypeface(menuTypeface);
        videoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                videoButton.click(R.raw.click2);
                // The dialog closes right after the ad is requested; any reward handling happens
                // inside the advert object.
                engine.activity.advert.showMultCoinsAd();
                alertDialog.dismiss();
            }
        });
        final AnimatedButton nextButton = dialogView.findViewById(R.id.nextButton);
        nextButton.setTypeface(menuTypeface);
        nextButton.setClickable(true);
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                nextButton.click(R.raw.click3);
                engine.addCoins(GameEngine.COINS_ADD);
                engine.saveGame();
                // The same inclusive check as the plain level-end dialog: currentLevel equal to
                // levelsCount still advances.
                if(engine.currentLevel <= engine.levelsCount) {
                    engine.nextLevel();
                }
                else {
                    // clear shared preferences
                    SharedPreferences mPrefs = engine.activity.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
                    // The file is cleared before the game-over dialog opens, so leaving from there
                    // keeps no progress.
                    mPrefs.edit().clear().apply();
                    gameOverDialog(engine);
                }

                alertDialog.dismiss();
            }
        });

        // Repeats the earlier ad check so that a hidden video button is never passed to
        // showButtons.
        if(!engine.activity.advert.isMultRewardedLoaded()) {
            Utils.showButtons(
                    nextButton);
        }
        else {
            Utils.showButtons(
                    videoButton,
                    nextButton);
        }
    }

    /**
     * Final dialog once all levels are done. One button opens a store page in an external app; the
     * other finishes the game activity.
     */
    public static void gameOverDialog(final GameEngine engine) {
        final Typeface titleTypeface = Typeface.createFromAsset(engine.activity.getAssets(), Constants.TITLE_FONT);
        final Typeface subtitleTypeface = Typeface.createFromAsset(engine.activity.getAssets(), Constants.SUBTITLE_FONT);
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(engine.activity, R.style.RemoveDialog);
        LayoutInflater layoutInflater = engine.activity.getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.game_over_dialog_layout, null);
        dialogBuilder.setView(dialogView);
        final Dialog alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.RemoveDialogAnimation;
        alertDialog.show();
        TextView titleView = dialogView.findViewById(R.id.titleView);
        titleView.setTypeface(titleTypeface);
        TextView messageView = dialogView.findViewById(R.id.messageView);
        messageView.setTypeface(subtitleTypeface);

        Button goButton = dialogView.findViewById(R.id.goButton);
        goButton.setClickable(true);
        goButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // open the store page
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Opens a store listing through a market: URI. startActivity needs an installed
                // app that handles that scheme.
                intent.setData(Uri.parse("market://details?id=com.landalin.christmaswallpapers"));
                engine.activity.startActivity(intent);
                alertDialog.dismiss();
            }
        });

        Button cancelButton = dialogView.findViewById(R.id.cancelButton);
        cancelButton.setClickable(true);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // leave the game
                engine.activity.finish();
                alertDialog.dismiss();
            }
        });

        Utils.showButtons(
                goButton,
                cancelButton);
    }


    /**
     * Hint menu for the current level: reveal a letter, remove extra letters, skip the level, or
     * go to the add-coins dialog. The close button only dismisses.
     */
    public static void tipsDialog(final GameEngine engine) {
        final Typeface menuTypeface = Typeface.createFromAsset(engine.activity.getAssets(), Constants.MENU_FONT);
        final Typeface titleTypeface = Typeface.createFromAsset(engine.activity.getAssets(), Constants.TITLE_FONT);
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(engine.activity, R.style.RemoveDialog);
        LayoutInflater layoutInflater = engine.activity.getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.tips_dialog_layout, null);
        dialogBuilder.setView(dialogView);
        final Dialog alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.RemoveDialogAnimation;
        alertDialog.show();
        TextView titleView = dialogView.findViewById(R.id.titleView);
        titleView.setTypeface(titleTypeface);

        final AnimatedButton showLetterButton = dialogView.findViewById(R.id.showLetterButton);
        showLetterButton.setTypeface(menuTypeface);
        showLetterButton.setVisibility(View.VISIBLE);

        showLetterButton.setClickable(true);
        showLetterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showLetterButton.click(R.raw.click5);
                // Any coin cost or check for the hint lives in GameEngine.showLetter; this handler
                // only forwards the request.
                engine.showLetter(true);
                alertDialog.dismiss();
            }
        });

        final AnimatedButton removeLettersButton = dialogView.findViewById(R.id.removeLettersButton);
        removeLettersButton.setTypeface(menuTypeface);
        removeLettersButton.setVisibility(View.VISIBLE);

        // Once extra letters are gone for this level the option is removed from the layout, after
        // being made visible just above.
        if(engine.isExtraLettersRemoved) {
            removeLettersButton.setVisibility(View.GONE);
        }

        removeLettersButton.setClickable(true);
        removeLettersButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeLettersButton.click(R.raw.click5);
                engine.removeExtraLetters(true);
                alertDialog.dismiss();
            }
        });

        final AnimatedButton skipLevelButton = dialogView.findViewById(R.id.skipLevelButton);
        skipLevelButton.setTypeface(menuTypeface);
        skipLevelButton.setVisibility(View.VISIBLE);

        skipLevelButton.setClickable(true);
        skipLevelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                skipLevelButton.click(R.raw.click5);
                // The level is skipped through the engine; this dialog closes right after.
                engine.skipLevel();
                alertDialog.dismiss();
            }
        });

        final AnimatedButton addCoinsButton = dialogView.findViewById(R.id.addCoinsButton);
        addCoinsButton.setTypeface(menuTypeface);
        addCoinsButton.setVisibility(View.VISIBLE);

        addCoinsButton.setClickable(true);
        addCoinsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addCoinsButton.click(R.raw.click5);
                // The next dialog is shown before this one is dismissed, so the two briefly
                // overlap.
                Dialogs.addCoinsDialog(engine);
                alertDialog.dismiss();
            }
        });

        ImageButton closeButton = dialogView.findViewById(R.id.closeButton);
        closeButton.setClickable(true);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Offers ways to earn coins: buying, watching a rewarded ad, or a one-time share to a social
     * network. Each share grants GameEngine.SHARE_COST once and then stays hidden, because its
     * flag is saved in the same PREFS_NAME file that a restart clears.
     */
    public static void addCoinsDialog(final GameEngine engine) {
        final SharedPreferences mPrefs = engine.activity.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
        // The flags are read once when the dialog opens; changes made while it is open do not
        // update the buttons.
        final boolean is_vk_shared = mPrefs.getBoolean("is_vk_shared", false);
        final boolean is_facebook_shared = mPrefs.getBoolean("is_facebook_shared", false);
        final boolean is_whatsapp_shared = mPrefs.getBoolean("is_whatsapp_shared", false);

        final Typeface menuTypeface = Typeface.createFromAsset(engine.activity.getAssets(), Constants.MENU_FONT);
        final Typeface titleTypeface = Typeface.createFromAsset(engine.activity.getAssets(), Constants.TITLE_FONT);
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(engine.activity, R.style.RemoveDialog);
        LayoutInflater layoutInflater = engine.activity.getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.add_coins_dialog_layout, null);
        dialogBuilder.setView(dialogView);
        final Dialog alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.RemoveDialogAnimation;
        alertDialog.show();
        TextView titleView = dialogView.findViewById(R.id.titleView);
        titleView.setTypeface(titleTypeface);

        final AnimatedButton buyCoinsButton = dialogView.findViewById(R.id.buyCoinsButton);
        buyCoinsButton.setTypeface(menuTypeface);
        buyCoinsButton.setVisibility(View.VISIBLE);

        buyCoinsButton.setClickable(true);
        buyCoinsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This click() overload takes no sound resource, unlike the calls in the other
                // dialogs.
                buyCoinsButton.click();
                Dialogs.buyCoinsDialog(engine);
                alertDialog.dismiss();
            }
        });

        final AnimatedButton showAdsButton = dialogView.findViewById(R.id.showAdsButton);
        showAdsButton.setTypeface(menuTypeface);
        showAdsButton.setVisibility(View.VISIBLE);
        showAdsButton.setClickable(true);
        showAdsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAdsButton.click();
                // The dialog closes as soon as the ad is requested; crediting the coins is left to
                // the advert object.
                engine.activity.advert.showAddCoinsAd();
                alertDialog.dismiss();
            }
        });

        final AnimatedButton shareVKButton = dialogView.findViewById(R.id.shareVKButton);
        shareVKButton.setTypeface(menuTypeface);
        shareVKButton.setVisibility(View.VISIBLE);

        boolean isVK = Utils.isVKPresent(engine.activity);
        Log.e("SOC vk= ", Boolean.toString(isVK));

        // Hidden when a share was already rewarded or the app is not installed. For example, the
        // app present with is_vk_shared true still hides the button.
        if(is_vk_shared || !isVK) {
            shareVKButton.setVisibility(View.GONE);
        }
        shareVKButton.setClickable(true);
        shareVKButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareVKButton.click();
                Utils.postToVK(engine.activity);
                // The flag is written and the coins are added right after the post call returns,
                // without waiting for any result from the sharing app.
                mPrefs.edit().putBoolean("is_vk_shared", true).apply();
                engine.addCoins(GameEngine.SHARE_COST);
                alertDialog.dismiss();
            }
        });

        final AnimatedButton shareFacebookButton = dialogView.findViewById(R.id.shareFacebookButton);
        shareFacebookButton.setTypeface(menuTypeface);
        shareFacebookButton.setVisibility(View.VISIBLE);
        shareFacebookButton.setVisibility(View.GONE);
        shareFacebookButton.setClickable(true);
        shareFacebookButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareFacebookButton.click();
                Utils.postToFacebook(engine.activity);
                mPrefs.edit().putBoolean("is_facebook_shared", true).apply();
                engine.addCoins(GameEngine.SHARE_COST);
                alertDialog.dismiss();
            }
        });

        final AnimatedButton shareWhatsAppButton = dialogView.findViewById(R.id.shareWhatsAppButton);
        shareWhatsAppButton.setTypeface(menuTypeface);
        shareWhatsAppButton.setVisibility(View.VISIBLE);

        // The same rule as the VK button: it is hidden if the app is absent or a WhatsApp share
        // was already rewarded.
        if(is_whatsapp_shared || !Utils.isWhatsAppPresent(engine.activity)) {
            shareWhatsAppButton.setVisibility(View.GONE);
        }
        shareWhatsAppButton.setClickable(true);
        shareWhatsAppButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWhatsAppButton.click();
                Utils.postToWatsApp(engine.activity);
                mPrefs.edit().putBoolean("is_whatsapp_shared", true).apply();
                // The same fixed SHARE_COST reward as the other share buttons, credited once per
                // flag.
                engine.addCoins(GameEngine.SHARE_COST);
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Lists three coin packs, each labelled with a price from the activity and bought through
     * activity.purchase. The same product id string must be used for both the price lookup and the
     * purchase.
     */
    public static void buyCoinsDialog(final GameEngine engine) {
        final Typeface menuTypeface = Typeface.createFromAsset(engine.activity.getAssets(), Constants.MENU_FONT);
        final Typeface titleTypeface = Typeface.createFromAsset(engine.activity.getAssets(), Constants.TITLE_FONT);
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(engine.activity, R.style.RemoveDialog);
        LayoutInflater layoutInflater = engine.activity.getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.buy_coins_dialog_layout, null);
        dialogBuilder.setView(dialogView);
        final Dialog alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.RemoveDialogAnimation;
        alertDialog.show();
        TextView titleView = dialogView.findViewById(R.id.titleView);
        titleView.setTypeface(titleTypeface);

        AnimatedButton button1000 = dialogView.findViewById(R.id.button1000);
        button1000.setTypeface(menuTypeface);
        // The price string is concatenated as returned, so an empty or null result shows up
        // directly in the label.
        String price1000 = engine.activity.getProductPrice("com.landalin.topblogers.1000");
        button1000.setText("КУПИТЬ 1000 ЗА " + price1000);
        button1000.setVisibility(View.VISIBLE);
        button1000.setClickable(true);
        button1000.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes right after the purchase flow starts; coins are credited
                // outside this dialog.
                engine.activity.purchase("com.landalin.topblogers.1000");
                alertDialog.dismiss();
            }
        });

        AnimatedButton button3000 = dialogView.findViewById(R.id.button3000);
        button3000.setTypeface(menuTypeface);
        // The same id string is passed to purchase below; a change here must be mirrored there.
        String price3000 = engine.activity.getProductPrice("com.landalin.topblogers.3000");
        button3000.setText("КУПИТЬ 3000 ЗА " + price3000);
        button3000.setVisibility(View.VISIBLE);
        button3000.setClickable(true);
        button3000.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                engine.activity.purchase("com.landalin.topblogers.3000");
                alertDialog.dismiss();
            }
        });

        AnimatedButton button6000 = dialogView.findViewById(R.id.button6000);
        button6000.setTypeface(menuTypeface);
        // The label reads as the pack size followed by this price, built the same way for all
        // three packs.
        String price6000 = engine.activity.getProductPrice("com.landalin.topblogers.6000");
        button6000.setText("КУПИТЬ 6000 ЗА " + price6000);
        button6000.setVisibility(View.VISIBLE);
        button6000.setClickable(true);
        button6000.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                engine.activity.purchase("com.landalin.topblogers.6000");
                alertDialog.dismiss();
            }
        });

        // The close button only dismisses; no purchase state changes.
        ImageButton closeButton = dialogView.findViewById(R.id.closeButton);
        closeButton.setClickable(true);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }
}
