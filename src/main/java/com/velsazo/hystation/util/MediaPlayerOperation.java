/*
 * Wraps one shared MediaPlayer, kept in a static field, so any caller can load a local audio file,
 * start, pause and stop it, and read its position and duration. init must run first: it creates
 * the player or resets the existing one, then sets the data source and prepares it synchronously.
 * While the field is null, play, pause and stop do nothing and the getters return 0 or false. A
 * failed init or a call to release nulls the field, so the next init builds a fresh player.
 */
package com.velsazo.hystation.util;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * MediaPlayerOperation
 *
 */
public class MediaPlayerOperation {
    private static final String TAG = "MediaPlayerOperation";
    /**
     * Shared by every static method; null means no player is loaded.
     */
    private static MediaPlayer mPlayer;

    /**
     * 初始化播放器
     * @param filePath 文件路径
     */

    public static void init(String filePath) {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Resetting on error returns the player to its idle state, so a later init can
                    // set a new data source on it.
                    mPlayer.reset();
                    return false;
                }
            });
        } else {
            mPlayer.reset();
        }
        try {
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setDataSource(filePath);
            mPlayer.prepare();
        } catch (Exception e) {
            // Releasing here leaves the field null, so play, pause and the getters do nothing
            // until an init succeeds.
            release();
            e.printStackTrace();
        }
    }

    /**
     * 释放播放器
     */
    public static void release() {
        if (mPlayer != null) {
            mPlayer.setOnCompletionListener(null);
            mPlayer.release();
            mPlayer = null;
        }
    }

    public static void play() {
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    public static void pause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    public static void stop() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
        }
    }

    public static int getCurrent() {
        // A paused player reports its paused position here.
        return mPlayer != null ? mPlayer.getCurrentPosition() : 0;
    }

    public static int getTotal() {
        return mPlayer != null ? mPlayer.getDuration() : 0;
    }

    public static boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    public static MediaPlayer getPlayer() {
        return mPlayer;
    }
}
