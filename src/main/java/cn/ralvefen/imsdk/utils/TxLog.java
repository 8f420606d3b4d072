/*
 * Thin static wrappers over android.util.Log warnings, using a fixed module tag when the caller
 * doesn't pass one.
 */
package cn.ralvefen.imsdk.utils;

import android.util.Log;

/**
 * IM 模块的日志
 */
public class TxLog {

    private static final String TAG = "IMSDK";

    private TxLog() {
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }
}
