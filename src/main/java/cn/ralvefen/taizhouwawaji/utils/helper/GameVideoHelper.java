/*
 * Sizes the game area to fill the screen below the title bar in two passes. The first is an
 * immediate estimate from the display height. The second is a correction posted to the activity's
 * content view that uses that view's measured height once layout has run.
 */
package cn.ralvefen.taizhouwawaji.utils.helper;

import android.support.annotation.DimenRes;
import android.view.View;
import android.view.ViewGroup;

/**
 * 游戏画面区域的尺寸
 */
public class GameVideoHelper {

    private GameVideoHelper() {
    }

    /**
     * 游戏区域占满标题栏下面的整屏高度，往下滑才看到详情等页签。
     * 先按屏幕高度设置，界面布局完成后再按内容区的实际高度（去掉状态栏等）修正。
     *
     * @param gameLayout        游戏区域
     * @param titleBarHeightRes 标题栏高度
     */
    public static void setGameLayoutHeight(final View gameLayout, @DimenRes int titleBarHeightRes) {
        final int titleBarHeight = gameLayout.getResources().getDimensionPixelSize(titleBarHeightRes);
        int screenHeight = gameLayout.getResources().getDisplayMetrics().heightPixels;
        applyHeight(gameLayout, screenHeight - titleBarHeight);

        final View content = gameLayout.getRootView().findViewById(android.R.id.content);
        if (content != null) {
            content.post(new Runnable() {
                @Override
                public void run() {
                    // Before layout the content height is 0, and this check then keeps the
                    // estimate instead of applying a zero or negative height. For example, content
                    // of 1848 px and a title bar of 144 px give 1704 px.
                    if (content.getHeight() > titleBarHeight) {
                        applyHeight(gameLayout, content.getHeight() - titleBarHeight);
                    }
                }
            });
        }
    }

    private static void applyHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view without layout params is left alone, and an unchanged height avoids a needless
        // new layout pass.
        if (params != null && params.height != height) {
            params.height = height;
            view.setLayoutParams(params);
        }
    }
}
