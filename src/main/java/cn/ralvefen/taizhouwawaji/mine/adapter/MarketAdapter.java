/*
 * Lists market goods and passes taps on each row's exchange button to a registered listener.
 * setChildViewListener attaches the click handler to the holder's button. The handler looks up the
 * item from the holder's adapter position at click time, not from the position it was bound with,
 * so it stays correct after rows shift. The handler calls the listener without a null check, so
 * setOnClickExchangeListener must run before any tap.
 */
package cn.ralvefen.taizhouwawaji.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.mine.bean.MarketBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class MarketAdapter extends BaseRecyclerAdapter<MarketBean.DataBean.ListBean> {
    private Context mContext;

    public MarketAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_market;
    }

    @Override
    public void setChildViewListener(final CommonHolder holder, int viewType) {
        // Calling super keeps whatever listeners the base adapter sets up on the holder.
        super.setChildViewListener(holder, viewType);
        Button mBtnExchange = (Button) holder.getView(R.id.btn_exchange);
        mBtnExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row being removed or laid out again has no position and reports nothing.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                // Reading the position at click time gives the item currently shown in this
                // holder.
                MarketBean.DataBean.ListBean mListBean = getItem(holder.getAdapterPosition
                        ());
                mOnClickExchangeListener.onClickExchange(mListBean);
            }
        });
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        MarketBean.DataBean.ListBean mListBean = getItem(position);
        ImageView mImgGoods = (ImageView) holder.getView(R.id.img_goods);
        TextView mTvExchangeCount = (TextView) holder.getView(R.id.tv_exchange_count);
        TextView mTvGoodsName = (TextView) holder.getView(R.id.tv_goods_name);
        TextView mTvExchangePoints = (TextView) holder.getView(R.id.tv_exchange_points);
        TextView mTvGoodsStock = (TextView) holder.getView(R.id.tv_goods_stock);

        // The placeholder shows until the goods image loads. Full disk caching keeps both source
        // and resized images for later binds.
        Glide.with(mContext)
                .load(mListBean.img)
                .placeholder(R.drawable.default_cover)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mImgGoods);

        mTvExchangeCount.setText(mContext.getString(R.string._renduihuan, mListBean.number_people));
        mTvGoodsName.setText(mListBean.name);
        // Html.fromHtml renders any markup in the formatted string resource as styled text rather
        // than literal tags.
        mTvExchangePoints.setText(Html.fromHtml(mContext.getString(R.string._gejifenkehuan, mListBean.exchange)));
        mTvGoodsStock.setText(mContext.getString(R.string.kucun_ge, mListBean.quantity));
    }

    public void setOnClickExchangeListener(OnClickExchangeListener mOnClickExchangeListener) {
        this.mOnClickExchangeListener = mOnClickExchangeListener;
    }

    /**
     * Stays null until setOnClickExchangeListener is called.
     */
    private OnClickExchangeListener mOnClickExchangeListener;

    /**
     * Receives the item whose exchange button was tapped.
     */
    public interface OnClickExchangeListener {
        void onClickExchange(MarketBean.DataBean.ListBean exchangeBean);
    }
}
