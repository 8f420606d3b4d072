/*
 * Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout), a library that no registry
 * serves. Written from the app's callers: a FrameLayout around its list. A pull down while the
 * list is at its top starts a refresh, a pull up while it is at its bottom starts a load-more;
 * startRefresh()/startLoadMore() do the same from code. Each posts one call of the listener to the
 * layout's queue (so a listener set after the start still gets it) and the layout stays in that
 * state until finishRefreshing()/finishLoadmore(); a start while that state runs (for instance
 * from inside the listener) does not call the listener again.
 */
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

public class TwinklingRefreshLayout extends FrameLayout {

    /** Pull distance, in dp, that starts a refresh or load-more when the finger is lifted. */
    private static final int TRIGGER_DP = 64;
    /** Space, in dp, the list moves aside while refreshing when the header does not float. */
    private static final int HEADER_SPACE_DP = 56;

    private IHeaderView mHeaderView;
    private ProgressLayout mFooterView;
    private View mTargetView;
    private RefreshListenerAdapter mRefreshListener;
    private boolean mFloatRefresh;
    private boolean mEnableOverScroll = true;

    private boolean mRefreshing;
    private boolean mLoadingMore;

    private final int mTouchSlop;
    private final int mTriggerDistance;
    private final int mHeaderSpace;
    private float mDownY;
    /** 1 while pulling down at the top, -1 while pulling up at the bottom, 0 otherwise. */
    private int mDragDirection;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = Math.round(TRIGGER_DP * density);
        mHeaderSpace = Math.round(HEADER_SPACE_DP * density);
        mFooterView = new ProgressLayout(context);
        mFooterView.setVisibility(GONE);
        addView(mFooterView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setHeaderView(new ProgressLayout(context));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The list is the child the layout file put inside; header and footer are added in code.
        if (mTargetView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mFooterView && child != mHeaderView.getView()) {
                    setTargetView(child);
                    break;
                }
            }
        }
        bringIndicatorsToFront();
    }

    public void setHeaderView(IHeaderView headerView) {
        if (mHeaderView != null) {
            removeView(mHeaderView.getView());
        }
        mHeaderView = headerView;
        View view = headerView.getView();
        view.setVisibility(mRefreshing ? VISIBLE : GONE);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        if (mRefreshing) {
            headerView.startAnim();
        }
    }

    /** true: the header shows over the list, which stays in place; false: the list moves down. */
    public void setFloatRefresh(boolean floatRefresh) {
        mFloatRefresh = floatRefresh;
        applyTargetOffset(mRefreshing ? mHeaderSpace : 0);
    }

    /** Whether the list shows its own edge effect when it is scrolled past an end. */
    public void setEnableOverScroll(boolean enableOverScroll) {
        mEnableOverScroll = enableOverScroll;
        if (mTargetView != null) {
            mTargetView.setOverScrollMode(enableOverScroll ? OVER_SCROLL_IF_CONTENT_SCROLLS : OVER_SCROLL_NEVER);
        }
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        mRefreshListener = refreshListener;
    }

    /** The view whose scroll position decides whether a pull refreshes or loads more. */
    public void setTargetView(View targetView) {
        mTargetView = targetView;
        setEnableOverScroll(mEnableOverScroll);
    }

    public void startRefresh() {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        View header = mHeaderView.getView();
        header.setVisibility(VISIBLE);
        mHeaderView.startAnim();
        applyTargetOffset(mHeaderSpace);
        post(new Runnable() {
            @Override
            public void run() {
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh(TwinklingRefreshLayout.this);
                }
            }
        });
    }

    public void startLoadMore() {
        if (mLoadingMore || mRefreshing) {
            return;
        }
        mLoadingMore = true;
        mFooterView.setVisibility(VISIBLE);
        mFooterView.startAnim();
        post(new Runnable() {
            @Override
            public void run() {
                if (mRefreshListener != null) {
                    mRefreshListener.onLoadMore(TwinklingRefreshLayout.this);
                }
            }
        });
    }

    public void finishRefreshing() {
        mRefreshing = false;
        mHeaderView.reset();
        mHeaderView.getView().setVisibility(GONE);
        applyTargetOffset(0);
    }

    public void finishLoadmore() {
        mLoadingMore = false;
        mFooterView.reset();
        mFooterView.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                return checkDragStart(ev.getY() - mDownY);
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Kept, so that a pull over an empty or short list still reaches this layout.
                mDownY = ev.getY();
                mDragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragDirection != 0 || checkDragStart(dy)) {
                    showPull(dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                endPull(dy, true);
                return true;
            case MotionEvent.ACTION_CANCEL:
                endPull(dy, false);
                return true;
            default:
                return mDragDirection != 0;
        }
    }

    private boolean checkDragStart(float dy) {
        if (mDragDirection != 0) {
            return true;
        }
        if (mRefreshing || mLoadingMore) {
            return false;
        }
        if (dy > mTouchSlop && !canScroll(mTargetView, -1)) {
            mDragDirection = 1;
            mHeaderView.getView().setVisibility(VISIBLE);
        } else if (dy < -mTouchSlop && !canScroll(mTargetView, 1)) {
            mDragDirection = -1;
            mFooterView.setVisibility(VISIBLE);
        }
        return mDragDirection != 0;
    }

    private void showPull(float dy) {
        float fraction = Math.abs(dy) / mTriggerDistance;
        if (mDragDirection > 0) {
            mHeaderView.onPullingDown(fraction);
            applyTargetOffset(Math.max(0f, Math.min(dy / 2f, mHeaderSpace)));
        } else {
            mFooterView.onPullingDown(fraction);
        }
    }

    private void endPull(float dy, boolean released) {
        int direction = mDragDirection;
        mDragDirection = 0;
        boolean far = released && Math.abs(dy) >= mTriggerDistance;
        if (direction > 0) {
            if (far) {
                startRefresh();
            } else {
                finishRefreshing();
            }
        } else if (direction < 0) {
            if (far) {
                startLoadMore();
            } else {
                finishLoadmore();
            }
        }
    }

    private void applyTargetOffset(float offset) {
        if (mTargetView != null) {
            mTargetView.setTranslationY(mFloatRefresh ? 0f : offset);
        }
    }

    private void bringIndicatorsToFront() {
        mHeaderView.getView().bringToFront();
        mFooterView.bringToFront();
    }

    /** Whether the view, or a shown view inside it, can still scroll in that direction. */
    private static boolean canScroll(View view, int direction) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
