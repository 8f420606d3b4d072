/*
 * Stand-in for TwinklingRefreshLayout's ProgressLayout header
 * (com.lcodecore.tkrefreshlayout.header.progresslayout), a library that no registry serves.
 * Written from the app's callers: new ProgressLayout(Context), setColorSchemeResources(int...), then
 * TwinklingRefreshLayout.setHeaderView. A small round spinner: while pulling, its arc grows with
 * the pull; while refreshing, the arc turns and steps through the colour scheme.
 */
package com.lcodecore.tkrefreshlayout.header.progresslayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.lcodecore.tkrefreshlayout.IHeaderView;

public class ProgressLayout extends View implements IHeaderView {

    private static final int SIZE_DP = 40;
    private static final long FRAME_MS = 50;
    /** One turn of the running spinner, and one colour of the scheme per turn. */
    private static final long TURN_MS = 1000;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcBounds = new RectF();
    private int[] mColors = {Color.DKGRAY};
    private float mPullFraction;
    private boolean mRunning;
    private long mStartTime;

    public ProgressLayout(Context context) {
        this(context, null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(3 * density);
        mBackPaint.setColor(Color.WHITE);
    }

    /** The spinner's colours, from colour resources, used one after the other. */
    @SuppressWarnings("deprecation")
    public void setColorSchemeResources(int... colorResIds) {
        int[] colors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            colors[i] = getResources().getColor(colorResIds[i]);
        }
        if (colors.length > 0) {
            mColors = colors;
        }
        invalidate();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction) {
        mPullFraction = Math.max(0f, Math.min(1f, fraction));
        invalidate();
    }

    @Override
    public void startAnim() {
        mRunning = true;
        mStartTime = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    public void reset() {
        mRunning = false;
        mPullFraction = 0f;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, radius, mBackPaint);

        float inset = radius * 0.45f;
        mArcBounds.set(cx - radius + inset, cy - radius + inset, cx + radius - inset, cy + radius - inset);
        if (mRunning) {
            long elapsed = SystemClock.uptimeMillis() - mStartTime;
            mPaint.setColor(mColors[(int) ((elapsed / TURN_MS) % mColors.length)]);
            float start = (elapsed % TURN_MS) * 360f / TURN_MS;
            canvas.drawArc(mArcBounds, start - 90f, 270f, false, mPaint);
            // The next frame is asked for only while running and being drawn.
            postInvalidateDelayed(FRAME_MS);
        } else if (mPullFraction > 0f) {
            mPaint.setColor(mColors[0]);
            canvas.drawArc(mArcBounds, -90f, 300f * mPullFraction, false, mPaint);
        }
    }
}
