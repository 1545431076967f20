/*
 * A static sound player that keeps MediaPlayer instances in a synchronized map keyed by a raw
 * resource id written as a decimal string or by a file path, so a sound can later be stopped,
 * paused, resumed or revolumed by that key. The play overloads register a player, apply the shared
 * mute flag and start it; completion listeners restart looping players or remove and release
 * finished ones. Volume changes, muting, pausing and the timer fade walk a snapshot of the map
 * keys. speak plays outside the map, and fadeIn and fadeOut work on a player passed in.
 * getDeviceVolume relies on the context saved by a resource play call.
 */
package com.landalin.topblogers.soundutils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Simple player. We can play sounds, add and remove in hash map.
 * We can fadein and fadeout;
 */

public final class PlaySound {

    /**
     * The float bounds are MediaPlayer volume limits; the int bounds are the 0 to 100 scale that
     * fade steps through.
     */
    private static final float FLOAT_VOLUME_MAX = 1;
    private static final float FLOAT_VOLUME_MIN = 0;

    private static final int INT_VOLUME_MAX = 100;
    private static final int INT_VOLUME_MIN = 0;

    /**
     * Current step on the 0 to 100 scale, shared by fade and updateVolume and changed from the
     * timer thread.
     */
    private static int iVolume;

    private static Map<String, MediaPlayer> mpMap = Collections.synchronizedMap(new HashMap<String, MediaPlayer>());
    private static final int maxVolume = 90;
    private static int currentVol = maxVolume;

    /**
     * Set by the two resource play methods and read by getDeviceVolume, which fails if neither has
     * been called.
     */
    static Context context = null;

    /**
     * Read whenever a player is started or resumed, so new players follow the mute state without a
     * separate call.
     */
    static boolean isMute = false;


    public static void play(Context ctx, int rawID, boolean looping) {
        // Stops and releases any player under the same key first, so calling again restarts the
        // sound rather than layering it.
        stop(rawID);
        context = ctx;
        final MediaPlayer mp = MediaPlayer.create(ctx, rawID);

        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                // A looping player restarts from the completion listener rather than through
                // setLooping, and stays in the map until it is stopped.
                if (looping) {
                    mp.start();
                } else {
                    /*remove media*/
                    mpMap.remove(Integer.toString(rawID));
                    mp.release();
                }
            }
        });
        mpMap.put(Integer.toString(rawID), mp);

        if (isMute) {
            mp.setVolume(0, 0);
        } else {
            mp.setVolume(100, 100);
        }
        mp.start();
    }

    /**
     * Does nothing while a player for this id is still in the map, so an unfinished sound is
     * neither restarted nor doubled.
     */
    public static void play(Context ctx, int rawID) {

        /*check if already in mediaplayer list*/
        MediaPlayer m = mpMap.get(Integer.toString(rawID));

        if (m == null) {
            context = ctx;
            final MediaPlayer mp = MediaPlayer.create(ctx, rawID);

            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {

                    /*remove media*/
                    mpMap.remove(Integer.toString(rawID));
                    mp.release();
                }

            });
            mpMap.put(Integer.toString(rawID), mp);

            if (isMute) {
                mp.setVolume(0, 0);
            } else {
                mp.setVolume(100, 100);
            }

            mp.start();
        }
    }

    public static void setVolume(float volume) {
        // Copies the keys first so that a completion listener removing an entry does not disturb
        // the loop; errors from a released player are swallowed.
        Object[] keys = mpMap.keySet().toArray();
        for (Object key : keys) {
            MediaPlayer mp = mpMap.get(key);

            if (mp != null)
                try {
                    mp.setVolume(volume, volume);
                } catch (Exception e) {}
        }
    }

    /**
     * Prepares synchronously before starting. If setDataSource or prepare throws, the error is
     * printed and the player is not put in the map.
     */
    public static void play(final String path, final boolean looping) {

        if (path == null) return;
        stop(path);
        MediaPlayer mp;
        try {
            mp = new MediaPlayer();
            mp.setDataSource(path);
                        /*looping*/
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    if (looping) {
                        mp.start();
                    } else {
                        mpMap.remove(path);
                        mp.stop();
                        mp.release();
                    }
                }
            });

            mp.prepare();
            mpMap.put(path, mp);
            if (isMute) {
                mp.setVolume(0, 0);
            } else {
                mp.setVolume(100, 100);
            }
            mp.start();
        } catch (IllegalArgumentException e) {

            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fade in\out stuff
     */

    public static void fade(final int millsDelay) {
        try {
            // A positive millsDelay starts at step 100 (volume 1) and counts down to 0; zero or a
            // negative value jumps straight to step 0, which is silence.
            if(millsDelay > 0){
                iVolume = INT_VOLUME_MAX;
            }else{
                iVolume=INT_VOLUME_MIN;
            }
            updateVolume(0);
            if(millsDelay>0){

                // Daemon timer, so it does not keep the process alive; the task cancels its own
                // timer once step 0 is reached.
                final Timer timer = new Timer(true);
                final TimerTask timertask = new TimerTask() {

                    @Override
                    public void run() {
                        updateVolume(-1);

                        if (iVolume == INT_VOLUME_MIN) {
                            timer.cancel();
                            timer.purge();
                        }
                    }
                };

                // calculating delay for timer task
                int delay = (millsDelay / 100);
                // The fade takes 100 ticks, so the period is a hundredth of the delay and at least
                // 1 ms; for example, 2000 ms gives a 20 ms period and a fade of about 2 s.
                if (delay == 0)
                    delay = 1;

                timer.schedule(timertask, delay, delay);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void updateVolume(int change) {
        // increment or decrement depending on type of fade
        iVolume = iVolume + change;

        // ensure iVolume within boundaries
        if (iVolume < INT_VOLUME_MIN)
            iVolume = INT_VOLUME_MIN;
        else if (iVolume > INT_VOLUME_MAX)
            iVolume = INT_VOLUME_MAX;

        // Maps the linear step onto a log curve. Step 50 gives 1 - ln 50 / ln 100 ≈ 0.15, and step
        // 0 gives 1 - 1 = 0. Step 100 gives ln 0 = -infinity, so the result clamps to 1.
        float fLogVolume = (float) Math.log(INT_VOLUME_MAX - iVolume) / (float) Math.log(INT_VOLUME_MAX);

        // set float volume
        float fVolume = FLOAT_VOLUME_MAX - fLogVolume;

        if (fVolume < FLOAT_VOLUME_MIN)
            fVolume = FLOAT_VOLUME_MIN;
        else if (fVolume > FLOAT_VOLUME_MAX)
            fVolume = FLOAT_VOLUME_MAX;

        setVolume(fVolume);
    }

    /**
     * Creates a player that never enters the map, so stop, mute, pause and fade do not reach it;
     * it also ignores the mute flag.
     */
    public static void speak(Context ctx, int rawID, boolean looping) {
        final MediaPlayer mp = MediaPlayer.create(ctx, rawID);

        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                if (looping) {
                    mp.start();
                }
				/*do not remove from hash map*/
                else {
                    mp.stop();
                    mp.release();
                }
            }
        });

        mp.setVolume(90, 90);
        mp.start();
    }

    /**
     * Stops and releases every registered player, then empties the map.
     */
    public static void stop() {
        MediaPlayer mp;
        for (Object key : mpMap.keySet().toArray()) {

            mp = mpMap.get(key);

            if (mp != null) {
                mp.stop();
                mp.release();
            }
        }

        mpMap.clear();
    }

    public static void stop(String path) {
        MediaPlayer mp = mpMap.get(path);

        if (mp != null) {
            mp.stop();
            mp.release();
        }
        mpMap.remove(path);
    }

    public static void stop(int rawID) {
        MediaPlayer mp = mpMap.get(Integer.toString(rawID));

        if (mp != null) {
            mp.stop();
            mp.release();
        }
        mpMap.remove(Integer.toString(rawID));
    }

    /**
     * Returns false both for an unknown id and for a registered player that is paused or finished.
     */
    public static boolean isPlaying(int resId) {
        MediaPlayer mp = mpMap.get(Integer.toString(resId));

        if (mp != null && mp.isPlaying()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Silences existing players now and, through the flag, those started later by play.
     */
    public static void mute() {
        isMute = true;
        setVolume(0);
    }

    public static void enable() {
        isMute = false;
        setVolume(1);
    }

    /*pause/resume stuff - support one at a time*/

    static MediaPlayer pausedMp;

    /**
     * Silences all players, then pauses each one that is playing. pausedMp keeps only the last one
     * paused in map order, so resume restarts just that one.
     */
    public static void pause() {
        try {
            setVolume(0);
            Object[] keys = mpMap.keySet().toArray();
            for (Object key : keys) {
                MediaPlayer mp = mpMap.get(key);

                if (mp.isPlaying()) {
                    pausedMp = mp;
                    mp.pause();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void pause(String str) {
        if (str == null) return;

        MediaPlayer mp = mpMap.get(str);

        if(mp != null){
            mp.pause();
        }
    }

    public static void resume(){
        try{
            if(isMute){
                setVolume(0);
            }else{
                setVolume(1);
            }
            // Throws if pause found nothing playing; the exception is printed and swallowed.
            pausedMp.start();
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    public static void resume(String str){
        if(str == null) return;

        // Restores the volume of all registered players, not only the one named.
        if(isMute){
            setVolume(0);
        }else{
            setVolume(1);
        }

        MediaPlayer mp = mpMap.get(str);
        if(mp != null){
            mp.start();
        }

    }

    /*fade in and fade out*/
    public static void fadeIn(final MediaPlayer _player , final int duration) {
        // The Handler binds to the calling thread's looper, so this must be called from a thread
        // that has one, such as the main thread.
        final float deviceVolume = getDeviceVolume();
        final Handler h = new Handler();
        h.postDelayed(new Runnable() {
            private float time = 0.0f;
            private float volume = 0.0f;

            public void run() {
                if (!_player.isPlaying()) {
                    _player.start();
                }
                time += 100;

                // Volume rises linearly in 100 ms steps up to the device music level; for example,
                // duration 1000 and level 0.5 give 10 ticks of 0.05, ending at 0.5.
                volume = deviceVolume * time / duration;
                _player.setVolume(volume, volume);

                if (time < duration) {
                    h.postDelayed(this, 100);
                }
            }
        }, 100);
    }

    public static void fadeOut(final MediaPlayer _player , final int duration) {
        final float deviceVolume = getDeviceVolume();
        final Handler h = new Handler();
        h.postDelayed(new Runnable() {
            private float time = duration;
            private float volume = 0.0f;

            public void run() {
                if (!_player.isPlaying()) {
                    _player.start();
                }
                time -= 100;

                // Volume falls linearly from the device level to 0 in 100 ms steps; once time
                // reaches 0, the player is stopped and released.
                volume = deviceVolume * time / duration;
                _player.setVolume(volume, volume);

                if (time > 0.0f) {
                    h.postDelayed(this, 100);
                } else {
                    _player.stop();
                    _player.release();
                }
            }
        }, 100);
    }

    /**
     * Ratio of the current to the maximum music stream index, from 0 to 1; for example, index 5 of
     * 15 gives about 0.33.
     */
    public static float getDeviceVolume() {

        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        float currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        return currentVolume / maxVolume;
    }
}
