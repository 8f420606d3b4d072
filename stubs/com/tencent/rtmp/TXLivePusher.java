/*
 * Stand-in for LiteAV's live pusher TXLivePusher (com.tencent.rtmp), a library that no registry
 * serves. Written from the app's caller (txlive/TXPushItem). No camera or microphone is opened and
 * nothing is sent: it accepts an rtmp:// push URL, keeps the push, pause and preview state, and
 * reports PUSH_EVT_PUSH_BEGIN to the listener on the main thread when pushing starts or resumes.
 * startPusher answers 0, or -1 for an empty or non-rtmp URL.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {

    private final Handler mMainHandler;
    private TXLivePushConfig mConfig = new TXLivePushConfig();
    private ITXLivePushListener mListener;
    private TXCloudVideoView mPreviewView;
    private String mPushUrl;
    private boolean mPushing;
    private boolean mPaused;

    public TXLivePusher(Context context) {
        mMainHandler = new Handler(context.getMainLooper());
    }

    public void setConfig(TXLivePushConfig config) {
        mConfig = config;
    }

    public void setPushListener(ITXLivePushListener listener) {
        mListener = listener;
    }

    public void startCameraPreview(TXCloudVideoView view) {
        mPreviewView = view;
        view.setKeepScreenOn(true);
    }

    public void stopCameraPreview(boolean clearLastFrame) {
        if (mPreviewView != null) {
            mPreviewView.setKeepScreenOn(false);
            mPreviewView = null;
        }
    }

    public int startPusher(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("rtmp://")) {
            return -1;
        }
        mMainHandler.removeCallbacksAndMessages(null);
        mPushUrl = url;
        mPushing = true;
        mPaused = false;
        reportBegin();
        return 0;
    }

    public void stopPusher() {
        mMainHandler.removeCallbacksAndMessages(null);
        mPushing = false;
        mPaused = false;
        mPushUrl = null;
    }

    public void pausePusher() {
        if (mPushing) {
            mPaused = true;
            mMainHandler.removeCallbacksAndMessages(null);
        }
    }

    public void resumePusher() {
        if (mPushing && mPaused) {
            mPaused = false;
            reportBegin();
        }
    }

    private void reportBegin() {
        final String url = mPushUrl;
        final boolean pureAudio = mConfig.isPureAudio();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                ITXLivePushListener listener = mListener;
                if (listener != null && mPushing && !mPaused) {
                    Bundle param = new Bundle();
                    param.putString("url", url);
                    param.putBoolean("pureAudio", pureAudio);
                    listener.onPushEvent(TXLiveConstants.PUSH_EVT_PUSH_BEGIN, param);
                }
            }
        });
    }
}
