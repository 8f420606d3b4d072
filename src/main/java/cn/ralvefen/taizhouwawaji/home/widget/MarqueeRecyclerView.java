package cn.ralvefen.taizhouwawaji.home.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 跑马灯列表：start() 之后按固定速度水平滚动，stop() 停止。
 * 无限循环由 MarqueeAdapter 负责（它报告 Integer.MAX_VALUE 行并从中间开始）。
 */
public class MarqueeRecyclerView extends RecyclerView {
    /**
     * Time between two scroll steps, about one frame.
     */
    private static final long FRAME_DELAY = 16;

    /**
     * Pixels moved per step: 1 dp, about 60 dp per second.
     */
    private final int mStep;

    /**
     * True between start() and stop(). While the view is detached the steps pause and resume on
     * the next attach.
     */
    private boolean mRunning;

    private final Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (mRunning) {
                scrollBy(mStep, 0);
                postDelayed(this, FRAME_DELAY);
            }
        }
    };

    public MarqueeRecyclerView(Context context) {
        this(context, null);
    }

    public MarqueeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mStep = Math.max(1, Math.round(getResources().getDisplayMetrics().density));
    }

    /**
     * 开始滚动；已在滚动时重新计时，不会叠加。
     */
    public void start() {
        removeCallbacks(mScrollRunnable);
        mRunning = true;
        postDelayed(mScrollRunnable, FRAME_DELAY);
    }

    /**
     * 停止滚动
     */
    public void stop() {
        mRunning = false;
        removeCallbacks(mScrollRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRunning) {
            removeCallbacks(mScrollRunnable);
            postDelayed(mScrollRunnable, FRAME_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mScrollRunnable);
        super.onDetachedFromWindow();
    }
}
