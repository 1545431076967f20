/*
 * A game letter tile: a text view that stores one character apart from the text it displays, keeps
 * flags for its state in the puzzle, and animates its own appearance and removal. init stores the
 * character and marks the tile empty. setChar, setRightLetter and setEmptyLetter then change the
 * shown text, the colour and the flags. The show and hide methods scale the view with property or
 * view animations and toggle clickability, and click plays a sound through PlaySound.
 */
package com.landalin.topblogers.data;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatTextView;

import com.landalin.topblogers.R;
import com.landalin.topblogers.soundutils.PlaySound;

/**
 * Класс для отбражения букв в игре
 */
public class Letter extends AppCompatTextView {
    /**
     * Position and two ids assigned by callers, exposed through the getters and setters below;
     * this class never reads them itself.
     */
    int index, id, clickId;
    private char sym;
    public int clickSound;
    /**
     * Callers read and write these flags directly. isEmpty is set by init, setEmptyLetter and both
     * setChar overloads, isRight only by setRightLetter, and isExtra only by init.
     */
    public boolean isExtra, isEmpty, isRight;
    Context ctx;

    public Letter(Context context) {
        super(context);
        ctx = context;
        setSoundEffectsEnabled(false);
        // Each constructor loads the typeface from assets again, so every tile creates its own
        // Typeface object.
        Typeface tf = Typeface.createFromAsset(ctx.getAssets(), "fonts/Roboto-Black.ttf");
        setTypeface(tf);
    }

    public Letter(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
        setSoundEffectsEnabled(false);
        Typeface tf = Typeface.createFromAsset(ctx.getAssets(), "fonts/Roboto-Black.ttf");
        setTypeface(tf);
    }

    public Letter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ctx = context;
        setSoundEffectsEnabled(false);
        Typeface tf = Typeface.createFromAsset(ctx.getAssets(), "fonts/Roboto-Black.ttf");
        setTypeface(tf);
    }

    /* функция начальной обработки */
    public void init(char ch, boolean extra) {
        // Stores the character without displaying it; the text stays as it was until a setChar or
        // setter call.
        sym = ch;
        isExtra = extra;
        //начальное состояние - пустая буква (пока нечего не вписали)
        isEmpty = true;
    }

    public void showLetter() {
        setVisibility(VISIBLE);
    }

    public void hideLetter() {
        setVisibility(INVISIBLE);
    }

    public void setRightLetter(String s) {
        setText(s);
        setTextColor(GameColor.RIGHT_LETTER_COLOR);
        // Changes only the text, the colour and isRight; isEmpty keeps its previous value.
        isRight=true;
    }

    public void setEmptyLetter() {
        // The placeholder "0" is drawn in the background colour, so the tile keeps the size of a
        // one-character box but shows no visible glyph. The view tag is also set to 100.
        setText("0");
        setTextColor(GameColor.EMPTY_BACK_COLOR);
        setBackgroundColor(GameColor.EMPTY_BACK_COLOR);
        setTag(100);
        isEmpty = true;
    }

    /*геттеры и сеттеры*/
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getClickID() {
        return clickId;
    }

    public void setClickID(int clickID) {
        this.clickId = clickID;
    }

    public int getID() {
        return id;
    }

    public void setID(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // Returns the stored character, which can differ from the displayed text, for example
        // after setRightLetter.
        return Character.toString(sym);
    }

    public void setChar(CharSequence text, int color) {
        // Only the first character is stored while the whole sequence is displayed; an empty
        // sequence makes charAt throw.
        sym = text.charAt(0);
        setTextColor(color);
        setText(text);
        isEmpty = false;
    }

    public void setChar(char sym) {
        // Unlike the other overload, this one leaves the text colour unchanged.
        this.sym = sym;
        setText(Character.toString(sym));
        isEmpty = false;
    }

    public char getChar() {
        return sym;
    }

    public void shake() {
        this.startAnimation(AnimationUtils.loadAnimation(ctx, R.anim.shake));
    }

    public void showDelay(int delayMls) {
        // Visibility and clickability change at once; only the scale from 0 through 0.8 to 1 over
        // 300 ms waits delayMls milliseconds.
        AnimatorSet set = new AnimatorSet();
        set.setStartDelay(delayMls);
        set.playTogether(
                ObjectAnimator.ofFloat(this, "scaleX", 0, 0.8f, 1),
                ObjectAnimator.ofFloat(this, "scaleY", 0, 0.8f, 1));
        set.setDuration(300);
        set.start();

        setVisibility(VISIBLE);
        setClickable(true);
    }

    public void show(){
        // Same as showDelay, with no start delay.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(this, "scaleX", 0, 0.8f, 1),
                ObjectAnimator.ofFloat(this, "scaleY", 0, 0.8f, 1));
        set.setDuration(300);
        set.start();

        setVisibility(VISIBLE);
        setClickable(true);
    }

    public void hideDelay(int delayMls) {
        // Shrinks to scale 0 after the delay but never changes visibility, so the view stays
        // VISIBLE and keeps its layout space; clicks are disabled at once.
        AnimatorSet set = new AnimatorSet();
        set.setStartDelay(delayMls);
        set.playTogether(
                ObjectAnimator.ofFloat(this, "scaleX", 1, 0.9f, 0),
                ObjectAnimator.ofFloat(this, "scaleY", 1, 0.9f, 0));
        set.setDuration(300);
        set.start();
        setClickable(false);
    }

    public void hide() {
        // Uses a view animation from R.anim.scale_out rather than property animators. Visibility
        // turns INVISIBLE only when it ends, while clicks are disabled at once.
        Animation scaleOut = AnimationUtils.loadAnimation(ctx, R.anim.scale_out);
        this.startAnimation(scaleOut);
        scaleOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        setClickable(false);
    }

    public void click() {
        // Non-looping play first stops any running instance of the same click, so quick taps
        // restart it.
        PlaySound.play(ctx, R.raw.click13, false);
    }
}
