/*
 * Adds scale and view animations and a click sound to an AppCompat button. Each constructor keeps
 * the context for loading animations and sounds and turns off the system click sound, so PlaySound
 * gives the only click. The jump loop shares timer: jumping() builds and starts it, and each
 * finish calls jump(). That replays the animation and restarts the same timer, until stopJumping()
 * cancels it.
 */
package com.landalin.topblogers;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatButton;

import com.landalin.topblogers.soundutils.PlaySound;

public class AnimatedButton extends AppCompatButton {
    private CountDownTimer timer;
    Context ctx;

    public AnimatedButton(Context context) {
        super(context);
        ctx = context;
        setSoundEffectsEnabled(false);

    }

    public AnimatedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
        setSoundEffectsEnabled(false);
    }

    public AnimatedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ctx = context;
        setSoundEffectsEnabled(false);
    }

    /**
     * Waits time milliseconds, then grows both axes from 0 past 1.15 to 1 over 300 ms; visibility
     * is set right away, not after the delay.
     */
    public void showDelay(int time){
        AnimatorSet animation = new AnimatorSet();
        animation.setStartDelay(time);
        animation.playTogether(
                ObjectAnimator.ofFloat(this, "scaleX",0f,1.15f, 1f),
                ObjectAnimator.ofFloat(this, "scaleY", 0f,1.15f, 1f));
        animation.setDuration(300);
        animation.start();
        this.setVisibility(VISIBLE);
    }

    public void shake(){
        Animation shake;
        // startAnimation replaces any view animation still running, such as a jump.
        shake = AnimationUtils.loadAnimation(ctx, R.anim.shake);
        startAnimation(shake);
    }

    /**
     * Pops in from 0 past 1.3, then settles through 1.2 and 1.1 to 1 over 500 ms.
     */
    public void show(){
        AnimatorSet animation = new AnimatorSet();
        animation.playTogether(
                ObjectAnimator.ofFloat(this, "scaleX",0f,1.3f, 1.2f, 1.1f,1f),
                ObjectAnimator.ofFloat(this, "scaleY", 0f, 1.3f, 1.2f, 1.1f,1f));
        animation.setDuration(500);
        animation.start();
        this.setVisibility(VISIBLE);
    }

    /**
     * Visibility becomes GONE right after start() returns, not when the shrink to 0 ends.
     */
    public void hide(){
        AnimatorSet animation = new AnimatorSet();
        animation.playTogether(
                ObjectAnimator.ofFloat(this, "scaleX", 1f, 1.1f, 0.9f, 0f),
                ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.1f,0.9f, 0f));
        animation.setDuration(500);
        animation.start();
        this.setVisibility(GONE);
    }

    public void tap(){
        AnimatorSet animation = new AnimatorSet();
        animation.playTogether(
                ObjectAnimator.ofFloat(this, "scaleX", 1f, 1.2f, 1f),
                ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.2f, 1f));
        animation.setDuration(200);
        animation.start();
    }

    /**
     * timer must already exist, so jumping() has to run first; restarting it queues the next jump
     * 10 s later.
     */
    public void jump(){
        Animation jump;
        jump = AnimationUtils.loadAnimation(ctx, R.anim.jump);
        startAnimation(jump);
        timer.start();

    }

    // Jumps again every time the timer runs out, so the button keeps jumping until stopJumping()
    public void jumping() {
        // Ticks every 20 ms do nothing; only onFinish counts, so jumps come every 10000 ms.
        timer = new CountDownTimer(10000, 20) {
            @Override
            public void onTick(long millisUntilFinished) {

            }
            @Override
            public void onFinish() {
                try {
                    jump();
                } catch (Exception ex) {
                    Log.e("Error", "Error: " + ex.toString());
                }
            }
        };
        timer.start();
    }

    public void stopJumping()

     {
         // timer stays null until jumping() runs, so this check lets stopJumping() be called
         // first.
         if (timer != null) {
            timer.cancel();
        }
    }

    public void click(){
        tap();
        PlaySound.play(ctx, R.raw.click2, false);
    }

    public void click(int sound){
        tap();
        PlaySound.play(ctx, sound, false);
    }
}
