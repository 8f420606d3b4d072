/*
 * Wraps a platform Toast so the caller can pass a duration in milliseconds. makeText picks the
 * nearest built-in length, and show() cancels the toast early when the requested time is shorter
 * than LONG_DURATION.
 */
package cn.ralvefen.taizhouwawaji.home.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 可以指定显示时长（毫秒）的 Toast
 */
public class MyToast {
    /**
     * Toast.LENGTH_LONG 大约显示的时长
     */
    private static final int LONG_DURATION = 3500;

    private final Toast mToast;
    private final int mDuration;

    private MyToast(Toast toast, int duration) {
        mToast = toast;
        mDuration = duration;
    }

    /**
     * @param duration 显示时长，毫秒
     */
    public static MyToast makeText(Context context, CharSequence text, int duration) {
        // Example: 3000 ms becomes LENGTH_LONG and 1500 ms becomes LENGTH_SHORT. Exactly 2000
        // still counts as short.
        int length = duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        // The application context is used so the toast keeps no reference to the calling activity.
        Toast toast = Toast.makeText(context.getApplicationContext(), text, length);
        return new MyToast(toast, duration);
    }

    public void show() {
        mToast.show();
        // 到时间后收起；超过 LENGTH_LONG 的时长由系统自己收起
        if (mDuration < LONG_DURATION) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    mToast.cancel();
                }
            }, mDuration);
        }
    }
}
