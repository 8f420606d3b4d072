/*
 * Lists the user's collected items. Each row shows a cover image, a status marker image, the name,
 * and either a price per coin or a number, depending on the item's type. Taps on a row's cancel
 * text go to an optional listener along with the item and the holder's current adapter position.
 * Both are read at click time.
 */
package cn.ralvefen.taizhouwawaji.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.mine.bean.MyCollectionBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class MyCollectionAdapter extends BaseRecyclerAdapter<MyCollectionBean.DataBean> {

    private Context mContext;

    public MyCollectionAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_my_collection;
    }

    @Override
    public void setChildViewListener(final CommonHolder holder, int viewType) {
        // Calling super keeps the base adapter's own holder listeners in place.
        super.setChildViewListener(holder, viewType);
        TextView mTvCancel = (TextView) holder.getView(R.id.tv_cancel);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is fetched from the position at the moment of the tap, so it matches
                // what the row currently shows.
                MyCollectionBean.DataBean mDataBean = getItem(holder.getAdapterPosition
                        ());
                // The listener is optional; with none set, a tap does nothing further.
                if (mOnClickChildListener != null) {
                    // The position passed is read again from the holder, which is the same
                    // position used for the item lookup above.
                    mOnClickChildListener.onClickCancel(mDataBean, holder
                            .getAdapterPosition());
                }
            }
        });


    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        MyCollectionBean.DataBean mMyCollectionBean = getItem
                (position);
        ImageView mImgCover = (ImageView) holder.getView(R.id.img_cover);
        ImageView mImgShelves = (ImageView) holder.getView(R.id.img_shelves);
        TextView mTvName = (TextView) holder.getView(R.id.tv_name);
        TextView mTvPrice = (TextView) holder.getView(R.id.tv_price);
        TextView mTvNo = (TextView) holder.getView(R.id.tv_no);
        // The placeholder shows until the cover, taken from gifticon, has loaded.
        Glide.with(mContext)
                .load(mMyCollectionBean.gifticon)
                .placeholder(R.drawable.default_cover)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mImgCover);
        // Status 0 shows the marker image and status 1 hides it. Any other status leaves its
        // visibility as the holder last had it.
        if (mMyCollectionBean.status == 0) {
            mImgShelves.setVisibility(View.VISIBLE);
        } else if (mMyCollectionBean.status == 1) {
            mImgShelves.setVisibility(View.GONE);
        }
        mTvName.setText(mMyCollectionBean.name);
        // Type 1 shows the price and hides the number, and type 2 does the reverse. Each branch
        // sets both views so a recycled holder never shows both. Other types leave both views
        // unchanged.
        if (mMyCollectionBean.type == 1) {
            mTvPrice.setVisibility(View.VISIBLE);
            // For example, spendcoin 10 fills the x_coin_per format string with 10.
            mTvPrice.setText(mContext.getString(R.string.x_coin_per, mMyCollectionBean
                    .spendcoin));
            mTvNo.setVisibility(View.GONE);
        } else if (mMyCollectionBean.type == 2) {
            mTvNo.setVisibility(View.VISIBLE);
            mTvNo.setText(mContext.getString(R.string.bianhao_,
                    mMyCollectionBean.room_no));
            mTvPrice.setVisibility(View.GONE);
        }
    }

    public void setOnClickChildListener(OnClickChildListener mOnClickChildListener) {
        this.mOnClickChildListener = mOnClickChildListener;
    }

    /**
     * Stays null until setOnClickChildListener is called; the click handler checks for that.
     */
    private OnClickChildListener mOnClickChildListener;

    /**
     * Receives the item and adapter position of the row whose cancel text was tapped.
     */
    public interface OnClickChildListener {
        void onClickCancel(MyCollectionBean.DataBean mMyCollectionBean, int position);
    }
}
