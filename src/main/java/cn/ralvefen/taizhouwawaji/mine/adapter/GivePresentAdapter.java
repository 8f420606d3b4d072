/*
 * Shows recharge packages in the coins activity and tracks a single selected row by its adapter
 * position. Each bind writes the coin text, price, name line and image, then styles the row as
 * selected or unselected. setSelected stores the position and rebinds all rows. getSelected
 * returns the item at that position, or null when it cannot be fetched.
 */
package cn.ralvefen.taizhouwawaji.mine.adapter;

import android.widget.ImageView;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.mine.activity.MyCoinsActivity;
import cn.ralvefen.taizhouwawaji.mine.bean.ChargeMoneyBean;

public class GivePresentAdapter extends BaseRecyclerAdapter<ChargeMoneyBean.DataBean.PresenterBean> {

    private final MyCoinsActivity mContext;
    /**
     * Holds the position of the highlighted row. It is compared with each bound position to choose
     * the style.
     */
    private int mSelected;

    public GivePresentAdapter(MyCoinsActivity myCoinsActivity) {
        mContext = myCoinsActivity;
        // -1 means nothing is selected; no row position ever equals it.
        mSelected = -1;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.give_present_adapter;
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        ChargeMoneyBean.DataBean.PresenterBean item = getItem(position);
        // With no bonus ("0" or empty), only the base coins are shown: bodyCoin 100 gives "100"
        // plus the coins string. With give_coin "20" the text is "100+20" plus the coins string.
        if ("0".equals(item.give_coin) || "".equals(item.give_coin))
            holder.setText(R.id.coins, item.bodyCoin + mContext.getResources().getString(R.string.coins));
        else
            holder.setText(R.id.coins, item.bodyCoin + "+" + item.give_coin
                    + mContext.getResources().getString(R.string.coins));
        holder.setText(R.id.money, "¥" + item.money);
        holder.setText(R.id.name, item.name + item.number + mContext.getString(R.string.tv_my_gift_8));

        ImageView img = (ImageView) holder.getView(R.id.img);
        GlideUtil.loadImg(mContext, item.img, img);

        // Both branches set both text colours and the background, so a recycled holder drops the
        // style of the row it showed before.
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

    public ChargeMoneyBean.DataBean.PresenterBean getSelected() {
        ChargeMoneyBean.DataBean.PresenterBean bean = null;
        // Any exception thrown by getItem for the stored position is swallowed, and null is
        // returned instead. Callers must therefore check for null, for example before anything has
        // been selected.
        try {
            bean = getItem(mSelected);
        } catch (Exception e) {
            //ignore
        }
        return bean;
    }

    public void setSelected(int selected) {
        mSelected = selected;
        // Rebinding every row is what removes the highlight from the previously selected row and
        // applies it to the new one.
        notifyDataSetChanged();
    }
}
