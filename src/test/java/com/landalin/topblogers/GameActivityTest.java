package com.landalin.topblogers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.landalin.topblogers.data.Constants;
import com.landalin.topblogers.data.GameColor;
import com.landalin.topblogers.data.Letter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class GameActivityTest extends GameTestBase {

    static List<Letter> board(GameActivity game) {
        List<Letter> board = new ArrayList<>();
        for (int id : Constants.letters_id) {
            board.add(game.findViewById(id));
        }
        return board;
    }

    static String boardText(GameActivity game) {
        StringBuilder text = new StringBuilder();
        for (Letter letter : board(game)) {
            if (letter.getVisibility() == View.VISIBLE) {
                text.append(letter.getText());
            }
        }
        return text.toString();
    }

    /** Checks the level's slots and board against its nickname. */
    static void assertLevelShown(GameActivity game, String nickName) {
        LinearLayout nameLayout = game.findViewById(R.id.nameLayout);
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
    }
}
