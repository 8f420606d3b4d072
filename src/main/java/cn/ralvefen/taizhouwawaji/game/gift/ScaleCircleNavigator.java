/*
 * Draws one dot per page in a row. Each dot's radius and color are interpolated from how selected
 * it is, worked out from the pager's current index and scroll offset. Pager callbacks update that
 * index and offset and invalidate, and onDraw turns them into a fraction per dot. Changes to count
 * or radius call for a new measure; color changes only need a redraw.
 */
package cn.ralvefen.taizhouwawaji.game.gift;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * 礼物面板的页码圆点：当前页的圆点大并用选中色，翻页时大小和颜色跟着滑动渐变
 */
public class ScaleCircleNavigator extends View implements IPagerNavigator {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();

    /**
     * Pixel radii for an unselected dot and a fully selected one; every dot slot is sized for the
     * maximum radius.
     */
    private int mMinRadius;
    private int mMaxRadius;
    private int mNormalCircleColor = 0xFFD2D2D2;
    private int mSelectedCircleColor = 0xFFFF4081;
    /**
     * 圆点之间的间距
     */
    private int mCircleSpacing;
    private int mCircleCount;

    /**
     * 当前页和滑向下一页的比例，用来画渐变
     */
    private int mCurrentIndex;
    private float mPositionOffset;

    public ScaleCircleNavigator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Dp defaults made into pixels: at density 2 the radii become 6 and 8 px and the spacing
        // 16 px. The int cast truncates.
        mMinRadius = (int) (3 * density);
        mMaxRadius = (int) (4 * density);
        mCircleSpacing = (int) (8 * density);
    }

    public void setNormalCircleColor(int normalCircleColor) {
        mNormalCircleColor = normalCircleColor;
        invalidate();
    }

    public void setSelectedCircleColor(int selectedCircleColor) {
        mSelectedCircleColor = selectedCircleColor;
        invalidate();
    }

    public void setMaxRadius(int maxRadius) {
        mMaxRadius = maxRadius;
        requestLayout();
    }

    public void setMinRadius(int minRadius) {
        mMinRadius = minRadius;
        requestLayout();
    }

    public void setCircleCount(int circleCount) {
        mCircleCount = circleCount;
        // Keeps the current index in range when the count shrinks; a count of 0 sets it to 0. This
        // setter neither measures nor redraws; notifyDataSetChanged does both.
        if (mCurrentIndex >= circleCount) {
            mCurrentIndex = Math.max(0, circleCount - 1);
            mPositionOffset = 0;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot gets a slot for the maximum radius, so growing dots never change the width. For
        // example, 3 dots with radius 8, spacing 16 and no padding give 3*16 + 2*16 = 80 px wide
        // and 16 px tall.
        int width = getPaddingLeft() + getPaddingRight()
                + mCircleCount * mMaxRadius * 2 + Math.max(0, mCircleCount - 1) * mCircleSpacing;
        int height = getPaddingTop() + getPaddingBottom() + mMaxRadius * 2;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCircleCount <= 0) {
            return;
        }
        // 圆点整体水平居中
        int contentWidth = mCircleCount * mMaxRadius * 2 + (mCircleCount - 1) * mCircleSpacing;
        // startX is the first dot's center: left padding, plus half the leftover width, plus one
        // radius. With 80 px of content in a 100 px view and no padding, that is 10 + 8 = 18.
        float startX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2f + mMaxRadius;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < mCircleCount; i++) {
            float fraction = selectedFraction(i);
            // Fraction 1 gives the maximum radius and the selected color; 0 gives the minimum
            // radius and the normal color. Halfway between pages, with radii 6 and 8, both dots
            // are drawn at radius 7 with a blended color.
            float radius = mMinRadius + (mMaxRadius - mMinRadius) * fraction;
            mPaint.setColor((Integer) mArgbEvaluator.evaluate(fraction, mNormalCircleColor, mSelectedCircleColor));
            canvas.drawCircle(startX + i * (mMaxRadius * 2 + mCircleSpacing), centerY, radius, mPaint);
        }
    }

    /**
     * 第 index 个圆点被选中的程度：当前页为 1，滑动时当前页减小、下一页增大
     */
    private float selectedFraction(int index) {
        // The current dot shrinks as the offset grows, and the next dot gains what it loses, so
        // the two always sum to 1.
        if (index == mCurrentIndex) {
            return 1 - mPositionOffset;
        }
        // While scrolling, the pager reports the left-hand page as position, so the dot on its
        // right grows as the offset goes from 0 to 1.
        if (index == mCurrentIndex + 1) {
            return mPositionOffset;
        }
        return 0;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Both values are taken on every scroll frame, so the dots follow the finger continuously.
        mCurrentIndex = position;
        mPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentIndex = position;
        mPositionOffset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 停下来时落在当前页上
        if (state == ViewPager.SCROLL_STATE_IDLE && mPositionOffset != 0) {
            mPositionOffset = 0;
            invalidate();
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
        invalidate();
    }

    @Override
    public void onDetachFromMagicIndicator() {
        // Resets only the offset; nothing is redrawn after detach.
        mPositionOffset = 0;
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }
}
