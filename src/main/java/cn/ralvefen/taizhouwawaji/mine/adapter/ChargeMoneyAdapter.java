package cn.ralvefen.taizhouwawaji.mine.adapter;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.mine.activity.MyCoinsActivity;
import cn.ralvefen.taizhouwawaji.mine.bean.ChargeMoneyBean;

/**
 * 充值金额列表：每格显示可得金币（含赠送）和价格，选中的一格高亮。
 */
public class ChargeMoneyAdapter extends BaseRecyclerAdapter<ChargeMoneyBean.DataBean.ChargeBean> {

    private final MyCoinsActivity mContext;
    /**
     * Index of the highlighted amount; -1 means nothing is selected.
     */
    private int mSelected;

    public ChargeMoneyAdapter(MyCoinsActivity myCoinsActivity) {
        mContext = myCoinsActivity;
        mSelected = -1;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.charge_money_item;
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        ChargeMoneyBean.DataBean.ChargeBean item = getItem(position);
        // With no bonus only bodycoin shows; otherwise, e.g. 100 and 20, it reads "100+20" and
        // the coins text.
        if (item.give_coin == 0)
            holder.setText(R.id.coins, item.bodycoin + mContext.getString(R.string.coins));
        else
            holder.setText(R.id.coins, item.bodycoin + "+" + item.give_coin
                    + mContext.getString(R.string.coins));
        holder.setText(R.id.money, "¥" + item.money);

        // Both branches set colours and background, so a recycled cell never keeps another
        // cell's highlight.
        if (position == mSelected) {
            holder.getText(R.id.coins).setTextColor(mContext.getResources().getColor(R.color.white));
            holder.getText(R.id.money).setTextColor(mContext.getResources().getColor(R.color.white));
            holder.itemView.setBackgroundResource(R.drawable.shape_jianbian_30);
        } else {
            holder.getText(R.id.coins).setTextColor(mContext.getResources().getColor(R.color.color_333));
            holder.getText(R.id.money).setTextColor(mContext.getResources().getColor(R.color.color_999));
            holder.itemView.setBackgroundResource(R.drawable.shape_jianbian_frame_30);
        }
    }

    /**
     * The selected amount, or null while none is selected.
     */
    public ChargeMoneyBean.DataBean.ChargeBean getSelected() {
        if (mSelected < 0 || mSelected >= getItemCount()) {
            return null;
        }
        return getItem(mSelected);
    }

    public void setSelected(int selected) {
        // Full refresh, so both the old and the new selected cells repaint.
        mSelected = selected;
        notifyDataSetChanged();
    }
}
