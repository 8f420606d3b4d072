/*
 * Stand-in for the youth Banner carousel (com.youth.banner), a library that no registry serves.
 * Written from the app's callers (HomeActivity, header_home_banner): a FrameLayout with a ViewPager
 * of slides. Each slide's item goes to the ImageLoader; the pager turns to the next slide every
 * setDelayTime ms (after the last it starts again at the first) while the banner is on screen;
 * a tap gives the slide's position to the OnBannerListener. update(list) puts in new slides and
 * starts turning them; start() does the same with the list given to setImages.
 */
package com.youth.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    private static final int DEFAULT_DELAY_MS = 2000;

    private final SlidePager mViewPager;
    /** The slides shown. */
    private final List<Object> mImages = new ArrayList<>();
    /** The slides given to setImages, shown from the next start(). */
    private final List<Object> mNextImages = new ArrayList<>();
    private ImageLoader mImageLoader;
    private OnBannerListener mListener;
    private int mDelayTime = DEFAULT_DELAY_MS;
    private boolean mStarted;

    private final Runnable mTurnTask = new Runnable() {
        @Override
        public void run() {
            int count = mImages.size();
            if (count > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count);
                postDelayed(this, mDelayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new SlidePager(context);
        mViewPager.setAdapter(new SlideAdapter());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Milliseconds between two slides. */
    public Banner setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    /** Whether a finger can swipe between slides. */
    public Banner setViewPagerIsScroll(boolean isScroll) {
        mViewPager.mSwipeEnabled = isScroll;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    /** The slides' items, shown from the next start(). */
    public Banner setImages(List<?> images) {
        mNextImages.clear();
        if (images != null) {
            mNextImages.addAll(images);
        }
        return this;
    }

    /** Shows the items given to setImages from the first slide and starts turning them. */
    public Banner start() {
        // The pager reads the list only after it is told, so the slides change together here.
        mImages.clear();
        mImages.addAll(mNextImages);
        mViewPager.getAdapter().notifyDataSetChanged();
        mViewPager.setCurrentItem(0, false);
        startTurning();
        return this;
    }

    /** Puts in new slides and starts again from the first. */
    public void update(List<?> images) {
        setImages(images);
        start();
    }

    private void startTurning() {
        mStarted = true;
        removeCallbacks(mTurnTask);
        postDelayed(mTurnTask, mDelayTime);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mStarted) {
            removeCallbacks(mTurnTask);
            postDelayed(mTurnTask, mDelayTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Turning pauses off screen; mStarted brings it back with the banner.
        removeCallbacks(mTurnTask);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A finger on the banner holds the slide; turning goes on once it is lifted.
        int action = ev.getActionMasked();
        if (mStarted) {
            if (action == MotionEvent.ACTION_DOWN) {
                removeCallbacks(mTurnTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                removeCallbacks(mTurnTask);
                postDelayed(mTurnTask, mDelayTime);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /** A ViewPager that ignores swipes when setViewPagerIsScroll(false) was called. */
    private static class SlidePager extends ViewPager {

        boolean mSwipeEnabled = true;

        SlidePager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return mSwipeEnabled && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return mSwipeEnabled && super.onTouchEvent(ev);
        }
    }

    private class SlideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = mImageLoader != null
                    ? mImageLoader.createImageView(getContext()) : new ImageView(getContext());
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (mImageLoader != null) {
                mImageLoader.displayImage(getContext(), mImages.get(position), imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.OnBannerClick(position);
                    }
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // After update every slide is made again from the new list.
            return POSITION_NONE;
        }
    }
}
