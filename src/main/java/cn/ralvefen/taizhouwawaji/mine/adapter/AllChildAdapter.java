/*
 * Binds gift records into item_all_child rows: the name, a formatted catch time, a worth text and
 * a cover image loaded through one shared Glide request builder. Row taps go to the
 * MyChildListener set by setListener, together with the item and its current adapter position.
 */
package cn.ralvefen.taizhouwawaji.mine.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.mine.bean.MyChildItemBean;
import cn.ralvefen.taizhouwawaji.mine.interfaces.MyChildListener;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.SimpleDateFormat;

/**
 * 我的娃娃列表（寄存中 / 待发货 / 已发货 共用）：图片、名称、抓中时间和价值，点击条目交给 MyChildListener。
 */
public class AllChildAdapter extends BaseRecyclerAdapter<MyChildItemBean.DataBean> {
    private final Activity mContext;
    /**
     * One formatter per adapter, reused on every bind instead of being created for each row.
     */
    private final SimpleDateFormat mFormat;
    /**
     * Built once with a placeholder, no animation and full disk caching; each bind only calls load
     * and into.
     */
    private final DrawableRequestBuilder<String> mRequestBuilder;
    private MyChildListener mListener;

    public AllChildAdapter(Activity activity) {
        mContext = activity;
        mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        mRequestBuilder = GlideUtil.getRequestManager(activity)
                .fromString()
                .placeholder(R.drawable.default_cover)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_all_child;
    }

    @Override
    public void setChildViewListener(final CommonHolder holder, int viewType) {
        super.setChildViewListener(holder, viewType);
        // The listener is attached once per holder, and the position is read at click time so it
        // follows inserts and removals.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // Clicks are ignored while no listener is set or while the holder has no adapter
                // position, e.g. during a removal animation.
                if (mListener != null && position != RecyclerView.NO_POSITION) {
                    mListener.MyChildItemClick(getItem(position), position);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        MyChildItemBean.DataBean item = getItem(position);
        holder.setText(R.id.item_name, item.giftname);
        // ctime 为秒级时间戳
        if (TextUtils.isEmpty(item.ctime)) {
            holder.setText(R.id.item_time, "");
        } else {
            // Seconds are scaled to milliseconds before formatting, e.g. 60 becomes 60000; ctime
            // must be a decimal string for parseLong.
            holder.setText(R.id.item_time, mFormat.format(Long.parseLong(item.ctime) * 1000L));
        }
        // An empty worth clears the text, so a recycled row keeps nothing from its previous item.
        if (TextUtils.isEmpty(item.needcoin)) {
            holder.setText(R.id.item_coin, "");
        } else {
            holder.setText(R.id.item_coin, mContext.getString(R.string.store_wawa_worth, item.needcoin));
        }
        mRequestBuilder.load(item.gifticon).into(holder.getImage(R.id.item_img));
    }

    public void setListener(MyChildListener listener) {
        mListener = listener;
    }
}
