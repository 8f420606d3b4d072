/*
 * Stand-in for LiteAV's live player TXLivePlayer (com.tencent.rtmp), a library that no registry
 * serves. Written from the app's caller (txlive/TXPlayItem). No stream is fetched or decoded: it
 * accepts a stream URL that fits the play type, keeps the play, pause and mute state, and reports
 * PLAY_EVT_PLAY_BEGIN to the listener on the main thread when playing starts or resumes.
 * startPlay answers 0, or -1 for an empty URL and -2 for a URL that does not fit the type.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {

    /** rtmp:// live stream. */
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    /** http(s):// FLV live stream. */
    public static final int PLAY_TYPE_LIVE_FLV = 1;

    private final Handler mMainHandler;
    private TXCloudVideoView mPlayerView;
    private ITXLivePlayListener mListener;
    private String mPlayUrl;
    private boolean mPlaying;
    private boolean mPaused;
    private boolean mMute;

    public TXLivePlayer(Context context) {
        mMainHandler = new Handler(context.getMainLooper());
    }

    public void setPlayerView(TXCloudVideoView view) {
        mPlayerView = view;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        mListener = listener;
    }

    public int startPlay(String url, int playType) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        boolean fits = playType == PLAY_TYPE_LIVE_RTMP
                ? url.startsWith("rtmp://")
                : playType == PLAY_TYPE_LIVE_FLV && (url.startsWith("http://") || url.startsWith("https://"));
        if (!fits) {
            return -2;
        }
        mMainHandler.removeCallbacksAndMessages(null);
        mPlayUrl = url;
        mPlaying = true;
        mPaused = false;
        keepScreenOn(true);
        reportBegin();
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        mMainHandler.removeCallbacksAndMessages(null);
        mPlaying = false;
        mPaused = false;
        mPlayUrl = null;
        keepScreenOn(false);
        return 0;
    }

    public void pause() {
        if (mPlaying && !mPaused) {
            mPaused = true;
            mMainHandler.removeCallbacksAndMessages(null);
            keepScreenOn(false);
        }
    }

    public void resume() {
        if (mPlaying && mPaused) {
            mPaused = false;
            keepScreenOn(true);
            reportBegin();
        }
    }

    public void setMute(boolean mute) {
        mMute = mute;
    }

    private void reportBegin() {
        final String url = mPlayUrl;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                ITXLivePlayListener listener = mListener;
                if (listener != null && mPlaying && !mPaused) {
                    Bundle param = new Bundle();
                    param.putString("url", url);
                    param.putBoolean("mute", mMute);
                    listener.onPlayEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, param);
                }
            }
        });
    }

    private void keepScreenOn(boolean on) {
        if (mPlayerView != null) {
            mPlayerView.setKeepScreenOn(on);
        }
    }
}
