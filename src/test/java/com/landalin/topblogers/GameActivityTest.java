/*
 * Tests of the main game screen: the first level's layout, spelling a nickname by tapping board
 * letters, moving to the next level, ending the game on the last level, restoring progress after a
 * relaunch, and leaving the screen. The static helpers read and drive the board, which is the
 * views with ids in Constants.letters_id, and the slots, which are the children of nameLayout.
 * AdsTest and HintsAndUnblurTest reuse these helpers. The assertions fix the screen's rules: an
 * empty slot shows "0", a slot for a space takes the game background color, and a level opens with
 * MAX_LETTES_COUNT letters on the board.
 */
package com.landalin.topblogers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.landalin.topblogers.data.Bloger;
import com.landalin.topblogers.data.Constants;
import com.landalin.topblogers.data.GameColor;
import com.landalin.topblogers.data.Letter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class GameActivityTest extends GameTestBase {

    static List<Letter> board(GameActivity game) {
        // Kept in the order of Constants.letters_id, so tap always picks the earliest matching
        // tile.
        List<Letter> board = new ArrayList<>();
        for (int id : Constants.letters_id) {
            board.add(game.findViewById(id));
        }
        return board;
    }

    static String boardText(GameActivity game) {
        StringBuilder text = new StringBuilder();
        for (Letter letter : board(game)) {
            // Only visible tiles count, so letters that were tapped or removed by a hint drop out
            // of the text.
            if (letter.getVisibility() == View.VISIBLE) {
                text.append(letter.getText());
            }
        }
        return text.toString();
    }

    /** Checks the level's slots and board against its nickname. */
    static void assertLevelShown(GameActivity game, String nickName) {
        LinearLayout nameLayout = game.findViewById(R.id.nameLayout);
        // There is one slot for every character of the nickname, spaces included.
        assertEquals(nickName.length(), nameLayout.getChildCount());
        String board = boardText(game);
        assertEquals(Constants.MAX_LETTES_COUNT, board.length());
        for (int i = 0; i < nickName.length(); i++) {
            Letter slot = (Letter) nameLayout.getChildAt(i);
            int color = ((ColorDrawable) slot.getBackground()).getColor();
            if (nickName.charAt(i) == ' ') {
                assertEquals(GameColor.GAME_BACK_COLOR, color);
            } else {
                assertEquals("0", slot.getText().toString());
                assertEquals(GameColor.EMPTY_BACK_COLOR, color);
                // Each letter found is struck from the board text, so a letter that repeats needs
                // as many tiles: "АБА" needs two А on the board.
                assertTrue(board.contains(String.valueOf(nickName.charAt(i))));
                board = board.replaceFirst(String.valueOf(nickName.charAt(i)), "");
            }
        }
    }

    @Test
    public void startsFirstLevel() {
        GameActivity game = startGame();

        assertEquals("1", game.levelVal.getText().toString());
        assertEquals("1000", game.coinsVal.getText().toString());
        assertNotNull(game.gameEngine.bmpPhoto);
        assertSame(game.gameEngine.bmpPhoto, ((BitmapDrawable) game.photo.getDrawable()).getBitmap());
        assertLevelShown(game, levels().get(0).nick_name);
        // A Letter built with no attributes must still get a typeface.
        assertNotNull(new Letter(game, null, 0).getTypeface());
    }

    /** Taps the first board letter that shows ch and can still be tapped. */
    static Letter tap(GameActivity game, char ch) {
        for (Letter letter : board(game)) {
            // Tapped tiles become invisible and blocked tiles are not clickable, so repeated
            // letters tap different tiles on each call.
            if (letter.getVisibility() == View.VISIBLE && letter.isClickable()
                    && letter.getText().toString().equals(String.valueOf(ch))) {
                letter.performClick();
                return letter;
            }
        }
        // Fails at once rather than leaving the word half spelled.
        throw new AssertionError("no letter " + ch + " on the board");
    }

    static void spell(GameActivity game, String word) {
        for (char ch : word.toCharArray()) {
            if (ch != ' ') {
                tap(game, ch);
            }
        }
        // One second of main-looper time lets the delayed answer check run, so a correct word
        // leaves the won dialog showing when this returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void spellsTheName() {
        GameActivity game = startGame();
        String name = levels().get(0).nick_name;
        LinearLayout slots = game.findViewById(R.id.nameLayout);
        Letter slot = (Letter) slots.getChildAt(0);

        Letter tapped = tap(game, name.charAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A tapped tile disappears from the board and its letter fills the first free slot.
        assertEquals(View.INVISIBLE, tapped.getVisibility());
        assertEquals(name.substring(0, 1), slot.getText().toString());
        // Tapping a filled slot empties it and brings the tile back.
        slot.performClick();
        assertEquals("0", slot.getText().toString());
        assertEquals(View.VISIBLE, tapped.getVisibility());

        String letters = name.replace(" ", "");
        // Typing the letters rotated by one fills every slot in the wrong order, which must mark
        // the slots wrong, animate them and show no dialog.
        for (char ch : (letters.substring(1) + letters.charAt(0)).toCharArray()) {
            tap(game, ch);
        }
        assertEquals(GameColor.WRONG_BACK_COLOR, ((ColorDrawable) slot.getBackground()).getColor());
        assertNotNull(slot.getAnimation());
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Clearing each non-space slot returns all letters to the board before the name is spelled
        // correctly.
        for (int i = 0; i < slots.getChildCount(); i++) {
            if (name.charAt(i) != ' ') {
                slots.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        spell(game, name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(name, ((TextView) dialog.findViewById(R.id.nameView)).getText().toString());
    }

    @Test
    public void nextLevelAddsCoinsAndShowsTheNextRecord() {
        GameActivity game = startGame();
        List<Bloger> levels = levels();
        Bitmap firstPhoto = game.gameEngine.bmpPhoto;
        // Reads the database's listener list by reflection to check that moving to the next level
        // leaves the number of listeners unchanged.
        List<?> listeners = ReflectionHelpers.getField(FirebaseDatabase.getInstance(), "registrations");
        int listening = listeners.size();
        spell(game, levels.get(0).nick_name);
        dialogView(R.id.nextButton).performClick();
        // The next record's photo is loaded by Glide, so the test waits until the bitmap changes
        // before checking the new level.
        waitFor(() -> game.gameEngine.bmpPhoto != firstPhoto);
        assertEquals(listening, listeners.size());

        assertEquals("2", game.levelVal.getText().toString());
        // Moving on from a won level adds 20 coins and saves level 2 in the preferences.
        assertEquals("1020", game.coinsVal.getText().toString());
        assertEquals(2, prefs().getInt("current_level", 1));
        assertLevelShown(game, levels.get(1).nick_name);
    }

    @Test
    public void lastLevelEndsTheGame() {
        // The database is filled before the preferences are written and the game launched, because
        // levels() reads that database and startGame would fill it again after the write.
        fillDatabase();
        List<Bloger> levels = levels();
        prefs().edit().putInt("current_level", levels.size()).commit();
        GameActivity game = launchGame();
        // Levels are counted from 1, so storing levels.size() makes the last record the current
        // level.
        spell(game, levels.get(levels.size() - 1).nick_name);
        dialogView(R.id.nextButton).performClick();

        Dialog gameOver = ShadowDialog.getLatestDialog();
        assertNotNull(gameOver.findViewById(R.id.goButton));
        assertFalse(prefs().contains("current_level"));
        gameOver.findViewById(R.id.goButton).performClick();
        // The go button opens a view intent with a "market" URI, and the cancel button closes the
        // game.
        Intent store = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market", store.getData().getScheme());
        gameOver.findViewById(R.id.cancelButton).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void progressComesBackOnRestart() {
        GameActivity game = startGame();
        List<Bloger> levels = levels();
        spell(game, levels.get(0).nick_name);
        dialogView(R.id.nextButton).performClick();
        idle();
        game.tipsButton.performClick();
        dialogView(R.id.removeLettersButton).performClick();
        game.blurSeekBar.setProgress(60);
        String coins = game.coinsVal.getText().toString();
        // 1000 + 20 for the won level, - 150 for removing letters, - 40 for unblurring to 60 gives
        // 830.
        assertEquals("830", coins);

        GameActivity again = launchGame();
        assertEquals("2", again.levelVal.getText().toString());
        assertEquals(coins, again.coinsVal.getText().toString());
        // After letters are removed the board holds only the nickname's letters without spaces,
        // and a relaunch keeps it that way.
        assertEquals(levels.get(1).nick_name.replace(" ", "").length(), boardText(again).length());
        assertEquals(60, again.blurSeekBar.getProgress());
        // The saved slider position of 60 gives back the same blur radius, 60 percent of
        // Constants.MAX_BLUR_VALUE, as HintsAndUnblurTest checks.
        assertEquals(15, again.gameEngine.blurRadius);
    }

    @Test
    public void menuButtonAndBackLeave() {
        fillDatabase();
        // an ad or another app over the game only stops it
        ActivityController<GameActivity> covered = Robolectric.buildActivity(GameActivity.class).setup();
        // Pausing and stopping without a finish call stands for something covering the game, which
        // must not close it.
        covered.pause().stop();
        assertFalse(covered.get().isFinishing());

        GameActivity game = launchGame();
        // The menu button and the back key both close the game.
        game.menuButton.performClick();
        assertTrue(game.isFinishing());

        GameActivity other = launchGame();
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }
}
