/*
 * Static helpers that change a Dialog's window size and gravity. Both do nothing when the dialog
 * has no window.
 */
package cn.ralvefen.commonlibrary.utils;

import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;

/**
 * 调整对话框窗口的大小和位置
 */
public class DialogUtil {

    /**
     * @param matchWidth  宽度铺满屏幕，否则包裹内容
     * @param matchHeight 高度铺满屏幕，否则包裹内容
     */
    public static void adjustDialogLayout(Dialog dialog, boolean matchWidth, boolean matchHeight) {
        Window window = dialog.getWindow();
        // getWindow can be null, for example for a dialog without a window, and then the call does
        // nothing.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = matchWidth ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = matchHeight ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
        // The attributes are written back because changing the fetched params alone does not
        // resize the window.
        window.setAttributes(params);
    }

    public static void setGravity(Dialog dialog, int gravity) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(gravity);
        }
    }
}
