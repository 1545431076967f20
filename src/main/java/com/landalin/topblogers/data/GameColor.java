/*
 * Fixed ARGB colour values, all fully opaque because the alpha byte is FF. The final constants
 * name colour roles in the game, and Letter reads two of them. LETTER_COLOR and RIGHT_LETTER_COLOR
 * hold the same value, EMPTY_BACK_COLOR equals PINK and WRONG_BACK_COLOR equals RED. The named
 * palette below is static but not final, so any code can reassign an entry at runtime.
 */
package com.landalin.topblogers.data;

public class GameColor {
    public static final int GAME_BACK_COLOR = 0xFF000000;
    public static final int EMPTY_BACK_COLOR = 0xFFE91E63;
    public static final int WRONG_BACK_COLOR = 0xFFF44336;
    public static final int LETTER_COLOR = 0xFFFFC107;
    public static final int RIGHT_LETTER_COLOR = 0xFFFFC107;
    public static final int NAME_LETTER_COLOR = 0xFFFFFFFF;

    /**
     * These palette entries are non-final, unlike the role constants above, so a reassignment
     * changes the value for every later reader.
     */
    public static int PINK = 0xFFE91E63;
    public static int PURPLE = 0xFF9C27B0;
    public static int DEEP_PURPLE = 0xFF673AB7;
    public static int INDIGO = 0xFF3F51B5;
    public static int YELLOW = 0xFFFFEB3B;
    public static int AMBER = 0xFFFFC107;
    public static int ORANGE = 0xFFFF9800;
    public static int DEEP_ORANGE = 0xFFFF5722;
    public static int BROWN = 0xFF795548;
    public static int BLUE_GRAY = 0xFF607D8B;
    public static int RED = 0xFFF44336;
    public static int LIGHT_BLUE = 0xFF03A9F4;
    public static int CYAN = 0xFF00BCD4;
    public static int TEAL = 0xFF009688;
    public static int GREEN = 0xFF4CAF50;
    public static int LIGHT_GREEN = 0xFF8BC34A;
    public static int LIME = 0xFFCDDC39;
    public static int BLUE = 0xFF2196F3;
}
