/*
 * Stand-in for Umeng analytics' MobclickAgent (com.umeng.analytics), a library that no registry
 * serves. Written from the app's callers: onEvent(Context, "WeChatLogin"). No analytics service is
 * behind it; events go to the log.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "event " + eventId);
    }
}
