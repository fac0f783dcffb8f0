/*
 * Plays a sound from the app's assets on a shared, static MediaPlayer, reached through a lazily
 * created singleton. Each playerMusic call cancels the previous background task and starts a new
 * one. That task stops and resets the player, loads the asset, prepares it and starts it, with
 * optional looping. destoryPlayer releases the player. getMediaPlayer recreates it on next use, so
 * playback can start again afterward.
 */
package com.brividor.guojiang.util;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;

import com.brividor.guojiang.BeeApplication;

public class MediaPlayerUtils {

    private static final String TAG = "MediaPlayerUtils";
    private static MediaPlayer mediaPlayer;
    private static MediaPlayerUtils mediaPlayerUtils;
    private PlayerMediaAsync playerMediaAsync = null;
    private boolean isLooping = true;

    public static MediaPlayerUtils getInstance() {
        // Double-checked locking ensures that only the first caller creates the instance and its
        // MediaPlayer.
        if (mediaPlayerUtils == null) {
            synchronized (MediaPlayerUtils.class) {
                if (mediaPlayerUtils == null) {
                    mediaPlayerUtils = new MediaPlayerUtils();
                    mediaPlayer = new MediaPlayer();
                }
            }
        }
        return mediaPlayerUtils;
    }

    public MediaPlayer getMediaPlayer() {
        if (mediaPlayer == null)
            mediaPlayer = new MediaPlayer();
        return mediaPlayer;
    }

    /**
     * isLooping is stored on the instance and read by the background task when it prepares the
     * player.
     */
    public synchronized void playerMusic(String assets, boolean isLooping) {
        this.isLooping = isLooping;
        if (playerMediaAsync != null) {
            //把该任务置于已取消状态。
            playerMediaAsync.cancel(true);
            playerMediaAsync = null;
        }
        playerMediaAsync = new PlayerMediaAsync();
        playerMediaAsync.execute(assets);
    }

    class PlayerMediaAsync extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... assets) {
            try {
                MediaPlayer mediaPlayer = MediaPlayerUtils.this.getMediaPlayer();
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                // 重新设置数据源前必须回到空闲状态
                mediaPlayer.reset();
                AssetFileDescriptor afd = BeeApplication.getContext().getAssets().openFd(assets[0]);
                try {
                    mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                } finally {
                    // The descriptor is closed whether or not setDataSource succeeds.
                    afd.close();
                }

                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // prepare blocks until the source is ready, which is why this runs off the main
                // thread.
                mediaPlayer.prepare();
                mediaPlayer.setLooping(isLooping);
                mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Nulling mediaPlayer makes getMediaPlayer build a fresh one for the next playback.
     */
    public void destoryPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (playerMediaAsync != null) {
            playerMediaAsync.cancel(true);
            playerMediaAsync = null;
        }
    }
}
