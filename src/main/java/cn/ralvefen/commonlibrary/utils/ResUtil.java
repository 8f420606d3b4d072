/*
 * Static resource lookups. Methods without a Context use the application Context stored by init,
 * so init must run before any of them.
 */
package cn.ralvefen.commonlibrary.utils;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;

/**
 * 读取资源；不带 Context 的方法使用 init 传入的 Application
 */
public class ResUtil {

    /**
     * Null until init runs; getResources and the formatted getString fail with
     * NullPointerException before then.
     */
    private static Context sAppContext;

    /**
     * 在 Application.onCreate 里调用
     */
    public static void init(Context context) {
        // The application Context is stored rather than the one passed in, so a static field does
        // not keep an Activity alive.
        sAppContext = context.getApplicationContext();
    }

    public static Resources getResources() {
        return sAppContext.getResources();
    }

    public static String getString(Context context, @StringRes int resId) {
        return context.getString(resId);
    }

    public static String getString(@StringRes int resId, Object... formatArgs) {
        // Formats the string with formatArgs; with no args it returns the plain string.
        return sAppContext.getString(resId, formatArgs);
    }

    public static int getColor(Context context, @ColorRes int resId) {
        return ContextCompat.getColor(context, resId);
    }
}
