/*
 * Lists gifts that can be sent from a dialog, each row with a name, the available total, an icon
 * and a minus and plus stepper. Each button reads the number on screen, moves it by one within 0
 * to total, updates the item's checkCount to match, and calls the ChangeCoinListener with the
 * item's total and the button view. The listener comes from setLsitener and must be set before a
 * button is pressed.
 */
package cn.ralvefen.taizhouwawaji.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.home.bean.CansendBean;
import cn.ralvefen.taizhouwawaji.mine.interfaces.ChangeCoinListener;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class DialogSendGitAdapter extends BaseRecyclerAdapter<CansendBean.DataBean> {
    private final Context mContext;

    private ChangeCoinListener mListener;

    private final DrawableRequestBuilder<String> mRequestBuilder;

    public DialogSendGitAdapter(Object ui, Context context) {
        mRequestBuilder = GlideUtil.getRequestManager(ui)
                .fromString()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        mContext = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_dialog_exhcange_gift;
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position1) {

        final CansendBean.DataBean item = getItem(position1);
        holder.setText(R.id.item_title, item.giftname);
        holder.setText(R.id.item_numble, mContext.getResources().getString((R.string.text6))+ item.total+mContext.getResources().getString(R.string.tv_my_gift_8));
        // The shown count comes from the item, so a reused row does not keep another item's count.
        holder.setText(R.id.item_cnumble, String.valueOf(item.checkCount));

        mRequestBuilder.load(item.gifticon).into(holder.getImage(R.id.item_img));

        // Held as a final variable so the click handler can pass this view to the listener.
        final ImageView subtract = (ImageView) holder.getView(R.id.item_subtract);
        holder.getView(R.id.item_subtract).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = holder.getText(R.id.item_cnumble).getText().toString();
                int num = Integer.parseInt(str);
                if (num > 0) {
                    int nums = num - 1;

                    holder.setText(R.id.item_cnumble, nums + "");

                    // total is a string and is parsed on each press; text that is not a number
                    // makes parseInt throw.
                    int nums_res =  Integer.parseInt(item.total);
                    mListener.subtract(nums_res, subtract);
                    // checkCount is lowered only while above zero, so it cannot go negative.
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
                // total is the upper bound: with total "5", shown 4 becomes 5 and add(5, add) is
                // called; at 5 the press is ignored.
                int   numCode = Integer.parseInt(item.total);
                if (numCode > num) {
                    int nums = num + 1;
                    holder.setText(R.id.item_cnumble, nums + "");

                    mListener.add(numCode, add);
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
