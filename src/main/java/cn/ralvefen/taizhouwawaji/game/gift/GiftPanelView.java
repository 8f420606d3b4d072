/*
 * The gift picker: a ViewPager of GiftPageView pages with a dot indicator, a 1–99 amount stepper
 * and a send button. setGifts splits the list into pages of eight and stamps each gift with its
 * position in the whole list. That position identifies the one selection shared by all pages. Send
 * reports the current selection, possibly null, and the amount. reset clears the selection and
 * sets the amount back to 1.
 */
package cn.ralvefen.taizhouwawaji.game.gift;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.utils.ResUtil;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.game.gift.model.GiftItem;

import com.bumptech.glide.BitmapRequestBuilder;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class GiftPanelView extends LinearLayout implements View.OnClickListener {
    public static final int MIN_AMOUNT = 1;
    public static final int MAX_AMOUNT = 99;

    /**
     * Becomes true the first time setGifts receives a non-empty list. A later empty list does not
     * set it back to false.
     */
    private boolean isInitialized;
    private GiftPagerAdapter mGiftPagerAdapter;
    private ViewPager mViewPager;
    private TextView mTvAmount;
    private BitmapRequestBuilder<String, Bitmap> mRequestBuilder;
    private OnSendGiftListener mOnSendGiftListener;
    /**
     * A single selection shared by all pages, so choosing a gift on one page clears the highlight
     * on another.
     */
    private GiftItemView mSelectedGiftView;
    private GiftItem mSelectedGift;

    private int mAmount;
    private ArrayList<ArrayList<GiftItem>> mGiftPages = new ArrayList<>();
    private ScaleCircleNavigator mScaleCircleNavigator;

    public GiftPanelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GiftPanelView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_gift_panel, this, true);
        mTvAmount = (TextView) findViewById(R.id.tv_amount);

        Button btnSend = (Button) findViewById(R.id.btn_send);
        btnSend.setOnClickListener(this);
        TextView btnReduce = (TextView) findViewById(R.id.btn_reduce);
        btnReduce.setOnClickListener(this);
        TextView btnAdd = (TextView) findViewById(R.id.btn_add);
        btnAdd.setOnClickListener(this);

        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mGiftPagerAdapter = new GiftPagerAdapter();
        mViewPager.setAdapter(mGiftPagerAdapter);
        initMagicIndicator();

        isInitialized = false;
        // A zero diff sets the amount to MIN_AMOUNT, so the panel starts at 1.
        changeAmount(0);

        // In the layout editor the built-in local gifts fill the pager as a preview.
        if (isInEditMode()) {
            setGifts(GiftHelper.getLoacalGifts());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                if (mOnSendGiftListener != null) {
                    // With nothing selected, the gift and view passed are null, so the listener
                    // must handle null.
                    mOnSendGiftListener.onSendGift(mSelectedGift, mSelectedGiftView, mAmount);
                }
                break;
            case R.id.btn_reduce:
                changeAmount(-1);
                break;
            case R.id.btn_add:
                changeAmount(1);
                break;
            default:
                break;
        }
    }

    /**
     * Only the sign of diff matters. Positive steps up and is capped at 99, negative steps down
     * and is floored at 1, and zero resets to 1. For example, add at 99 stays 99, and reduce at 1
     * stays 1.
     */
    private void changeAmount(int diff) {
        if (diff > 0) {
            mAmount++;
            mAmount = mAmount > MAX_AMOUNT ? MAX_AMOUNT : mAmount;
        } else if (diff < 0) {
            mAmount--;
            mAmount = mAmount < MIN_AMOUNT ? MIN_AMOUNT : mAmount;
        } else {
            mAmount = MIN_AMOUNT;
        }

        mTvAmount.setText(String.valueOf(mAmount));
    }

    public void setGifts(List<GiftItem> gifts) {
        mGiftPages.clear();

        if (gifts != null && gifts.size() >= 1) {
            isInitialized = true;
            int size = gifts.size();
            // The page count rounds up: 17 gifts give 17/8 = 2 plus 1 for the remainder, so 3
            // pages, the last holding only gift 16.
            int page = size / 8 + (size % 8 > 0 ? 1 : 0);
            for (int i = 0; i < page; i++) {
                ArrayList<GiftItem> giftPage = new ArrayList<>();
                for (int k = 0; k < 8; k++) {
                    int index = i * 8 + k;
                    if (index < size) {
                        GiftItem giftItem = gifts.get(index);
                        // Writes into the caller's GiftItem objects. For example, the gift at
                        // index 10 lands on page 1, slot 2, and keeps 10 as its selection key.
                        giftItem.setIndex(index);
                        giftPage.add(giftItem);
                    }
                }
                mGiftPages.add(giftPage);
            }
        }

        // Runs even for an empty list, so the indicator and the pager drop to zero pages.
        // initMagicIndicator must have run first.
        mScaleCircleNavigator.setCircleCount(mGiftPages.size());
        mScaleCircleNavigator.notifyDataSetChanged();
        mGiftPagerAdapter.notifyDataSetChanged();
    }

    public boolean isInitialized() {
        return isInitialized;
    }

    public void setImageLoader(BitmapRequestBuilder<String, Bitmap> requestBuilder) {
        mRequestBuilder = requestBuilder;
    }

    public void setOnSendGiftListener(OnSendGiftListener onSendGiftListener) {
        mOnSendGiftListener = onSendGiftListener;
    }

    public void reset() {
        if (mSelectedGiftView != null) {
            mSelectedGiftView.setSelected(false);
        }
        // The previously selected view is unhighlighted before the references are cleared;
        // clearing them first would leave a tile highlighted.
        changeAmount(0);
        mSelectedGift = null;
        mSelectedGiftView = null;
    }

    private class GiftPagerAdapter extends PagerAdapter {
        /**
         * Page views are cached by position and never removed. destroyItem only hides them, so
         * each position gets one GiftPageView that is reused.
         */
        private SparseArray<GiftPageView> views = new SparseArray<>();

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            GiftPageView view = views.get(position);
            if (view == null) {
                view = new GiftPageView(container.getContext());
                // The two later assignments repeat the size the constructor already set, so the
                // page fills the pager.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                view.setLayoutParams(layoutParams);
                view.setImageLoader(mRequestBuilder);
                view.setOnSelectGiftListener(new GiftPageView.OnSelectGiftListener() {
                    @Override
                    public void onSelectGift(GiftItem gift, GiftItemView giftItemView) {
                        // Gifts are compared by their overall index. Tapping the selected gift
                        // again deselects it; tapping another gift moves the highlight there, even
                        // when the old one is on another page.
                        if ((mSelectedGift != null) && (mSelectedGift.getIndex() == gift.getIndex())) {
                            giftItemView.setSelected(false);
                            mSelectedGift = null;
                            mSelectedGiftView = null;
                        } else {
                            if (mSelectedGiftView != null) {
                                mSelectedGiftView.setSelected(false);
                            }
                            giftItemView.setSelected(true);
                            mSelectedGift = gift;
                            mSelectedGiftView = giftItemView;
                        }
                    }
                });
                views.put(position, view);
                container.addView(view);
            }
            // Pages are rebound on every instantiate, so reused pages show the current gift list
            // after setGifts.
            view.setGifts(mGiftPages.get(position));
            view.setVisibility(View.VISIBLE);
            return view;
        }

        /**
         * The page is only hidden and stays in the container and the cache, which is why
         * instantiateItem adds a view only when it first creates it.
         */
        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            ((View) object).setVisibility(View.GONE);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are returned as their own key objects, so identity comparison is enough.
            return view == object;
        }

        @Override
        public int getCount() {
            return mGiftPages.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // After setGifts every shown page is instantiated again, which rebinds it.
            return POSITION_NONE;
        }
    }

    /**
     * Called from init after the pager has its adapter. bind links page changes to the dots, while
     * the dot count is set later by setGifts.
     */
    private void initMagicIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        mScaleCircleNavigator = new ScaleCircleNavigator(getContext());
        mScaleCircleNavigator.setNormalCircleColor(ResUtil.getColor(getContext(), R.color.color_d2d2d2));
        mScaleCircleNavigator.setSelectedCircleColor(ResUtil.getColor(getContext(), R.color.app_pink));
        mScaleCircleNavigator.setMaxRadius(getResources().getDimensionPixelSize(R.dimen.normal_5dp));
        mScaleCircleNavigator.setMinRadius(getResources().getDimensionPixelSize(R.dimen.normal_4dp));
        magicIndicator.setNavigator(mScaleCircleNavigator);
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    public interface OnSendGiftListener {
        void onSendGift(GiftItem gift, GiftItemView giftItemView, int amount);
    }
}
