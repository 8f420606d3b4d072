/*
 * One page of the gift grid, holding exactly eight GiftItemView slots from the page layout.
 * setGifts binds up to eight gifts to the slots in order and hides the rest. A click maps the
 * slot's position to the gift at that position and reports both to the OnSelectGiftListener. Local
 * gifts show a resource image; the others are loaded with the builder from setImageLoader, which
 * must be set before setGifts receives any such gift.
 */
package cn.ralvefen.taizhouwawaji.game.gift;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.game.gift.model.GiftItem;

import com.bumptech.glide.BitmapRequestBuilder;

import java.util.List;

public class GiftPageView extends LinearLayout {
    private BitmapRequestBuilder<String, Bitmap> mRequestBuilder;
    private List<GiftItem> mGifts;
    private GiftItemView[] giftItemViews;
    private OnSelectGiftListener mOnSelectGiftListener;

    public GiftPageView(Context context) {
        super(context);
        init(context);
    }

    public GiftPageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GiftPageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setWeightSum(2);
        LayoutInflater.from(context).inflate(R.layout.view_gift_panel_page, this, true);

        // Eight slots match the eight gifts per page that GiftPanelView puts into each page list.
        giftItemViews = new GiftItemView[8];
        giftItemViews[0] = (GiftItemView) findViewById(R.id.gift1);
        giftItemViews[1] = (GiftItemView) findViewById(R.id.gift2);
        giftItemViews[2] = (GiftItemView) findViewById(R.id.gift3);
        giftItemViews[3] = (GiftItemView) findViewById(R.id.gift4);
        giftItemViews[4] = (GiftItemView) findViewById(R.id.gift5);
        giftItemViews[5] = (GiftItemView) findViewById(R.id.gift6);
        giftItemViews[6] = (GiftItemView) findViewById(R.id.gift7);
        giftItemViews[7] = (GiftItemView) findViewById(R.id.gift8);

        for (int i = 0; i < giftItemViews.length; i++) {
            final int finalI = i;
            giftItemViews[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click before setGifts, on a slot past the list, or with no listener set
                    // throws here; the empty catch turns that into an ignored click.
                    try {
                        GiftItem gift = mGifts.get(finalI);
                        mOnSelectGiftListener.onSelectGift(gift, giftItemViews[finalI]);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    public void setImageLoader(BitmapRequestBuilder<String, Bitmap> requestBuilder) {
        mRequestBuilder = requestBuilder;
    }

    public void setGifts(List<GiftItem> gifts) {
        // A null list or more than eight gifts throws; an empty list is allowed and hides every
        // slot.
        if (gifts == null || gifts.size() > 8) throw new RuntimeException("ass♂you♂can");
        mGifts = gifts;
        int size = gifts.size();
        for (int i = 0; i < size; i++) {
            GiftItemView giftItemView = giftItemViews[i];
            loadGift(gifts.get(i), giftItemView);
            giftItemView.setVisibility(View.VISIBLE);
        }
        // For example, with 3 gifts slots 0–2 are bound and shown, and slots 3–7 are hidden.
        for (int i = size; i < 8; i++) {
            GiftItemView giftItemView = giftItemViews[i];
            giftItemView.setVisibility(View.GONE);
        }
    }

    private void loadGift(GiftItem gift, GiftItemView giftItemView) {
        giftItemView.setPrice(gift.getPrice());
        // Only SOURCE_LOCAL gifts use a resource id; any other source goes through mRequestBuilder
        // by URL into the slot's ImageView.
        if (gift.getSrcType() == GiftItem.SOURCE_LOCAL) {
            giftItemView.setGiftImage(gift.getImgResId());
        } else {
            mRequestBuilder.load(gift.getImgUrl()).into(giftItemView.getIvGift());
        }
    }

    public void setOnSelectGiftListener(OnSelectGiftListener onSelectGiftListener) {
        mOnSelectGiftListener = onSelectGiftListener;
    }

    public void setGiftItemBackgroundResource(int resId) {
        for (GiftItemView giftItemView : giftItemViews) {
            giftItemView.setBackgroundResource(resId);
        }
    }

    public interface OnSelectGiftListener {
        void onSelectGift(GiftItem gift, GiftItemView giftItemView);
    }
}
