/*
 * Shows each goods entry of a waybill as its name and a quantity prefixed with "X".
 */
package cn.ralvefen.taizhouwawaji.mine.adapter;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.mine.bean.AllWayBillBean;

public class GiftListAdapter extends BaseRecyclerAdapter<AllWayBillBean.DataBean.GoodsBean> {

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.gift_list_adapter;
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        AllWayBillBean.DataBean.GoodsBean data = getItem(position);
        holder.setText(R.id.name, data.name);
        // A num of 3 is shown as "X3".
        holder.setText(R.id.nums, "X" + String.valueOf(data.num));
    }
}
