/*
 * Feeds a MarqueeRecyclerView with an endlessly repeating list of short message rows that carry
 * round avatars. getItemCount reports Integer.MAX_VALUE whenever there is data, and getItem wraps
 * positions modulo the list size, so scrolling never reaches an end. setNewData and addData stop
 * the view, change the data, jump to a position near the middle of that range that maps to data
 * index 0, and restart it. mInit records whether that jump is still owed.
 */
package cn.ralvefen.taizhouwawaji.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.commonlibrary.utils.glide.transform.CircleTransform;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.home.bean.intfc.MarqueeItem;
import cn.ralvefen.taizhouwawaji.home.widget.MarqueeRecyclerView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class MarqueeAdapter<T extends MarqueeItem> extends BaseRecyclerAdapter<T> {
    private final DrawableRequestBuilder<String> mRequestBuilder;
    private final MarqueeRecyclerView mRecyclerView;
    /**
     * True while checkGoMiddle still has to reposition the view; it is set again whenever the
     * count comes out as zero or a row is added.
     */
    private boolean mInit;

    public MarqueeAdapter(Context context, MarqueeRecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mInit = true;
        mRequestBuilder = GlideUtil.getRequestManager(context)
                .fromString()
                .transform(new CircleTransform(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        T item = getItem(position);
        // Type "1" shows one user with avatar and text, and type "3" adds a second avatar and
        // user. Any other type binds nothing, so the recycled row keeps what it showed before.
        switch (item.getType()) {
            case "1":
                holder.setText(R.id.user1, item.getUer());
                holder.getText(R.id.user1).setVisibility(View.VISIBLE);

                mRequestBuilder.load(item.getAvatar()).into(holder.getImage(R.id.iv_avatar));
                holder.setText(R.id.content, item.getMessage() + "  ");

                holder.getText(R.id.user2).setVisibility(View.GONE);
                holder.getView(R.id.layout_avatar2).setVisibility(View.GONE);
                break;
            case "3":
                mRequestBuilder.load(item.getAvatar()).into(holder.getImage(R.id.iv_avatar));
                String content = item.getMessage();
                if (!TextUtils.isEmpty(content)) {
                    // Collapses every run of whitespace, line breaks included, into one space, so
                    // the message has no line breaks.
                    content = content.replaceAll("\\s+", " ");
                }
                holder.setText(R.id.content, content);
                mRequestBuilder.load(item.getAvatar2()).into(holder.getImage(R.id.iv_avatar2));
                holder.setText(R.id.user2, item.getUser2() + "   ");
                holder.getText(R.id.user2).setVisibility(View.VISIBLE);
                holder.getView(R.id.layout_avatar2).setVisibility(View.VISIBLE);

                holder.getText(R.id.user1).setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        int itemCount;
        if (mData.size() > 0) {
            // The huge count, together with the modulo in getItem, makes the list look infinite.
            itemCount = Integer.MAX_VALUE;
        } else {
            // An empty list re-arms the jump, so the next data set starts from the middle again.
            mInit = true;
            itemCount = 0;
        }
        return itemCount;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_home_marque;
    }

    @Override
    public T getItem(int position) {
        // Maps any position onto the data; getItemCount reports 0 while mData is empty, so this
        // runs only with at least one row.
        position = position % mData.size();
        return super.getItem(position);
    }

    @Override
    public void setNewData(List<? extends T> data) {
        // Scrolling is halted while the data is swapped and restarted only after the jump.
        mRecyclerView.stop();
        super.setNewData(data);
        checkGoMiddle();
        mRecyclerView.start();
    }

    @Override
    public void addData(T data) {
        if (data != null) {
            mRecyclerView.stop();
            // With five or more rows, the oldest is dropped before the newest is appended, so the
            // row count stays the same; with fewer rows the list grows.
            if (mData.size() >= 5) {
                mData.remove(0);
            }
            mData.add(data);
            notifyDataSetChanged();
            // The size may have changed, which shifts which data index the current position maps
            // to, so every add forces a fresh jump.
            mInit = true;
            checkGoMiddle();
            mRecyclerView.start();
        }
    }

    private void checkGoMiddle() {
        int size = mData.size();
        if (mInit && size > 0) {
            // Integer.MAX_VALUE / 2 is 1073741823. With 5 rows the remainder is 3, so the view
            // jumps to 1073741820, which is data index 0.
            int postion = Integer.MAX_VALUE / 2;
            int more = postion % size;
            postion -= more;
            mRecyclerView.scrollToPosition(postion);
            mInit = false;
        }
    }
}
