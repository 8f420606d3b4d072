/*
 * Lists sendable gifts with a name, the available count, an image and a chosen count kept on the
 * item in checkCount. The minus and plus buttons step checkCount within 0 to total and update the
 * count text in place. Each single step is reported, with the tapped view, to a
 * ChangeCoinListener; a click at either bound changes and reports nothing.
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

/**
 * 寄送弹框的娃娃列表：每种娃娃用 +/- 选择寄送个数（0 到 total），个数记在 item.checkCount，
 * 每加减一个都通知 ChangeCoinListener（每步一个娃娃）。
 */
public class CanSendAdapter extends BaseRecyclerAdapter<DialogExchangeGiftBean.DataBean> {
    private final Context mContext;

    private ChangeCoinListener mListener;

    private final DrawableRequestBuilder<String> mRequestBuilder;

    public CanSendAdapter(Object ui, Context context) {
        // The request builder is built once with a placeholder and full disk caching; binding only
        // loads each icon.
        mRequestBuilder = GlideUtil.getRequestManager(ui)
                .fromString()
                .placeholder(R.drawable.default_cover)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        mContext = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_dialog_exhcange_gift;
    }

    @Override
    public void onBindViewHolder(final CommonHolder holder, int position) {
        final DialogExchangeGiftBean.DataBean item = getItem(position);
        holder.setText(R.id.item_title, item.giftname);
        // Puts total between the text6 and tv_my_gift_8 strings.
        holder.setText(R.id.item_numble, mContext.getString(R.string.text6) + item.total + mContext.getString(R.string.tv_my_gift_8));
        // 个数以数据为准，复用的条目不会带着别的娃娃的个数
        holder.setText(R.id.item_cnumble, String.valueOf(item.checkCount));
        mRequestBuilder.load(item.gifticon).into(holder.getImage(R.id.item_img));

        final ImageView subtract = (ImageView) holder.getView(R.id.item_subtract);
        // Listeners are set again on every bind and capture this item, so a recycled row always
        // acts on the item it now shows.
        subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 0 the click does nothing, so the count never goes negative.
                if (item.checkCount > 0) {
                    item.checkCount--;
                    holder.setText(R.id.item_cnumble, String.valueOf(item.checkCount));
                    if (mListener != null) {
                        mListener.subtract(1, subtract);
                    }
                }
            }
        });

        final ImageView add = (ImageView) holder.getView(R.id.item_add);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // total 是这种娃娃的个数，最多寄送 total 个
                if (item.checkCount < Integer.parseInt(item.total)) {
                    // Reached only while checkCount is below total, e.g. with total "3" taps raise
                    // it to 1, 2 and 3 and a fourth tap is dropped; total must parse as an int.
                    item.checkCount++;
                    holder.setText(R.id.item_cnumble, String.valueOf(item.checkCount));
                    if (mListener != null) {
                        // Reports a step of 1, not the new count, so any running sum is kept by
                        // the listener.
                        mListener.add(1, add);
                    }
                }
            }
        });
    }

    public void setLsitener(ChangeCoinListener listener) {
        mListener = listener;
    }
}
