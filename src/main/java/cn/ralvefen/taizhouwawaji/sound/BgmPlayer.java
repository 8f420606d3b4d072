/*
 * Plays looping background music from a URL with MediaPlayer, prepared asynchronously. mPaused
 * holds the caller's wish separately from the player, so a pause made before preparation finishes
 * is applied in onPrepared instead of being lost. play, onError and release all go through
 * releasePlayer, which drops the current player, its listeners and the prepared flag.
 */
package cn.ralvefen.taizhouwawaji.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import cn.ralvefen.commonlibrary.utils.LogPlus;

/**
 * 房间背景音乐：循环播放一个网络音乐地址，可暂停和恢复。
 */
public class BgmPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    private final Context mContext;
    private MediaPlayer mMediaPlayer;
    private boolean mPrepared;
    /**
     * 外部要求暂停（游戏中、页面不可见、来电）
     */
    private boolean mPaused;

    public BgmPlayer(Context context) {
        // Keeps the application context rather than the caller's, so the player holds no Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * 播放音乐，地址为空时不播放
     */
    public void play(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Any previous track is released first, so at most one player exists. mPaused is kept, so
        // a paused player stays silent after a track switch.
        releasePlayer();

        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setLooping(true);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            mediaPlayer.setDataSource(mContext, Uri.parse(url));
            mediaPlayer.prepareAsync();
            // The field is set only after setDataSource and prepareAsync succeed. On failure the
            // new player is released and mMediaPlayer stays null.
            mMediaPlayer = mediaPlayer;
        } catch (Exception e) {
            LogPlus.e("背景音乐加载失败,url=" + url, e);
            mediaPlayer.release();
        }
    }

    public void pause() {
        mPaused = true;
        // The player is touched only once prepared. Before that, mPaused alone carries the state
        // to onPrepared.
        if (mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public void resume() {
        mPaused = false;
        if (mMediaPlayer != null && mPrepared && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
    }

    public void release() {
        releasePlayer();
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.setOnPreparedListener(null);
            mMediaPlayer.setOnErrorListener(null);
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPrepared = true;
        if (!mPaused) {
            mp.start();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogPlus.w("背景音乐播放出错,what=" + what + ",extra=" + extra);
        // Returning true marks the error as handled. The player is released, so the music stays
        // off until play is called again.
        releasePlayer();
        return true;
    }
}
