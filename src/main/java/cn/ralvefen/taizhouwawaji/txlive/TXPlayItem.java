/*
 * Drives one TXLivePlayer bound to a LiveVideoView and tracks the wanted URL plus three flags:
 * playing, paused by the caller, and destroyed. tryPlay stores the URL and starts playback only
 * when not paused. resumePlay starts a stopped stream again from that URL. Disconnect and end
 * events clear mPlaying, so the next tryPlay or resumePlay pulls the stream again. After
 * destroyPlay, tryPlay and resumePlay return without doing anything.
 */
package cn.ralvefen.taizhouwawaji.txlive;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.liteavsdk.widget.LiveVideoView;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;

/**
 * 拉流播放一路直播（房间的摄像头画面）。
 * tryPlay 会被定时反复调用：正在播放同一个地址时什么都不做，断开或结束后再调用就重新开始播放。
 */
public class TXPlayItem implements ITXLivePlayListener {
    protected final LiveVideoView mVideoView;
    /**
     * 第几路画面（1、2 是摄像头，0 是当前玩家）
     */
    protected final int mIndex;
    protected final TXLivePlayer mLivePlayer;

    private String mPlayUrl;
    private boolean mPlaying;
    private boolean mPaused;
    private boolean mDestroyed;

    public TXPlayItem(LiveVideoView videoView, int index) {
        mVideoView = videoView;
        mIndex = index;
        mLivePlayer = new TXLivePlayer(videoView.getContext());
        mLivePlayer.setPlayerView(videoView);
        mLivePlayer.setPlayListener(this);
    }

    /**
     * 尝试播放，可以重复调用。暂停时只记下地址，恢复时再播放。
     */
    public void tryPlay(String url) {
        if (mDestroyed || TextUtils.isEmpty(url)) {
            return;
        }
        // The same URL while playing is a no-op, which keeps the periodic calls cheap.
        if (mPlaying && url.equals(mPlayUrl)) {
            return;
        }
        // A different URL stops the running stream before the new one is stored.
        if (mPlaying) {
            mLivePlayer.stopPlay(true);
            mPlaying = false;
        }
        mPlayUrl = url;
        // While paused, only the URL is stored, and resumePlay starts it later.
        if (!mPaused) {
            startPlay();
        }
    }

    private void startPlay() {
        int playType = getPlayType(mPlayUrl);
        // An unsupported URL is logged and mPlaying stays false, so each later tryPlay with that
        // URL tries and logs again.
        if (playType < 0) {
            LogPlus.w("不支持的直播地址,index=" + mIndex + ",url=" + mPlayUrl);
            return;
        }
        int result = mLivePlayer.startPlay(mPlayUrl, playType);
        // startPlay returns 0 on success. Any other result leaves mPlaying false, so a later
        // tryPlay or resumePlay retries.
        mPlaying = result == 0;
        if (!mPlaying) {
            LogPlus.w("播放失败,index=" + mIndex + ",result=" + result + ",url=" + mPlayUrl);
        }
    }

    /**
     * rtmp 地址按 RTMP 播放，http(s) 地址按 FLV 播放
     */
    private static int getPlayType(String url) {
        if (url.startsWith("rtmp://")) {
            return TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return TXLivePlayer.PLAY_TYPE_LIVE_FLV;
        }
        return -1;
    }

    public void resumePlay() {
        mPaused = false;
        if (mDestroyed) {
            return;
        }
        // A paused stream that is still running is resumed in place. One that ended or never
        // started is started afresh from the stored URL.
        if (mPlaying) {
            mLivePlayer.resume();
        } else if (!TextUtils.isEmpty(mPlayUrl)) {
            startPlay();
        }
    }

    public void pausePlay() {
        mPaused = true;
        if (mPlaying) {
            mLivePlayer.pause();
        }
    }

    public void setMute(boolean mute) {
        mLivePlayer.setMute(mute);
    }

    public void destroyPlay() {
        mDestroyed = true;
        // The listener is detached before stopping, so no later event can change the flags of a
        // destroyed item.
        mLivePlayer.setPlayListener(null);
        mLivePlayer.stopPlay(true);
        mPlaying = false;
    }

    /**
     * 显示或隐藏这一路画面
     */
    public void showRoot(boolean show) {
        mVideoView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPlayEvent(int event, Bundle bundle) {
        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            LogPlus.i("开始播放,index=" + mIndex + ",url=" + mPlayUrl);
        } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT || event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            // 断开或结束后标记为未播放，下次 tryPlay 时重新拉流
            LogPlus.w("播放中断,index=" + mIndex + ",event=" + event);
            // Only these two events clear mPlaying. Other events leave it set, so tryPlay with the
            // same URL will not restart the stream.
            mPlaying = false;
        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {
        // 网络状态只在调试时有用，这里不处理
    }
}
