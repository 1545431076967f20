/*
 * Tests of the paid hints in the tips dialog and of the slider that unblurs the level photo. The
 * costs traced through them are 50 coins to show a letter, 150 to remove extra letters and 250 to
 * skip a level: 1000, 950, 800, 550. Letters shown by a hint must come back after a relaunch.
 * restart finishes the activity and launches a new one, and restartAt first writes the current
 * level of the given nickname. The unblur test writes a checkerboard photo for every name into a
 * temporary folder to compare the pixels drawn before and after each move of the slider.
 */
package com.landalin.topblogers;

import static com.landalin.topblogers.GameActivityTest.assertLevelShown;
import static com.landalin.topblogers.GameActivityTest.boardText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.google.firebase.storage.FirebaseStorage;
import com.landalin.topblogers.data.Constants;
import com.landalin.topblogers.data.Letter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

public class HintsAndUnblurTest extends GameTestBase {

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    static String slots(GameActivity game) {
        LinearLayout nameLayout = game.findViewById(R.id.nameLayout);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < nameLayout.getChildCount(); i++) {
            // An empty slot reads "0" and a space slot adds no text, so the result can be shorter
            // than the name.
            text.append(((Letter) nameLayout.getChildAt(i)).getText());
        }
        return text.toString();
    }

    /** Presses the tips button, then the given button of the tips dialog; returns the dialog shown after. */
    static Dialog tip(GameActivity game, int button) {
        // The tips dialog must be open before its button can be found through the latest dialog.
        game.tipsButton.performClick();
        dialogView(button).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    static GameActivity restart(GameActivity game) {
        game.finish();
        return launchGame();
    }

    /** Restarts the game on the level of the given nickname. */
    static GameActivity restartAt(GameActivity game, String nickName) {
        // Levels are counted from 1; a nickname missing from the database runs the index past the
        // list and get throws IndexOutOfBoundsException.
        int level = 1;
        while (!levels().get(level - 1).nick_name.equals(nickName)) {
            level++;
        }
        // apply updates the in-memory preferences at once, so the game launched next reads the new
        // level.
        game.gameEngine.gamePrefs.edit().putInt("current_level", level).apply();
        return restart(game);
    }

    @Test
    public void tipsDialogShowsLetterRemovesExtraLettersAndSkipsLevel() {
        GameActivity game = startGame();
        String name = levels().get(0).nick_name;

        tip(game, R.id.showLetterButton);
        assertEquals("950", game.coinsVal.getText().toString());
        // 1000 - 50 = 950; the hint fills the first slot with the first letter and takes one tile
        // off the board.
        assertEquals(name.substring(0, 1), slots(game).replace("0", ""));
        assertEquals(Constants.MAX_LETTES_COUNT - 1, boardText(game).length());

        tip(game, R.id.removeLettersButton);
        assertEquals("800", game.coinsVal.getText().toString());
        // 950 - 150 = 800, and only the nickname's remaining letters stay on the board, so its
        // letter count less the one already shown.
        assertEquals(name.replace(" ", "").length() - 1, boardText(game).length());
        game.tipsButton.performClick();
        // With the extra letters gone, the remove button is hidden the next time the tips dialog
        // opens.
        assertEquals(View.GONE, dialogView(R.id.removeLettersButton).getVisibility());

        tip(game, R.id.skipLevelButton);
        // 800 - 250 = 550, and the next level is shown.
        assertEquals("550", game.coinsVal.getText().toString());
        assertEquals("2", game.levelVal.getText().toString());
        assertLevelShown(game, levels().get(1).nick_name);
    }

    @Test
    public void boughtLettersReopenOnRestartAndTheLastOneCompletesTheLevel() {
        // a repeated letter: both А leave the board
        GameActivity game = restartAt(startGame(), "ИВАНГАЙ");
        // Six hints on a seven-letter name fill all but the last slot, including both А.
        for (int i = 0; i < 6; i++) {
            tip(game, R.id.showLetterButton);
        }
        game = restart(game);
        assertEquals("ИВАНГА0", slots(game));
        // Only the name's letters are kept from the board text, leaving just Й for the last slot.
        assertEquals("Й", boardText(game).replaceAll("[^ИВАНГЙ]", ""));

        // The seventh hint fills the last slot and so wins the level, showing the dialog with the
        // next button.
        Dialog dialog = tip(game, R.id.showLetterButton);
        assertEquals("ИВАНГАЙ", slots(game));
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.nextButton));

        // a name with a space: the hints bought, not the slots passed, are reopened
        game = restartAt(game, "МАРЬЯНА РО");
        // Eight hints fill the eight letters before the last one; the space slot adds no text, so
        // nine characters stand for ten slots.
        for (int i = 0; i < 8; i++) {
            tip(game, R.id.showLetterButton);
        }
        game = restart(game);
        assertEquals("МАРЬЯНАР0", slots(game));
        // The last letter, О, has not been used and must still be on the board.
        assertTrue(boardText(game).contains("О"));
    }

    @Test
    public void skippedLevelStartsWithoutTheHintsOfTheLastOne() {
        // The hint is bought after a restart and then reopened by another one, so it is part of
        // the saved state that the skip must not carry over.
        GameActivity game = restart(startGame());
        tip(game, R.id.showLetterButton);
        game = restart(game);

        tip(game, R.id.skipLevelButton);
        assertLevelShown(game, levels().get(1).nick_name);
    }

    @Test
    public void skippingTheLastLevelEndsTheGame() {
        // The fifth record is the one this test treats as the last level.
        GameActivity game = restartAt(startGame(), levels().get(4).nick_name);

        Dialog dialog = tip(game, R.id.skipLevelButton);
        assertNotNull(dialog.findViewById(R.id.goButton));
        assertFalse(game.gameEngine.gamePrefs.contains("current_level"));
    }

    @Test
    public void tooFewCoinsOpenAddCoinsDialogAndUpdateCoinsAppliesHint() {
        GameActivity game = startGame();
        String board = boardText(game);
        game.setCoins(40);
        // 40 coins cover none of the three hints, so each button must open the add-coins dialog
        // and leave coins and board as they were.
        for (int button : new int[]{R.id.showLetterButton, R.id.removeLettersButton, R.id.skipLevelButton}) {
            assertNotNull(tip(game, button).findViewById(R.id.buyCoinsButton));
            assertEquals("40", game.coinsVal.getText().toString());
            assertEquals(board, boardText(game));
        }

        game.setCoins(1000);
        // updateCoins given a hint's cost applies that hint, as after coins are topped up.
        game.gameEngine.updateCoins(GameEngine.SHOW_LETTER_COST);
        assertEquals(levels().get(0).nick_name.charAt(0), slots(game).charAt(0));
        game.gameEngine.updateCoins(GameEngine.REMOVE_EXTRA_LETTERS_COST);
        assertEquals(levels().get(0).nick_name.replace(" ", "").length() - 1, boardText(game).length());
        game.gameEngine.updateCoins(GameEngine.SKIP_LEVEL_COST);
        assertEquals("2", game.levelVal.getText().toString());
    }

    @Test
    public void unblurSliderRedrawsPhotoForCoinsAndCannotGoBack() throws Exception {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 32 * 32; i++) {
            // A 32 by 32 checkerboard: a pixel is white when x + y is even and black otherwise, so
            // any blur changes it.
            image.setRGB(i % 32, i / 32, (i % 32 + i / 32) % 2 == 0 ? 0xFFFFFF : 0);
        }
        for (String photo : Constants.photo_name) {
            ImageIO.write(image, "png", new File(storage.newFolder("photos", photo).getParentFile(), photo));
        }
        // Points the storage client at the temporary folder, and the finally block clears the
        // property so other tests load photos as before.
        System.setProperty(FirebaseStorage.STORAGE_DIR_PROPERTY, storage.getRoot().getPath());
        try {
            GameActivity game = startGame();
            int[] before = pixels(game);

            game.blurSeekBar.setProgress(60);
            // Slider position 60 maps to 60 percent of the largest blur radius, the photo is
            // redrawn, and 40 coins are taken.
            assertEquals(Constants.MAX_BLUR_VALUE * 60 / 100, game.gameEngine.blurRadius);
            assertFalse(Arrays.equals(before, pixels(game)));
            assertEquals("960", game.coinsVal.getText().toString());

            game.blurSeekBar.setProgress(80);
            // Moving the slider up is refused: it springs back to 60 at no cost.
            assertEquals(60, game.blurSeekBar.getProgress());
            assertEquals("960", game.coinsVal.getText().toString());

            // fewer coins than steps: it springs back and the coins stay
            game.setCoins(10);
            // Going from 60 to 40 costs 20 coins at one coin per step, more than the 10 held, so
            // the slider springs back and the radius stays at 15.
            game.blurSeekBar.setProgress(40);
            assertEquals(60, game.blurSeekBar.getProgress());
            assertEquals("10", game.coinsVal.getText().toString());
            assertEquals(15, game.gameEngine.blurRadius);

            game.setCoins(0);
            game.blurSeekBar.setProgress(40);
            assertEquals(60, game.blurSeekBar.getProgress());
            assertEquals("0", game.coinsVal.getText().toString());

            // straight to the bottom: paid for and drawn unblurred
            game.setCoins(100);
            int[] at60 = pixels(game);
            game.blurSeekBar.setProgress(1);
            assertEquals(0, game.blurSeekBar.getProgress());
            assertEquals(0, game.gameEngine.blurRadius);
            assertEquals("40", game.coinsVal.getText().toString());
            assertFalse(Arrays.equals(at60, pixels(game)));
        } finally {
            System.clearProperty(FirebaseStorage.STORAGE_DIR_PROPERTY);
        }
    }

    static int[] pixels(GameActivity game) {
        // Reads the bitmap the photo view is drawing, so the test compares what is shown rather
        // than a source file.
        Bitmap bitmap = ((BitmapDrawable) game.photo.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }
}
