/*
 * Lists gifts that can be exchanged, with a name, a conversion count, a remaining quantity and an
 * image per row. Both the details and the exchange buttons pass the bound item and its position to
 * an ExchangeGiftListener set through setExchangeGiftLsitener. Each handler checks the listener
 * for null, so until one is set the buttons do nothing.
 */
package cn.ralvefen.taizhouwawaji.mine.adapter;

import android.content.Context;
import android.view.View;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.mine.bean.GetGiftListBean;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ExchangeGitAdapter extends BaseRecyclerAdapter<GetGiftListBean.DataBean> {

    private final Context mContext;

    private ExchangeGiftListener mListener;
    private final DrawableRequestBuilder<String> mRequestBuilder;

    public ExchangeGitAdapter(Object ui, Context context) {
        // One Glide request, built once, with a cover placeholder, no animation and full disk
        // caching, serves every row image.
        mRequestBuilder = GlideUtil.getRequestManager(ui)
                .fromString()
                .placeholder(R.drawable.default_cover)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        mContext = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_exhcange_gift;
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {

        final GetGiftListBean.DataBean item = getItem(position);
        holder.setText(R.id.item_title, item.name);
        // convert_num is a format argument of the exchange_txt_1 string resource.
        holder.setText(R.id.item_numble, mContext.getString(R.string.exchange_txt_1,item.convert_num));
        // The quantity sits between two string resources.
        holder.setText(R.id.item_sys_numble, mContext.getResources().getString(R.string.text78) + item.quantity+mContext.getResources().getString(R.string.tv_my_gift_8));


        mRequestBuilder.load(item.img).into(holder.getImage(R.id.item_img));

        holder.getView(R.id.item_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(mListener != null){
                 // position is the one captured when this row was bound.
                 mListener.details(item,position);
                }


            }
        });

        holder.getView(R.id.item_exchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(mListener != null){
                    mListener.exchange(item,position);
                }

            }
        });

    }

    public void setExchangeGiftLsitener(ExchangeGiftListener listener) {

        mListener = listener;
    }

    public interface ExchangeGiftListener {
        void details(GetGiftListBean.DataBean item,int position);

        void exchange(GetGiftListBean.DataBean item,int position);


    }


}
