/*
 * Base RecyclerView adapter that holds a single data list and a CommonHolder type that caches
 * looked-up child views. Subclasses supply a layout per view type and bind each position.
 * createCommonHolder inflates the layout, attaches the whole-row click and then calls the
 * setChildViewListener hook. Every mutator changes mData and then calls notifyDataSetChanged, so
 * the whole list is rebound on each change.
 */
package cn.ralvefen.commonlibrary.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 通用适配器：子类给出每种 viewType 的布局并绑定数据；
 * 数据的增删改都在这里做，传入 null 列表视为空。
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.CommonHolder> {

    /**
     * Owned by the adapter; the mutators below change its contents but never replace the list
     * itself.
     */
    protected List<T> mData = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    /**
     * 条目布局
     */
    @LayoutRes
    public abstract int getItemLayoutId(int viewType);

    @Override
    public abstract void onBindViewHolder(CommonHolder holder, int position);

    @Override
    public CommonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCommonHolder(parent, viewType);
    }

    /**
     * 加载 getItemLayoutId 的布局，条目点击交给 OnItemClickListener，再由 setChildViewListener 给子 View 设监听。
     * 子类可以替换某种 viewType 的 Holder（例如头部），这样的 Holder 不会触发条目点击。
     */
    public CommonHolder createCommonHolder(final ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the parent's layout params to the row
        // without adding the row to the parent; RecyclerView adds it itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false);
        final CommonHolder holder = new CommonHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured at creation, because a recycled
                // holder shows different rows over its life.
                int position = holder.getAdapterPosition();
                // NO_POSITION occurs when the row is being removed or the adapter is rebinding;
                // such clicks are dropped.
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(parent, holder, position);
                }
            }
        });
        setChildViewListener(holder, viewType);
        return holder;
    }

    /**
     * 每个 Holder 创建时调用一次的钩子，子类在这里给条目里的控件设置点击等监听。
     */
    public void setChildViewListener(CommonHolder holder, int viewType) {
        // 基类的条目只有整行点击，已在 createCommonHolder 里设置，没有子控件要监听
    }

    public T getItem(int position) {
        // An out-of-range position throws from the list, unlike delete, which ignores it.
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public List<T> getData() {
        // The live list is returned, not a copy; changing it directly skips notifyDataSetChanged.
        return mData;
    }

    public void setNewData(List<? extends T> data) {
        // Copying first lets the list returned by getData be passed back in: clearing mData before
        // copying would otherwise empty the source as well. A null argument leaves the adapter
        // empty.
        List<T> newData = new ArrayList<>();
        if (data != null) {
            newData.addAll(data);
        }
        mData.clear();
        mData.addAll(newData);
        notifyDataSetChanged();
    }

    public void appendData(List<? extends T> data) {
        // Null or empty input triggers no refresh.
        if (data != null && !data.isEmpty()) {
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void addData(T data) {
        // Null items are rejected, so a null never enters the data from here.
        if (data != null) {
            mData.add(data);
            notifyDataSetChanged();
        }
    }

    public void delete(int position) {
        // Positions outside 0..size-1 are ignored silently.
        if (position >= 0 && position < mData.size()) {
            mData.remove(position);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(ViewGroup parent, CommonHolder holder, int position);
    }

    /**
     * 缓存查找过的子 View
     */
    public static class CommonHolder extends RecyclerView.ViewHolder {

        /**
         * Keyed by view id and filled lazily by getView.
         */
        private final SparseArray<View> mViews = new SparseArray<>();

        public CommonHolder(View itemView) {
            super(itemView);
        }

        public View getView(@IdRes int id) {
            // A null result is also stored, but reads as a miss, so an id absent from the row is
            // searched again on each call.
            View view = mViews.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                mViews.put(id, view);
            }
            return view;
        }

        public TextView getText(@IdRes int id) {
            // Throws ClassCastException if the id names a view that is not a TextView; the same
            // applies to getImage.
            return (TextView) getView(id);
        }

        public ImageView getImage(@IdRes int id) {
            return (ImageView) getView(id);
        }

        public void setText(@IdRes int id, CharSequence text) {
            getText(id).setText(text);
        }

        public Context getContext() {
            return itemView.getContext();
        }

        public Resources getResource() {
            return itemView.getResources();
        }
    }
}
