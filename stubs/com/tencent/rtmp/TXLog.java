/*
 * Stand-in for LiteAV's TXLog (com.tencent.rtmp), a library that no registry serves. Written from
 * the app's caller (TXLoginMgr): e(tag, msg) goes to the Android log.
 */
package com.tencent.rtmp;

import android.util.Log;

public class TXLog {

    private TXLog() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
