/*
 * Stand-in for LiteAV's TXLivePushConfig (com.tencent.rtmp), a library that no registry serves.
 * Written from the app's caller (txlive/TXPushItem): enablePureAudioPush(boolean).
 */
package com.tencent.rtmp;

public class TXLivePushConfig {

    private boolean mPureAudio;

    /** true: only the microphone is pushed, without camera. */
    public void enablePureAudioPush(boolean pureAudio) {
        mPureAudio = pureAudio;
    }

    boolean isPureAudio() {
        return mPureAudio;
    }
}
