/*
 * Binds exchange records to rows, each showing a name-and-count line, a formatted time, a product
 * image and a points line. One Glide request builder, with full disk caching, is built in the
 * constructor and reused for every row.
 */
package cn.ralvefen.taizhouwawaji.mine.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.mine.bean.ConvertListNewBean;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.SimpleDateFormat;

public class ExchangeGitNotesAdapter extends BaseRecyclerAdapter<ConvertListNewBean.DataBean> {
    private Context mContext;
    private final DrawableRequestBuilder<String> mRequestBuilder;

    public ExchangeGitNotesAdapter(Object ui) {
        // The argument is cast to Context, so passing any other type throws ClassCastException. It
        // is also passed as-is to GlideUtil to build the request manager.
        mContext = (Context) ui;
        mRequestBuilder = GlideUtil.getRequestManager(ui)
                .fromString()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_exchange_gift_note;
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        ConvertListNewBean.DataBean item = getItem(position);
        TextView mTvItemName = (TextView) holder.getView(R.id.item_name);
        mTvItemName.setText(mContext.getString(R.string.duihuanshuliang_, item.name,
                item.number_gift));
        // A new formatter is made on each bind and uses the device's default locale and time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        // ctime holds seconds. Multiplying by 1000L gives milliseconds as a long, so 1500000000
        // becomes 1500000000000 with no int overflow.
        String time = simpleDateFormat.format(item.ctime * 1000L);
        holder.setText(R.id.item_time, time);
        // The shared builder loads each row's image URL into that row's image view.
        mRequestBuilder.load(item.img)
                .into(holder.getImage(R.id.img_show));
        TextView textView = (TextView) holder.getView(R.id.add_ly);
        textView.setText(mContext.getString(R.string._jifen,item.exchange));
    }
}
