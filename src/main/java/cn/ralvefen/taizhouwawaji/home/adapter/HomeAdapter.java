/*
 * Turns a list of HomeItem entries into a list whose position 0 is a caller-supplied header view
 * and whose later positions are cards with cover, name, price and a favorite toggle. getItemCount,
 * getItemViewType and getItem together shift indexes by one, so adapter position p shows data
 * entry p - 1. A click on a card's favorite button is passed, with the adapter position and item,
 * to the listener set through setOnClickFavoriteListener. setHeader has to be called before the
 * RecyclerView creates the header holder, because createCommonHolder wraps whatever mHeader holds
 * at that moment.
 */
package cn.ralvefen.taizhouwawaji.home.adapter;

import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.home.adapter.listener.OnClickFavoriteListener;
import cn.ralvefen.taizhouwawaji.home.bean.intfc.HomeItem;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class HomeAdapter<T extends HomeItem> extends BaseRecyclerAdapter<T> {
    /**
     * The single view shown at position 0; the header holder reuses this same instance rather than
     * inflating a layout.
     */
    private View mHeader;

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    /**
     * One Glide request built in the constructor and reused for every card; it shows default_cover
     * while loading and caches on disk with DiskCacheStrategy.ALL.
     */
    private final DrawableRequestBuilder<String> mRequestBuilder;
    private OnClickFavoriteListener<T> mOnClickFavoriteListener;

    public HomeAdapter(Object object) {
        mRequestBuilder = GlideUtil.getRequestManager(object)
                .fromString()
                .placeholder(R.drawable.default_cover)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // Only position 0 is the header; for example position 1 is TYPE_ITEM and shows data index
        // 0.
        switch (position) {
            case 0:
                type = TYPE_HEADER;
                break;
            default:
                type = TYPE_ITEM;
                break;
        }
        return type;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_home_wawa;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the header, so an empty data list still gives a count of 1.
        return super.getItemCount() + 1;
    }

    @Override
    public T getItem(int position) {
        // Position 0 returns null, which onBindViewHolder uses to skip the header and which the
        // favorite click would pass on as the item.
        if (position > 0) {
            return super.getItem(position - 1);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        T item = getItem(position);
        // A null item means the header row, whose view is left exactly as supplied.
        if (item != null) {
            mRequestBuilder.load(item.getCover()).into(holder.getImage(R.id.iv_cover));
            holder.setText(R.id.tv_name, item.getName());
            Resources res = holder.itemView.getResources();

            TextView tvPrice = holder.getText(R.id.tv_price);
            // The price fills the placeholder of x_coin_per, read from the card's own resources.
            tvPrice.setText(res.getString(R.string.x_coin_per, item.getPrice()));

            TextView tvFavorite = holder.getText(R.id.tv_favorite);
            boolean isFavorite = item.isFavorite();
            if (isFavorite) {
                tvFavorite.setBackgroundResource(R.drawable.selector_favorite_cancel);
                tvFavorite.setTextColor(ContextCompat.getColorStateList(holder.getContext(), R.color.selector_color_favorite_cancel));
                tvFavorite.setText(R.string.cancel);
            } else {
                tvFavorite.setBackgroundResource(R.drawable.selector_favorite_do);
                tvFavorite.setTextColor(ContextCompat.getColorStateList(holder.getContext(), R.color.selector_color_favorite_do));
                tvFavorite.setText(R.string.shoucang);
            }
        }
    }

    @Override
    public CommonHolder createCommonHolder(ViewGroup viewGroup, int viewType) {
        CommonHolder commonHolder;
        switch (viewType) {
            case TYPE_HEADER:
                // The header holder wraps mHeader directly, so getItemLayoutId is never used for
                // position 0.
                commonHolder = new CommonHolder(mHeader);
                break;
            default:
                commonHolder = super.createCommonHolder(viewGroup, viewType);
                break;
        }
        return commonHolder;
    }

    @Override
    public void setChildViewListener(final CommonHolder holder, int viewType) {
        switch (viewType) {
            // Only item holders get a click listener; the header has no tv_favorite to wire.
            case TYPE_ITEM:
                TextView tvFavorite = holder.getText(R.id.tv_favorite);
                tvFavorite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time so it reflects moves since binding;
                        // it is an adapter position, so the listener gets data index + 1.
                        int position = holder.getAdapterPosition();
                        T item = getItem(position);
                        if (mOnClickFavoriteListener != null) {
                            mOnClickFavoriteListener.onClickFavorite(position, item);
                        }
                    }
                });
                break;
        }
    }

    /**
     * 设置头部
     */
    public void setHeader(View header) {
        mHeader = header;
    }

    public void setOnClickFavoriteListener(OnClickFavoriteListener<T> onClickFavoriteListener) {
        this.mOnClickFavoriteListener = onClickFavoriteListener;
    }
}
