/*
 * Stand-in for LiteAV's TXLiveConstants (com.tencent.rtmp), a library that no registry serves.
 * Written from the app's callers (txlive/TXPlayItem, TXPushItem): the event codes they handle.
 */
package com.tencent.rtmp;

public class TXLiveConstants {

    /** Player: the stream plays. */
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
    /** Player: the stream ended. */
    public static final int PLAY_EVT_PLAY_END = 2006;
    /** Player: the connection was lost. */
    public static final int PLAY_ERR_NET_DISCONNECT = -2301;

    /** Pusher: the stream is being pushed. */
    public static final int PUSH_EVT_PUSH_BEGIN = 1002;
    /** Pusher: the connection was lost. */
    public static final int PUSH_ERR_NET_DISCONNECT = -1307;

    private TXLiveConstants() {
    }
}
