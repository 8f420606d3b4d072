/*
 * Stand-in for LiteAV's video surface TXCloudVideoView (com.tencent.rtmp.ui), a library that no
 * registry serves. Written from the app's callers (liteavsdk/widget/LiveVideoView extends it; the
 * player and pusher are given it). No video is decoded here, so it is a plain FrameLayout that
 * draws nothing of its own; while a stream plays or is previewed in it, it keeps the screen on.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
