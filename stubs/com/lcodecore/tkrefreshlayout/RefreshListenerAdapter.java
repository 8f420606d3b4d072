/*
 * Stand-in for TwinklingRefreshLayout's listener (com.lcodecore.tkrefreshlayout), a library that no
 * registry serves. Written from the app's callers: every caller overrides both methods.
 */
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {

    /** A refresh started (a pull down at the top of the list, or startRefresh()). */
    public abstract void onRefresh(TwinklingRefreshLayout refreshLayout);

    /** A load-more started (a pull up at the bottom of the list, or startLoadMore()). */
    public abstract void onLoadMore(TwinklingRefreshLayout refreshLayout);
}
