/*
 * Holds app-wide constants: font asset paths, blur and letter limits, the Russian alphabet, and
 * three tables of letter view IDs, click sounds and photo file names.
 */
package com.landalin.topblogers.data;

import com.landalin.topblogers.R;

public class Constants {
    public static final String PREFS_NAME = "top_blogers_prefs";

    public static final String TOP_MENU_FONT = "fonts/Roboto-Black.ttf";
    public static final String DIALOGS_FONT = "fonts/Roboto-Regular.ttf";
    public static final String NAME_FONT = "fonts/Roboto-Black.ttf";
    public static final String LETTERS_FONT = "fonts/Roboto-Black.ttf";
    public static final String MENU_FONT = "fonts/Roboto-Bold.ttf";
    public static final String TITLE_FONT = "fonts/Roboto-Black.ttf";
    public static final String SUBTITLE_FONT = "fonts/Roboto-Regular.ttf";

    /**
     * Highest blur value; Utils.blur itself puts no cap on its radius and leaves the image
     * unblurred at 0.
     */
    public static final int MAX_BLUR_VALUE = 25;
    public static final int MAX_LETTES_COUNT = 14;

    /**
     * All 33 uppercase Russian letters, Ё included, in alphabet order, so index i gives the i-th
     * letter.
     */
    public static final char[] rus_alp = "АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯ".toCharArray();

    /**
     * Like letters_sounds, this holds exactly 14 entries, the value of MAX_LETTES_COUNT, in
     * matching order, so one index addresses both a letter slot and its click sound; growing one
     * means growing all three.
     */
    public static final int[] letters_id = {
            R.id.letter1, R.id.letter2, R.id.letter3, R.id.letter4, R.id.letter5,
            R.id.letter6, R.id.letter7, R.id.letter8, R.id.letter9, R.id.letter10,
            R.id.letter11, R.id.letter12, R.id.letter13, R.id.letter14
    };

    public static final int[] letters_sounds = {
            R.raw.click1, R.raw.click2, R.raw.click3, R.raw.click4, R.raw.click5,
            R.raw.click6, R.raw.click7, R.raw.click8, R.raw.click9, R.raw.click10,
            R.raw.click11, R.raw.click12, R.raw.click13, R.raw.click14
    };

    public static final String[] photo_name = {
            "ivangai.png",
            "dud.png",
            "khovansky.png",
            "maryana_ro.png",
            "edison.png"
    };
}
