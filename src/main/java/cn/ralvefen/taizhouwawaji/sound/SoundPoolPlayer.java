/*
 * Plays short raw-resource sounds through one SoundPool, keyed by resource id. Sound ids are
 * cached so each resource is loaded once, and the latest stream id per resource is kept so stop
 * can end it. play also loads on demand, but SoundPool loads asynchronously, so loading ahead lets
 * the first play be heard.
 */
package cn.ralvefen.taizhouwawaji.sound;

import android.content.Context;
import android.media.SoundPool;
import android.support.annotation.RawRes;
import android.util.SparseIntArray;

/**
 * 播放短音效（R.raw 里的声音）。先 load 预先加载，play 时按资源 id 播放，stop 停止这个资源正在播放的声音。
 */
public class SoundPoolPlayer {

    private final SoundPool mSoundPool;
    /**
     * 资源 id -> SoundPool 的声音 id
     */
    private final SparseIntArray mSoundIds = new SparseIntArray();
    /**
     * 资源 id -> 最近一次播放的流 id
     */
    private final SparseIntArray mStreamIds = new SparseIntArray();

    /**
     * @param maxStreams 同时播放的最大数量
     * @param streamType 音频流类型，见 {@link android.media.AudioManager}
     */
    @SuppressWarnings("deprecation")
    public SoundPoolPlayer(int maxStreams, int streamType) {
        mSoundPool = new SoundPool(maxStreams, streamType, 0);
    }

    public void load(Context context, @RawRes int[] rawIds) {
        for (int rawId : rawIds) {
            load(context, rawId);
        }
    }

    private int load(Context context, @RawRes int rawId) {
        int soundId = mSoundIds.get(rawId);
        // 0 is SparseIntArray's default for a missing key, so here it means not loaded yet.
        if (soundId == 0) {
            soundId = mSoundPool.load(context, rawId, 1);
            mSoundIds.put(rawId, soundId);
        }
        return soundId;
    }

    public void play(Context context, @RawRes int rawId) {
        int soundId = load(context, rawId);
        int streamId = mSoundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        // play returns 0 when no stream starts, and in that case the previous stream id for this
        // resource is kept.
        if (streamId != 0) {
            mStreamIds.put(rawId, streamId);
        }
    }

    public void stop(@RawRes int rawId) {
        // Only the most recent stream per resource is tracked, so an earlier overlapping play of
        // the same sound cannot be stopped here.
        int streamId = mStreamIds.get(rawId);
        if (streamId != 0) {
            mSoundPool.stop(streamId);
            mStreamIds.delete(rawId);
        }
    }

    /**
     * Both maps are cleared after the pool is released, and the pool itself is not recreated.
     */
    public void release() {
        mSoundPool.release();
        mSoundIds.clear();
        mStreamIds.clear();
    }
}
