/*
 * Toast helpers. show creates a new toast on each call, while showOne keeps one static Toast and
 * only changes its text, so rapid calls replace the message instead of queueing more toasts.
 */
package cn.ralvefen.commonlibrary.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

/**
 * Toast：show 每次弹一个新的；showOne 复用同一个 Toast，新文字替换正在显示的文字
 */
public class ToastUtil {

    private static Toast sOneToast;
    /**
     * Remembers which application Context built sOneToast, so the toast is rebuilt if that Context
     * changes.
     */
    private static Context sOneToastContext;

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showOne(Context context, @StringRes int resId) {
        showOne(context, context.getString(resId));
    }

    public static void showOne(Context context, String text) {
        Context appContext = context.getApplicationContext();
        // Compared by identity. In one process the application Context normally stays the same, so
        // usually only the first call creates the Toast.
        if (sOneToast == null || sOneToastContext != appContext) {
            sOneToast = Toast.makeText(appContext, text, Toast.LENGTH_SHORT);
            sOneToastContext = appContext;
        } else {
            // Reusing the Toast replaces its text in place; show is then called again on the same
            // object.
            sOneToast.setText(text);
        }
        sOneToast.show();
    }
}
