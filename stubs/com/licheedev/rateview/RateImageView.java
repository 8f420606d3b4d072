/*
 * Stand-in for RateImageView (com.licheedev.rateview), a library that no registry serves. Written
 * from the app's callers (GiftDetailsActivity's img_gift, a Glide target): an ImageView whose
 * height follows its width at a fixed width-to-height rate, set in layouts as app:riv_rate
 * (a float, width / height; 1 = square, the default). The attribute is declared in
 * res/values/attrs_stubs.xml and looked up by name, as this file is not part of the app's package.
 */
package com.licheedev.rateview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RateImageView extends ImageView {

    private float mRate = 1f;

    public RateImageView(Context context) {
        this(context, null);
    }

    public RateImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int rateAttr = context.getResources().getIdentifier("riv_rate", "attr", context.getPackageName());
        if (attrs != null && rateAttr != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{rateAttr}, defStyleAttr, 0);
            mRate = a.getFloat(0, mRate);
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        if (mRate > 0f && width > 0) {
            setMeasuredDimension(width, Math.round(width / mRate));
        }
    }
}
