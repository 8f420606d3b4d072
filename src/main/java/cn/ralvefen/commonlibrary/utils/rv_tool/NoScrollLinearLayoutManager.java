/*
 * Linear layout manager whose scroll axes can be switched off together with one flag.
 */
package cn.ralvefen.commonlibrary.utils.rv_tool;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 可以禁止手指滑动的 LinearLayoutManager；禁止后仍能用 scrollToPosition 滚动
 */
public class NoScrollLinearLayoutManager extends LinearLayoutManager {

    private boolean mNoScroll;

    public NoScrollLinearLayoutManager(Context context) {
        super(context);
    }

    public void setNoScroll(boolean noScroll) {
        mNoScroll = noScroll;
    }

    @Override
    public boolean canScrollVertically() {
        // With the flag set, both axes report false, which blocks drag scrolling. Without it,
        // LinearLayoutManager's own answer for its orientation stands.
        return !mNoScroll && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return !mNoScroll && super.canScrollHorizontally();
    }
}
