/*
 * Stand-in for LiteAV's pusher listener (com.tencent.rtmp), a library that no registry serves.
 * Written from the app's implementer (txlive/TXPushItem). Events are TXLiveConstants.PUSH_*.
 */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePushListener {

    void onPushEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
