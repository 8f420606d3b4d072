/*
 * Stand-in for TwinklingRefreshLayout's header type (com.lcodecore.tkrefreshlayout), a library that
 * no registry serves. Written from the app's callers: they hand a ProgressLayout to
 * TwinklingRefreshLayout.setHeaderView, so this is the part of a header that the layout drives.
 */
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {

    /** The view the refresh layout shows at its top edge. */
    View getView();

    /** The finger has pulled the list by this share of the distance that starts a refresh (0..1). */
    void onPullingDown(float fraction);

    /** A refresh (or load-more) is running. */
    void startAnim();

    /** The refresh ended or the pull was let go too early. */
    void reset();
}
