/*
 * A clickable vertical tile that shows a gift image above its price. It inflates its item layout
 * into itself. Its image and price can come from XML attributes or be set later by GiftPageView.
 */
package cn.ralvefen.taizhouwawaji.game.gift;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvefen.taizhouwawaji.R;

public class GiftItemView extends LinearLayout {
    private ImageView mIvGift;
    private TextView mTvPrice;
    private int mPrice;

    /**
     * Only the inflation constructors exist, so the view is always built from a layout file.
     */
    public GiftItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setClickable(true);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        // Because attachToRoot is true, the returned view is this tile, and the lookups below
        // search its own children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_gift_panel_item, this, true);
        mIvGift = (ImageView) view.findViewById(R.id.iv_gift);
        mTvPrice = (TextView) view.findViewById(R.id.tv_price);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GiftItemView);
            // index 0: gift image, index 1: price
            int imgRes = ta.getResourceId(0, 0);
            // A resource id of 0 means the attribute was not set, so the layout's default image is
            // kept.
            if (imgRes != 0) {
                setGiftImage(imgRes);
            }
            mPrice = ta.getInt(1, 0);
            ta.recycle();
        }
        // Runs with or without attributes, so the price text always shows a number, "0" when none
        // was given.
        setPrice(mPrice);
    }

    public void setPrice(int price) {
        mPrice = price;
        mTvPrice.setText(String.valueOf(price));
    }

    public void setGiftImage(int resId) {
        mIvGift.setImageResource(resId);
    }

    public ImageView getIvGift() {
        return mIvGift;
    }

    public TextView getTvPrice() {
        return mTvPrice;
    }
}
