/*
 * Static helpers that slide a view in or out by its own width or height over 300 ms with a
 * TranslateAnimation, and set the visibility the view should end with.
 */
package com.landalin.topblogers.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class Animations {

    /**
     * Length in milliseconds shared by every slide.
     */
    public static final int duration = 300;

    /**
     * Offsets use the view's current size in pixels, so a view that has not been laid out has
     * width 0 and does not visibly move. GONE is set right after the start, and
     * setFillAfter(false) keeps the view from staying at the end offset.
     */
    public static void slideToRight(View view) {
        TranslateAnimation animation = new TranslateAnimation(0, view.getWidth(), 0, 0);
        animation.setDuration(duration);
        animation.setFillAfter(false);
        view.startAnimation(animation);
        view.setVisibility(View.GONE);
    }

    /**
     * Starts one full width to the right and moves into place; the view becomes VISIBLE at once.
     */
    public static void slideFromRight(View view) {
        TranslateAnimation animation = new TranslateAnimation(view.getWidth(), 0, 0, 0);
        animation.setDuration(duration);
        animation.setFillAfter(false);
        view.startAnimation(animation);
        view.setVisibility(View.VISIBLE);
    }

    public static void slideToLeft(View view) {
        TranslateAnimation animation = new TranslateAnimation(0, -view.getWidth(), 0, 0);
        animation.setDuration(duration);
        animation.setFillAfter(false);
        view.startAnimation(animation);
        view.setVisibility(View.GONE);
    }

    public static void slideFromLeft(View view) {
        TranslateAnimation animation = new TranslateAnimation(-view.getWidth(), 0, 0, 0);
        animation.setDuration(duration);
        animation.setFillAfter(false);
        view.startAnimation(animation);
        view.setVisibility(View.VISIBLE);
    }


    /**
     * Unlike the side slides, INVISIBLE is set only in onAnimationEnd, so the view stays shown
     * during the motion and keeps its layout space afterwards.
     */
    public static void slideToBottom(final View view) {
        TranslateAnimation animation = new TranslateAnimation(0,
                0, 0, view.getHeight());
        animation.setDuration(duration);
        animation.setFillAfter(false);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.INVISIBLE);
            }
        });


        view.startAnimation(animation);
    }


    /**
     * VISIBLE is set only when the animation ends, so the view keeps its earlier visibility while
     * it moves.
     */
    public static void slideFromBottom(final View view) {
        TranslateAnimation animation = new TranslateAnimation(0,
                0, view.getHeight(), 0);
        animation.setDuration(duration);
        animation.setFillAfter(false);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }
        });


        view.startAnimation(animation);
    }


    /**
     * Moves up by its own height and, like the side slides, becomes GONE right after the animation
     * starts.
     */
    public static void slideToTop(View view) {
        TranslateAnimation animation = new TranslateAnimation(0,
                0, 0, -view.getHeight());
        animation.setDuration(duration);
        animation.setFillAfter(false);
        view.startAnimation(animation);
        view.setVisibility(View.GONE);
    }


}
