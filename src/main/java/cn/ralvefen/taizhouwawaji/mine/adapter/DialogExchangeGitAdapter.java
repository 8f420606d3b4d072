/*
 * Lists items in an exchange dialog, each with a name, an owned count, an image and a stepper for
 * how many to pick. The minus and plus buttons read the number on screen, change it by one, mirror
 * the change in the item's checkCount, and report each step to an ExchangeWaWaListener as 1 for a
 * decrease or 2 for an increase. An increase is accepted only while the shown number is below the
 * item's count and needCount, set through setNeedCout, is above zero. The listener must be set
 * before a button is pressed.
 */
package cn.ralvefen.taizhouwawaji.mine.adapter;

import android.content.Context;
import android.view.View;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.mine.bean.BodyNumListBean;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class DialogExchangeGitAdapter extends BaseRecyclerAdapter<BodyNumListBean.DataBean.BodyBean> {

    private final Context mContext;

    private ExchangeWaWaListener mListener;
    /**
     * Glide request built once with full disk caching and reused for every row image.
     */
    private final DrawableRequestBuilder<String> mRequestBuilder;

    public DialogExchangeGitAdapter(Object ui, Context context) {
        mRequestBuilder = GlideUtil.getRequestManager(ui)
                .fromString()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        mContext = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_dialog_exhcange_gift;
    }

    /**
     * Limit set from outside through setNeedCout; while it is zero or below, the plus button does
     * nothing. Nothing in this class changes it.
     */
    private int needCount = 0;

    @Override
    public void onBindViewHolder(CommonHolder holder, int position1) {

        final BodyNumListBean.DataBean.BodyBean item = getItem(position1);
        holder.setText(R.id.item_title, item.body_name);
        // The owned count is shown between two string resources.
        holder.setText(R.id.item_numble, mContext.getResources().getString((R.string.text6))+ item.count + mContext.getString(R.string.tv_my_gift_8));

        // A recycled holder shows this item's own count, which the buttons step from.
        holder.setText(R.id.item_cnumble, item.checkCount + "");

        mRequestBuilder.load(item.body_img).into(holder.getImage(R.id.item_img));

        holder.getView(R.id.item_subtract).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each step starts from the number on screen, which onBindViewHolder took from
                // checkCount.
                String str = holder.getText(R.id.item_cnumble).getText().toString();
                int num = Integer.parseInt(str);
                if (num > 0) {

                    holder.setText(R.id.item_cnumble, (num - 1) + "");

                    // Type 1 reports that one was taken away.
                    mListener.selectWaWa(1);

                }

                // checkCount is lowered on its own and never drops below zero.
                if (item.checkCount > 0) {

                    item.checkCount--;
                }

            }
        });

        holder.getView(R.id.item_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String str = holder.getText(R.id.item_cnumble).getText().toString();
                int num = Integer.parseInt(str);

                // Example: count 3, shown 2 and needCount 1 give 3 on screen, report type 2 and
                // raise checkCount; at 3 shown, further presses are ignored.
                if (item.count > num && needCount > 0) {
                    holder.setText(R.id.item_cnumble, (num + 1) + "");
                    mListener.selectWaWa(2);
                    item.checkCount++;
                }

            }
        });

    }

    public void setExchangeWaWatLsitener(ExchangeWaWaListener listener) {

        mListener = listener;
    }

    public void setNeedCout(int count) {
        needCount = count;


    }

    public interface ExchangeWaWaListener {
        void selectWaWa(int type);

    }
}
