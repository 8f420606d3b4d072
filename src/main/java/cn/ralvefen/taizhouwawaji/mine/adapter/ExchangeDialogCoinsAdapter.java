/*
 * Lists gifts in a coin exchange dialog, each with a name, an owned total, an icon and a minus and
 * plus stepper. Each button reads the number on screen and moves it by one within 0 to total,
 * keeps the item's checkCount in step, and calls the ChangeCoinListener with the item's needcoin
 * and the button view. The listener comes from setLsitener and must be set before a button is
 * pressed.
 */
package cn.ralvefen.taizhouwawaji.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.mine.bean.DialogExchangeGiftBean;
import cn.ralvefen.taizhouwawaji.mine.interfaces.ChangeCoinListener;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ExchangeDialogCoinsAdapter extends BaseRecyclerAdapter<DialogExchangeGiftBean.DataBean> {
    private final Context mContext;

    private ChangeCoinListener mListener;

    private final DrawableRequestBuilder<String> mRequestBuilder;

    public ExchangeDialogCoinsAdapter(Object ui, Context context) {
        mRequestBuilder = GlideUtil.getRequestManager(ui)
                .fromString()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        mContext = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_dialog_exhcange_coins;
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position1) {

        final DialogExchangeGiftBean.DataBean item = getItem(position1);
        holder.setText(R.id.item_title, item.giftname);
        holder.setText(R.id.item_numble, mContext.getResources().getString((R.string.text6))+ item.total + mContext.getString(R.string.tv_my_gift_8));
        // A recycled holder shows this item's own count, which the buttons step from.
        holder.setText(R.id.item_cnumble, item.checkCount + "");

        mRequestBuilder.load(item.gifticon).into(holder.getImage(R.id.item_img));

        // Held as a final variable so the click handler can pass this view to the listener.
        final ImageView subtract = (ImageView) holder.getView(R.id.item_subtract);
        holder.getView(R.id.item_subtract).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The step starts from the number on screen, which onBindViewHolder took from
                // checkCount.
                String str = holder.getText(R.id.item_cnumble).getText().toString();
                int num = Integer.parseInt(str);
                if (num > 0) {
                    int nums = num - 1;

                    holder.setText(R.id.item_cnumble, nums + "");

                    // The listener gets needcoin, not the count: with needcoin "20", each accepted
                    // step reports 20 to subtract or add. Text that is not a number makes parseInt
                    // throw.
                    int nums_res =  Integer.parseInt(item.needcoin);
                    mListener.subtract(nums_res, subtract);
                    // checkCount is lowered only while above zero.
                    if (item.checkCount > 0) {

                        item.checkCount--;
                    }
                }
            }
        });

        final ImageView add = (ImageView) holder.getView(R.id.item_add);
        holder.getView(R.id.item_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String str = holder.getText(R.id.item_cnumble).getText().toString();
                int num = Integer.parseInt(str);

                // total is the limit: with total "3", a shown 3 ignores further presses.
                if (Integer.parseInt(item.total) > num ) {
                    int nums = num + 1;
                    holder.setText(R.id.item_cnumble, nums + "");

                    int nums_res =  Integer.parseInt(item.needcoin);
                    mListener.add(nums_res, add);
                      // Raising checkCount with the shown number means a rebind shows the same
                      // count.
                      item.checkCount++;
                }

            }
        });

    }

    public void setLsitener(ChangeCoinListener listener) {
        mListener = listener;
    }
}
