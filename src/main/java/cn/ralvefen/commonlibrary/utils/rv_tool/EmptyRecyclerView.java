/*
 * Keeps an EmptyView's visibility in step with a RecyclerView's adapter. bind registers an
 * observer on the adapter the RecyclerView has at that moment and sets the initial state; each
 * observed change recomputes emptiness from the RecyclerView's current adapter.
 */
package cn.ralvefen.commonlibrary.utils.rv_tool;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.ralvefen.commonlibrary.ui.widget.EmptyView;

/**
 * 把 EmptyView 和 RecyclerView 关联：适配器没有数据时显示 EmptyView，有数据时隐藏。
 * 在 setAdapter 之后调用 bind。
 */
public class EmptyRecyclerView {

    private final RecyclerView mRecyclerView;
    private final EmptyView mEmptyView;

    /**
     * Only callbacks that can change the item count are overridden; a change at one position or a
     * move leaves emptiness as it was.
     */
    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkEmpty();
        }
    };

    private EmptyRecyclerView(RecyclerView recyclerView, EmptyView emptyView) {
        mRecyclerView = recyclerView;
        mEmptyView = emptyView;
    }

    /**
     * The adapter is read once, here: if none is set yet, no observer is registered and the empty
     * view will not follow later changes.
     */
    public static EmptyRecyclerView bind(RecyclerView recyclerView, EmptyView emptyView) {
        EmptyRecyclerView emptyRecyclerView = new EmptyRecyclerView(recyclerView, emptyView);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyRecyclerView.mObserver);
        }
        // Sets the visibility right away, since the observer fires only on later changes.
        emptyRecyclerView.checkEmpty();
        return emptyRecyclerView;
    }

    private void checkEmpty() {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        // Having no adapter counts as empty, so the empty view shows.
        boolean empty = adapter == null || adapter.getItemCount() == 0;
        // A null EmptyView makes the check a no-op instead of failing.
        if (mEmptyView != null) {
            mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }
}
