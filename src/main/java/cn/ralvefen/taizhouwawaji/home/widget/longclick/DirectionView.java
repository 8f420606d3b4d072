/*
 * Turns touch input on an image into repeated direction events. A press fires once at once, then
 * the pulse runnable fires after FIRST_PULSE_DELAY and every PULSE_INTERVAL while the finger stays
 * down. mPressing is the shared flag that the runnable, actionDown and actionUp all check, so
 * clearing it and removing the callback stops the repeats. Release, cancel and detaching from the
 * window all go through actionUp, which reports the release at most once per press.
 */
package cn.ralvefen.taizhouwawaji.home.widget.longclick;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 方向键：按下时回调一次，按住不放时每隔一段时间再回调一次（脉冲），松开时回调抬起。
 */
public class DirectionView extends ImageView {
    /**
     * 按住后第一次重复前的等待时间
     */
    private static final long FIRST_PULSE_DELAY = 400;
    /**
     * 之后每次重复的间隔
     */
    private static final long PULSE_INTERVAL = 200;

    private OnDirectClickListener mOnDirectClickListener;
    /**
     * True from ACTION_DOWN until the first actionUp. It gates both the repeat loop and the
     * release callback.
     */
    private boolean mPressing;

    private final Runnable mPulseRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPressing) {
                if (mOnDirectClickListener != null) {
                    mOnDirectClickListener.onDirectActionDownOrPulse(DirectionView.this);
                }
                // Reposting itself keeps the loop going. With 400 and 200 ms, a one-second hold
                // gives the press call plus pulses at about 400, 600, 800 and 1000 ms.
                postDelayed(this, PULSE_INTERVAL);
            }
        }
    };

    public DirectionView(Context context) {
        super(context);
        init();
    }

    public DirectionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DirectionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setClickable(true);
    }

    public void setOnDirectClickListener(OnDirectClickListener onDirectClickListener) {
        mOnDirectClickListener = onDirectClickListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the view is disabled, the default handling applies and no direction callbacks
        // fire.
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                actionDown();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                actionUp();
                return true;
            // Moves and all other actions are consumed without changing state, so sliding off the
            // view does not end the press. Only up or cancel does.
            default:
                return true;
        }
    }

    private void actionDown() {
        mPressing = true;
        setPressed(true);
        if (mOnDirectClickListener != null) {
            mOnDirectClickListener.onDirectActionDownOrPulse(this);
        }
        // Removing first keeps a second down from running two repeat loops at once.
        removeCallbacks(mPulseRunnable);
        postDelayed(mPulseRunnable, FIRST_PULSE_DELAY);
    }

    private void actionUp() {
        // Stops a second release report, for example when an up is followed by a detach.
        if (!mPressing) {
            return;
        }
        mPressing = false;
        setPressed(false);
        removeCallbacks(mPulseRunnable);
        if (mOnDirectClickListener != null) {
            mOnDirectClickListener.onDirectActionUp(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 离开窗口时按住状态结束，不再重复
        actionUp();
    }

    public interface OnDirectClickListener {
        /**
         * 按下，或按住时的每次重复
         */
        void onDirectActionDownOrPulse(DirectionView directionView);

        /**
         * 松开
         */
        void onDirectActionUp(DirectionView directionView);
    }
}
