/*
 * Pushes the player's microphone, and the camera picture unless built for pure audio, to a
 * live-stream URL through one TXLivePusher that is built once and reused for every push. tryPush,
 * tryStopPush, pausePush and resumePush keep mPushing, mPushUrl and mPaused in step with the
 * pusher, and the SDK's push listener clears mPushing when the network drops. After destroyPush
 * the object ignores any further tryPush.
 */
package cn.ralvefen.taizhouwawaji.txlive;

import android.os.Bundle;
import android.text.TextUtils;

import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.liteavsdk.widget.LiveVideoView;

import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;

/**
 * 玩家游戏时推流（默认只推声音），让房间里的其他人听到玩家。
 */
public class TXPushItem implements ITXLivePushListener {
    private final LiveVideoView mVideoView;
    /**
     * 只推声音，不开摄像头
     */
    private final boolean mPureAudio;
    /**
     * The pure-audio choice is fixed in the config at construction, so it cannot change from one
     * push to the next.
     */
    private final TXLivePusher mLivePusher;

    private String mPushUrl;
    private boolean mPushing;
    private boolean mPaused;
    private boolean mDestroyed;

    public TXPushItem(LiveVideoView videoView, boolean pureAudio) {
        mVideoView = videoView;
        mPureAudio = pureAudio;

        TXLivePushConfig config = new TXLivePushConfig();
        config.enablePureAudioPush(pureAudio);
        mLivePusher = new TXLivePusher(videoView.getContext());
        mLivePusher.setConfig(config);
        mLivePusher.setPushListener(this);
    }

    /**
     * 开始推流，已经在推同一个地址时什么都不做
     */
    public void tryPush(String url) {
        if (mDestroyed || TextUtils.isEmpty(url)) {
            return;
        }
        // Only an active push to the same URL is skipped; once a disconnect has cleared mPushing,
        // the same URL is pushed again.
        if (mPushing && url.equals(mPushUrl)) {
            return;
        }
        // Ends any earlier push, with its camera preview, before the new URL takes over.
        tryStopPush();

        mPushUrl = url;
        if (!mPureAudio) {
            mLivePusher.startCameraPreview(mVideoView);
        }
        int result = mLivePusher.startPusher(url);
        // startPusher returns 0 on success; any other code leaves mPushing false and is logged.
        mPushing = result == 0;
        // A push that starts while mPaused is set is paused at once, so it stays silent until
        // resumePush.
        if (!mPushing) {
            LogPlus.w("推流失败,result=" + result + ",url=" + url);
        } else if (mPaused) {
            // 电话中开始的推流先保持暂停
            mLivePusher.pausePusher();
        }
    }

    public void tryStopPush() {
        if (mPushing) {
            mLivePusher.stopPusher();
            if (!mPureAudio) {
                mLivePusher.stopCameraPreview(true);
            }
        }
        mPushing = false;
        mPushUrl = null;
    }

    public void pausePush() {
        // Remembered even when nothing is pushing, so a push that tryPush starts later begins
        // paused.
        mPaused = true;
        if (mPushing) {
            mLivePusher.pausePusher();
        }
    }

    public void resumePush() {
        mPaused = false;
        if (mPushing) {
            mLivePusher.resumePusher();
        }
    }

    public void destroyPush() {
        tryStopPush();
        // Detached so that no later SDK event changes the state of this finished item.
        mLivePusher.setPushListener(null);
        mDestroyed = true;
    }

    /**
     * 显示或隐藏推流画面，玩家小窗随它一起显示和隐藏
     */
    public void showRoot(boolean show) {
        mVideoView.showRoot(show);
    }

    @Override
    public void onPushEvent(int event, Bundle bundle) {
        if (event == TXLiveConstants.PUSH_EVT_PUSH_BEGIN) {
            LogPlus.i("开始推流,url=" + mPushUrl);
        } else if (event == TXLiveConstants.PUSH_ERR_NET_DISCONNECT) {
            LogPlus.w("推流断开,url=" + mPushUrl);
            // Marks the push as ended, so the next tryPush is not skipped by the same-URL check.
            mPushing = false;
        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {
        // 网络状态只在调试时有用，这里不处理
    }
}
