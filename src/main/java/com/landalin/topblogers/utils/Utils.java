/*
 * Static helpers with no shared state: a box blur for photos done as two transposing passes, a
 * shuffled index list, staggered button reveal, a random praise title, and checks for and
 * plain-text sharing to apps named by package.
 */
package com.landalin.topblogers.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;

import com.landalin.topblogers.AnimatedButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class Utils {

    private static final String[] TITLES = {"ПРАВИЛЬНО!", "ОТЛИЧНО!", "СУПЕР!", "МОЛОДЕЦ!"};
    private static final String SHARE_TEXT = "Угадай блогера по фото в игре Top Blogers! "
            + "https://play.google.com/store/apps/details?id=com.landalin.topblogers";

    /* размытие фото: по строкам, затем по столбцам (radius 0 - без размытия) */
    public static Bitmap blur(Context context, Bitmap image, int radius) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        // Each pass averages along rows and writes the result transposed, so the second pass,
        // given width and height swapped, blurs the original columns and transposes back into
        // pixels; e.g. a 4x2 image becomes 2x4 in transposed, then 4x2 again.
        if (radius > 0) {
            int[] transposed = new int[pixels.length];
            blurRows(pixels, transposed, width, height, radius);
            blurRows(transposed, pixels, height, width, radius);
        }
        // A new ARGB_8888 bitmap is returned even when radius is 0 or less; image is only read.
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurred;
    }

    /* усредняет каждую строку in (w x h) по окну radius и пишет её столбцом в out (h x w) */
    private static void blurRows(int[] in, int[] out, int w, int h, int radius) {
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // The window is clipped at the row ends, so count varies: with radius 2, x = 0
                // averages indices 0..2 (3 pixels), while x = 5 in a wide row averages 3..7 (5
                // pixels).
                for (int i = Math.max(0, x - radius); i <= Math.min(w - 1, x + radius); i++) {
                    int color = in[y * w + i];
                    // The unsigned shift keeps an alpha of 0xFF at 255 instead of a negative
                    // value; the other channels are masked to 8 bits.
                    a += color >>> 24;
                    r += (color >> 16) & 0xFF;
                    g += (color >> 8) & 0xFF;
                    b += color & 0xFF;
                    count++;
                }
                // Each average is at most 255, so the packed channels never overlap; index x * h +
                // y puts row y, column x of the input at row x, column y of the h-wide output.
                out[x * h + y] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | b / count;
            }
        }
    }

    /**
     * Gives 0..count-1 in random order, each value once; a count of 0 or less gives an empty list.
     */
    public static List<Integer> getRandonIndexes(int count) {
        List<Integer> indexes = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            indexes.add(i);
        }
        Collections.shuffle(indexes, new Random());
        return indexes;
    }

    public static void showButtons(Button... buttons) {
        for (int i = 0; i < buttons.length; i++) {
            // AnimatedButton items get delays of i * 150 by position (0, 150, 300, ...); any other
            // button becomes visible at once.
            if (buttons[i] instanceof AnimatedButton) {
                ((AnimatedButton) buttons[i]).showDelay(i * 150);
            } else {
                buttons[i].setVisibility(View.VISIBLE);
            }
        }
    }

    public static String getTitle(Context context) {
        return TITLES[new Random().nextInt(TITLES.length)];
    }

    public static boolean isVKPresent(Context context) {
        return isAppPresent(context, "com.vkontakte.android");
    }

    public static boolean isWhatsAppPresent(Context context) {
        return isAppPresent(context, "com.whatsapp");
    }

    private static boolean isAppPresent(Context context, String packageName) {
        // getPackageInfo throws NameNotFoundException when no package of that name is installed,
        // which counts as absent.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void postToVK(Activity activity) {
        share(activity, "com.vkontakte.android");
    }

    public static void postToFacebook(Activity activity) {
        share(activity, "com.facebook.katana");
    }

    public static void postToWatsApp(Activity activity) {
        share(activity, "com.whatsapp");
    }

    /**
     * With setPackage only that app can take the intent; startActivity throws
     * ActivityNotFoundException if it is missing, and nothing here catches it.
     */
    private static void share(Activity activity, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, SHARE_TEXT);
        intent.setPackage(packageName);
        activity.startActivity(intent);
    }
}
