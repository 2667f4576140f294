/*
 * Plays short feedback sounds through one shared SoundPool that uses notification audio and allows
 * up to four streams at once. The instance is created on the first getInstance call, and later
 * calls return it unchanged. Each play method loads its raw sample again and starts playback in
 * the load listener, because loading runs asynchronously and a sample cannot play before it is
 * decoded.
 */
package com.veldanix.youth.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.veldanix.youth.R;

import java.util.HashMap;

public class TipVoicePlay {
    /**
     * Later getInstance calls ignore their context argument.
     */
    private static TipVoicePlay sTipVoicePlay;
    private Context context;
    private HashMap<Integer,Integer> soundMap;

    public static TipVoicePlay getInstance(Context context) {
        if (sTipVoicePlay == null) {
            sTipVoicePlay = new TipVoicePlay(context);
        }
        return sTipVoicePlay;
    }

    private SoundPool soundPool;
    public TipVoicePlay(Context context) {
        // The application context is kept so this static instance does not hold an activity.
        this.context = context.getApplicationContext();
        AudioAttributes attrs = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
        soundPool = new SoundPool.Builder()
                .setAudioAttributes(attrs)
                .setMaxStreams(4)
                .build();
    }

    // 播放良好音
    public void playGoogJob() {
        // play uses full left and right volume, priority 0, loop 0 so it plays once, and normal
        // rate 1.0.
        soundPool.load(context, R.raw.meten_youth_good_job, 1);
        // The pool has one load listener, so each call replaces the previous one. It plays the
        // sample that finished loading, so overlapping calls each play their own sound.
        soundPool.setOnLoadCompleteListener((sp, sampleId, status) ->
                soundPool.play(sampleId, 1.0f, 1.0f, 0, 0, 1.0f));
    }

    //再试一次
    public void playTryAgin() {
        // Same load-then-play pattern as playGoogJob, with the try-again sample.
        soundPool.load(context, R.raw.meten_youth_try_again, 1);
        soundPool.setOnLoadCompleteListener((sp, sampleId, status) ->
                soundPool.play(sampleId, 1.0f, 1.0f, 0, 0, 1.0f));
    }

    // 句间休息
    public void playTipAudio() {
        // Same pattern, with the next-exercise sample.
        soundPool.load(context, R.raw.meten_youth_next_exercise, 1);
        soundPool.setOnLoadCompleteListener((sp, sampleId, status) ->
                soundPool.play(sampleId, 1.0f, 1.0f, 0, 0, 1.0f));
    }

    // 播放完成
    public void playCompleteAudio() {
        // Same pattern, with the exercise-complete sample.
        soundPool.load(context, R.raw.meten_youth_complete_exercise, 1);
        soundPool.setOnLoadCompleteListener((sp, sampleId, status) ->
                soundPool.play(sampleId, 1.0f, 1.0f, 0, 0, 1.0f));
    }
}
