/*
 * Tests of the helper classes: the static PlaySound player, the SoundPool-based SoundManager, the
 * slide animations, and the AnimatedButton and AnimatedImgButton views. Each test instance builds
 * its own bare activity, and time is moved on with idleFor so that sounds run out and delayed
 * animations fire. The animated views are subclassed to log each call to startAnimation, which
 * lets the number of logged animations show what reaches that method and how often jumping
 * repeats.
 */
package com.landalin.topblogers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.landalin.topblogers.soundutils.PlaySound;
import com.landalin.topblogers.soundutils.SoundManager;
import com.landalin.topblogers.utils.Animations;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class HelpersTest extends GameTestBase {

    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void playSoundPlaysStopsPausesAndMutes() {
        // PlaySound is static, so it is stopped and enabled first to start from a known state
        // whatever ran before.
        PlaySound.stop();
        PlaySound.enable();
        List<MediaPlayer> players = new ArrayList<>();
        // Logs every MediaPlayer Robolectric creates, in order of creation.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        PlaySound.play(activity, R.raw.win, true);
        PlaySound.play(activity, R.raw.click1);
        PlaySound.play(activity, R.raw.click1);
        PlaySound.play(activity, R.raw.click2, false);
        // Four play calls must create three players.
        assertEquals(3, players.size());
        idleFor(200);
        // The win sound, played with true, still plays after 200 ms although its registered length
        // is 100 ms, while the click sound has finished.
        assertTrue(PlaySound.isPlaying(R.raw.win));
        assertFalse(PlaySound.isPlaying(R.raw.click1));
        // played out: let go
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(2)).getState());

        PlaySound.pause();
        assertFalse(PlaySound.isPlaying(R.raw.win));
        PlaySound.resume();
        assertTrue(PlaySound.isPlaying(R.raw.win));

        PlaySound.mute();
        // Muting sets the volume of the playing sound to 0, and enabling sets it back to 1.
        assertEquals(0f, shadowOf(players.get(0)).getLeftVolume(), 0);
        PlaySound.enable();
        assertEquals(1f, shadowOf(players.get(0)).getLeftVolume(), 0);

        PlaySound.stop();
        assertFalse(PlaySound.isPlaying(R.raw.win));
    }

    @Test
    public void soundManagerPlaysFromItsPool() {
        SoundManager sounds = new SoundManager(activity);
        sounds.add(1, R.raw.win);
        sounds.play(1);
        // play and playVoice each start the sound once, and the pause, resume and stop calls must
        // not add playbacks, so the pool records two.
        int stream = sounds.playVoice(1);
        sounds.pause(stream);
        sounds.resume(stream);
        sounds.pause();
        sounds.resume();
        sounds.stop(stream);
        SoundPool pool = ReflectionHelpers.getField(sounds, "mSoundPool");
        assertEquals(2, shadowOf(pool).getResourcePlaybacks(R.raw.win).size());
    }

    @Test
    public void slidesLeaveTheirVisibility() {
        View view = new View(activity);
        Animations.slideToRight(view);
        // The right and left slides set their end visibility at once, while the bottom slides only
        // do so once their 400 ms have run.
        assertEquals(View.GONE, view.getVisibility());
        Animations.slideFromLeft(view);
        assertEquals(View.VISIBLE, view.getVisibility());
        Animations.slideToBottom(view);
        idleFor(400);
        assertEquals(View.INVISIBLE, view.getVisibility());
        Animations.slideFromBottom(view);
        idleFor(400);
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void animatedButtonsShowHideTapShakeAndKeepJumping() {
        final List<Animation> started = new ArrayList<>();
        // Logs each animation started on the button before passing it on.
        AnimatedButton button = new AnimatedButton(activity) {
            @Override
            public void startAnimation(Animation animation) {
                started.add(animation);
                super.startAnimation(animation);
            }
        };
        AnimatedImgButton image = new AnimatedImgButton(activity) {
            @Override
            public void startAnimation(Animation animation) {
                started.add(animation);
                super.startAnimation(animation);
            }
        };
        LinearLayout layout = new LinearLayout(activity);
        layout.addView(button);
        layout.addView(image);
        activity.setContentView(layout);

        button.hide();
        image.hide();
        assertEquals(View.GONE, image.getVisibility());
        button.show();
        image.show();
        button.tap();
        image.tap();
        button.shake();
        image.shake();
        idleFor(600);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(1f, button.getScaleX(), 0);
        // Of the hide, show, tap and shake calls on both views, only two reach startAnimation, and
        // after 600 ms both views are visible and the button is back at scale 1.
        assertEquals(2, started.size());

        // Jumping starts one animation per view about every 10 seconds: two after 10.1 s and four
        // after 20.2 s.
        button.jumping();
        image.jumping();
        idleFor(10100);
        assertEquals(4, started.size());
        idleFor(10100);
        assertEquals(6, started.size());
        // After stopJumping no more animations start, so 20.1 s later the count is still 6.
        button.stopJumping();
        image.stopJumping();
        idleFor(20100);
        assertEquals(6, started.size());
    }
}
