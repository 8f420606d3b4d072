/*
 * Stand-in for LiteAV's player listener (com.tencent.rtmp), a library that no registry serves.
 * Written from the app's implementer (txlive/TXPlayItem). Events are TXLiveConstants.PLAY_*.
 */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {

    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
