/*
 * Checks, under Robolectric, the new-game dialog shown after two saved levels: its title counts
 * them, No closes it leaving the saved level and starting nothing, and Yes closes it, empties the
 * preferences and starts GameActivity afresh.
 */
package com.landalin.topblogers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class NewGameDialogTest extends GameTestBase {

    @Test
    public void noKeepsProgressAndYesStartsAfresh() {
        GameActivity game = startGame();
        // The asserts below expect these two saves to leave current_level at 3 and the title to
        // count 2 passed levels.
        game.gameEngine.saveGame();
        game.gameEngine.saveGame();

        Dialogs.newGameDialog(game, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Вы прошли уже 2 уровней!", ((TextView) dialog.findViewById(R.id.titleView)).getText().toString());
        dialog.findViewById(R.id.noButton).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(3, prefs().getInt("current_level", 1));
        assertNull(shadowOf(game).getNextStartedActivity());

        Dialogs.newGameDialog(game, null);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.yesButton).performClick();
        assertFalse(dialog.isShowing());
        // Yes must wipe every stored preference, not only current_level, before a new GameActivity
        // is launched.
        assertTrue(prefs().getAll().isEmpty());
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
    }
}
