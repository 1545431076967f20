/*
 * Wraps a SoundPool of up to four sounds on the music stream. add loads a raw resource under a
 * caller key, and play and playVoice fire it at the device's music volume ratio. playVoice returns
 * the stream id that stop, pause and resume take. Loading is asynchronous, so a sound played too
 * soon after add may stay silent. destroy releases the pool, and no other method may be called
 * after it. A second pool field, built by buildBeforeAPI21 or buildSoundPool, is separate from the
 * one the playing methods use.
 */
package com.landalin.topblogers.soundutils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import java.util.HashMap;

/**
 * Custom sound manager.
 */

public class SoundManager {
    private Context context;
    private SoundPool mSoundPool;
    /**
     * Maps each caller key to the sample id returned by SoundPool.load.
     */
    private HashMap<Integer, Integer> mSoundPoolMap;
    private AudioManager  mAudioManager;

    public SoundManager(Context ctx)
    {
        this.context = ctx;

        mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        mSoundPoolMap = new HashMap<Integer, Integer>();
        mAudioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void add(int key, int soundID) {
        // Loads with priority 1. Reusing a key replaces the mapping but does not unload the
        // earlier sample.
        mSoundPoolMap.put(key, mSoundPool.load(context, soundID, 1));
    }

    public void play(int key){
        float streamVolumeCurrent = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float streamVolumeMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // For example, index 10 of 15 gives about 0.67 for both channels.
        float volume 		 = streamVolumeCurrent / streamVolumeMax;

        // An unadded key unboxes null and throws; the remaining arguments mean priority 1, no loop
        // and normal rate.
        mSoundPool.play(
                mSoundPoolMap.get(key), volume, volume, 1, 0, 1.0f);
    }

    public int playVoice(int key){
        float streamVolumeCurrent = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float streamVolumeMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volume 		 = streamVolumeCurrent / streamVolumeMax;

        // Returns the stream id, or 0 when the pool could not play the sound.
        return mSoundPool.play(
                mSoundPoolMap.get(key), volume, volume, 1, 0, 1.0f);
    }

    public void stop(int streamId){
        mSoundPool.stop(streamId);
    }

    public void pause(int streamId){
        mSoundPool.pause(streamId);
    }

    public void pause(){
        //all streams will be paused
        mSoundPool.autoPause();
    }

    public void resume(int streamId){
        mSoundPool.resume(streamId);
    }

    public void resume(){
        mSoundPool.autoResume();
    }

    public void destroy(){
        // Both fields are nulled, so any later call fails with NullPointerException.
        mSoundPool.release();
        mSoundPool = null;
        mSoundPoolMap.clear();
        mSoundPoolMap = null;
    }


    /**************************************************************************************************************************************************/
    /**
     * Below is for support lower API (less than 21)
     */
    private SoundPool soundPool;
    AudioManager audioManager;
    private int soundID;
    boolean plays = false, loaded = false;
    float actVolume, maxVolume, volume;
    int counter;

    public void buildBeforeAPI21(){

        // Builds a ten-stream pool into soundPool and caches the music volume ratio. loaded
        // becomes true after the first load completes, whichever sample it was.
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Current volume Index of particular stream type.
        actVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Get the maximum volume index for a particular stream type.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Volumn (0 --> 1)
        volume = actVolume / maxVolume;
        counter = 0;

        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId,
                                       int status) {
                loaded = true;
            }
        });

    }

    private SoundPool buildSoundPool(){
        // From API 21 the builder is used, with game usage and up to 25 streams; below that the
        // legacy constructor path runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttrib = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setAudioAttributes(audioAttrib).setMaxStreams(25);

            soundPool = builder.build();
        } else {
            buildBeforeAPI21();
        }

        return soundPool;

    }
}
