/*
 * Shows chat-style messages in a RecyclerView, one TextView per row, rendered from HTML string
 * resources. The adapter keeps the RecyclerView it was built with so that appending a message can
 * also scroll the list to the newest row.
 */
package cn.ralvefen.taizhouwawaji.game.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.game.model.intfc.MessageItem;

/**
 * 消息列表
 */
public class MessageAdapter<T extends MessageItem> extends BaseRecyclerAdapter<T> {

    private static final int MAX_COUNT = 20;

    private final RecyclerView mRecyclerView;

    public MessageAdapter(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_message;
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        T item = getItem(position);
        TextView tvMessage = holder.getText(R.id.tv_message);
        // A null name selects the template that takes only the message; otherwise the template
        // takes the name and then the message. Both results pass through Html.fromHtml, so markup
        // in the resources is rendered.
        if (item.getName() == null) {
            String html = holder.getResource().getString(R.string.message, item.getMessage());
            tvMessage.setText(Html.fromHtml(html));
        } else {
            String html = holder.getResource().getString(R.string.name_message, item.getName(), item.getMessage());
            tvMessage.setText(Html.fromHtml(html));
        }
    }

    @Override
    public void addData(T data) {
        // Null items are ignored; a new item always goes at the end, and only that last position
        // is announced as inserted before the scroll.
        if (data != null) {
            mData.add(data);
            notifyItemInserted(mData.size() - 1);
            // 滚动到最新一条消息
            mRecyclerView.scrollToPosition(getItemCount() - 1);
        }
    }
}
