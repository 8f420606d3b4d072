/*
 * Shows an audience summary row: up to three round avatars, a more button, an empty-state image
 * and a count label. The data lives in the nested AudienceAdapter. setAudienceAdapter links the
 * adapter back to this layout, and every adapter change method ends in notifyDataSetChanged. That
 * call runs updateLayout, which resets visibility and the label and reloads the first three
 * avatars. Overloads taking overwriteAmount show that number instead of the list size, while the
 * avatars still come from the list. Clicks on an avatar or on the more button go to
 * OnClickAudienceListener, with the slot index for avatars.
 */
package cn.ralvefen.taizhouwawaji.home.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.commonlibrary.utils.glide.transform.CircleTransform;
import cn.ralvefen.taizhouwawaji.R;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class AudienceLayout extends LinearLayout implements View.OnClickListener {

    private ImageView mIvAvatar1, mIvAvatar2, mIvAvatar3;
    /**
     * Slot order matches adapter positions 0 to 2, so updateLayout can load item i into
     * mIvAvatars[i].
     */
    private ImageView[] mIvAvatars;
    private ImageView mIvMore;
    private TextView mTvAudienceAmount;
    private ImageView mIvEmpty;

    private AudienceAdapter mAudienceAdapter;
    private OnClickAudienceListener mOnClickAudienceListener;

    public AudienceLayout(Context context) {
        this(context, null);
    }

    public AudienceLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudienceLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setGravity(Gravity.CENTER_VERTICAL);

        // Inflated with attachToRoot true, so the layout's views become children of this
        // LinearLayout and v is this view itself.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.include_audience_list_black_bg, this, true);

        mTvAudienceAmount = (TextView) v.findViewById(R.id.tv_audience_amount);

        mIvAvatar1 = (ImageView) v.findViewById(R.id.iv_avatar1);
        mIvAvatar1.setOnClickListener(this);
        mIvAvatar2 = (ImageView) v.findViewById(R.id.iv_avatar2);
        mIvAvatar2.setOnClickListener(this);
        mIvAvatar3 = (ImageView) v.findViewById(R.id.iv_avatar3);
        mIvAvatar3.setOnClickListener(this);
        mIvAvatars = new ImageView[3];
        mIvAvatars[0] = mIvAvatar1;
        mIvAvatars[1] = mIvAvatar2;
        mIvAvatars[2] = mIvAvatar3;

        mIvMore = (ImageView) v.findViewById(R.id.iv_more);
        mIvMore.setOnClickListener(this);

        mIvEmpty = (ImageView) v.findViewById(R.id.iv_empty);

        // No adapter exists yet at construction, so this renders the empty state with a count of
        // 0.
        updateLayout();
    }

    /**
     * Attaching gives the adapter its back-reference and its Glide request builder. The immediate
     * notify then renders whatever data the adapter already holds, including data added before
     * attachment.
     */
    public void setAudienceAdapter(AudienceAdapter audienceAdapter) {
        mAudienceAdapter = audienceAdapter;
        mAudienceAdapter.setAudienceLayout(this);

        mAudienceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while no listener is set; avatar slots report positions 0, 1 and 2 in
        // layout order.
        if (mOnClickAudienceListener != null) {
            switch (v.getId()) {
                case R.id.iv_more:
                    mOnClickAudienceListener.onClickMoreAudience(this);
                    break;
                case R.id.iv_avatar1:
                    mOnClickAudienceListener.onClickAudience(this, 0);
                    break;
                case R.id.iv_avatar2:
                    mOnClickAudienceListener.onClickAudience(this, 1);
                    break;
                case R.id.iv_avatar3:
                    mOnClickAudienceListener.onClickAudience(this, 2);
                    break;
            }
        }
    }

    public void setOnClickAudienceListener(OnClickAudienceListener onClickAudienceListener) {
        mOnClickAudienceListener = onClickAudienceListener;
    }

    /**
     * Slot i is visible only when count > i. For example, count 2 shows avatar1 and avatar2, hides
     * avatar3 and hides the empty image, while count 0 hides all three avatars and shows the empty
     * image. The more button stays visible in every case.
     */
    private void setAudienceAmount(int count) {
        mIvAvatar1.setVisibility(count > 0 ? VISIBLE : GONE);
        mIvAvatar2.setVisibility(count > 1 ? VISIBLE : GONE);
        mIvAvatar3.setVisibility(count > 2 ? VISIBLE : GONE);
        mIvMore.setVisibility(VISIBLE);
        mIvEmpty.setVisibility(count > 0 ? GONE : VISIBLE);

        String text = getResources().getString(R.string.x_man, count);
        mTvAudienceAmount.setText(text);
    }

    private void updateLayout() {
        if (mAudienceAdapter == null) {
            setAudienceAmount(0);
        } else {
            setAudienceAmount(mAudienceAdapter.getCount());
            // loadAvatar skips positions that have no item, so a slot with no item keeps whatever
            // image it last received.
            for (int i = 0; i < 3; i++) {
                mAudienceAdapter.loadAvatar(mIvAvatars[i], i);
            }
        }
    }

    /**
     * Same as updateLayout, except that visibility and the label use overwriteAmount. For example,
     * a list of 3 with overwriteAmount 120 shows three avatars and a label built from 120, while
     * overwriteAmount 1 shows only the first slot even though all three are loaded.
     */
    private void updateLayout(int overwriteAmount) {
        if (mAudienceAdapter == null) {
            setAudienceAmount(0);
        } else {
            setAudienceAmount(overwriteAmount);
            for (int i = 0; i < 3; i++) {
                mAudienceAdapter.loadAvatar(mIvAvatars[i], i);
            }
        }
    }

    /**
     * The layout reads only getAvatar, whose string is passed to Glide as the image source.
     */
    public interface AudienceItem {
        String getAvatar();

        int getSuccessTimes();
    }

    /**
     * A plain list holder rather than an Android adapter. mList is public, so code that edits it
     * directly must call notifyDataSetChanged itself for the row to update.
     */
    public static class AudienceAdapter<T extends AudienceItem> {

        public ArrayList<T> mList = new ArrayList<>();

        private AudienceLayout mAudienceLayout;
        private DrawableRequestBuilder<String> mRequestBuilder;

        /**
         * Called from AudienceLayout.setAudienceAdapter. It builds one reusable request that crops
         * avatars to circles and uses DiskCacheStrategy.ALL. Attaching again replaces both the
         * back-reference and the builder.
         */
        private void setAudienceLayout(AudienceLayout audienceLayout) {
            mAudienceLayout = audienceLayout;
            mRequestBuilder =
                    GlideUtil.getRequestManager(audienceLayout.getContext())
                            .fromString()
                            .transform(new CircleTransform(audienceLayout.getContext()))
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
        }

        public int getCount() {
            return mList.size();
        }

        /**
         * Returns null instead of throwing when out of range; for example, position 2 with two
         * items gives null, which lets loadAvatar handle lists shorter than three.
         */
        public T getItem(int position) {
            return position >= 0
                    && position < getCount() ? mList.get(position) : null;
        }

        private void loadAvatar(ImageView ivAvatar, int position) {
            T item = getItem(position);
            if (item != null) {
                mRequestBuilder.load(item.getAvatar()).into(ivAvatar);
            }
        }

        /**
         * Replaces the contents; a null list leaves the adapter empty and still refreshes the
         * layout.
         */
        public void setNewData(List<T> data) {
            mList.clear();
            if (data != null) {
                mList.addAll(data);
            }
            notifyDataSetChanged();
        }

        public void setNewData(List<T> data, int overwriteAmount) {
            mList.clear();
            if (data != null) {
                mList.addAll(data);
            }
            notifyDataSetChanged(overwriteAmount);
        }

        /**
         * A null item adds nothing, but the layout is still refreshed.
         */
        public void appendData(T data) {
            if (data != null) {
                mList.add(data);
            }
            notifyDataSetChanged();
        }

        public void appendData(T data, int overwriteAmount) {
            if (data != null) {
                mList.add(data);
            }
            notifyDataSetChanged(overwriteAmount);
        }

        public void appendData(List<T> data) {
            if (data != null) {
                mList.addAll(data);
            }
            notifyDataSetChanged();
        }

        public void appendData(List<T> data, int overwriteAmount) {
            if (data != null) {
                mList.addAll(data);
            }
            notifyDataSetChanged(overwriteAmount);
        }

        /**
         * Before setAudienceAdapter runs, this does nothing; the data stays in mList and appears
         * once the adapter is attached.
         */
        public void notifyDataSetChanged() {
            if (mAudienceLayout != null) {
                mAudienceLayout.updateLayout();
            }
        }

        public void notifyDataSetChanged(int overwriteAmount) {
            if (mAudienceLayout != null) {
                mAudienceLayout.updateLayout(overwriteAmount);
            }
        }
    }

    public interface OnClickAudienceListener {
        void onClickMoreAudience(AudienceLayout audienceLayout);

        void onClickAudience(AudienceLayout audienceLayout, int position);
    }
}
