/*
 * Single-choice list of appeal reasons: tapping a row marks only that entry's isSelect and
 * refreshes the whole list, and getSelected returns the first marked entry or null.
 */
package cn.ralvefen.taizhouwawaji.mine.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.mine.bean.AppealListBean;

/**
 * 申诉原因单选列表，选中状态记在 isSelect。
 */
public class AppealAdapter extends BaseRecyclerAdapter<AppealListBean.DataBean> {

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_appeal;
    }

    @Override
    public void setChildViewListener(final CommonHolder holder, int viewType) {
        super.setChildViewListener(holder, viewType);
        // Uses the position at click time; taps on a holder that has no adapter position are
        // ignored.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    select(position);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        AppealListBean.DataBean item = getItem(position);
        holder.setText(R.id.tv_content, item.text);
        ((CheckBox) holder.getView(R.id.checkbox)).setChecked(item.isSelect);
    }

    /**
     * 单选：只有 position 这一条被选中
     */
    public void select(int position) {
        for (int i = 0; i < mData.size(); i++) {
            // Clears every other entry, e.g. selecting 2 in a list of four leaves only index 2
            // true; a position outside the list leaves none selected.
            mData.get(i).isSelect = i == position;
        }
        // Full refresh, so the box checked before repaints as unchecked.
        notifyDataSetChanged();
    }

    /**
     * 选中的原因，未选择时返回 null
     */
    public AppealListBean.DataBean getSelected() {
        for (AppealListBean.DataBean bean : mData) {
            if (bean.isSelect) {
                return bean;
            }
        }
        return null;
    }
}
