/*
 * Shows a list of user entries, each with a nickname, a formatted time and an avatar loaded
 * through one shared Glide request with full disk caching.
 */
package cn.ralvefen.taizhouwawaji.mine.adapter;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.mine.bean.SameGfitListBean;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.SimpleDateFormat;

public class ExchangeGitFmAdapter extends BaseRecyclerAdapter<SameGfitListBean.DataBean> {

    private final SimpleDateFormat mFormat;

    private final DrawableRequestBuilder<String> mRequestBuilder;

    public ExchangeGitFmAdapter(Object ui) {
        mRequestBuilder = GlideUtil.getRequestManager(ui)
                .fromString()
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // One formatter serves every row, giving date and time on one line.
        mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_exchange_gift_fm;
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        SameGfitListBean.DataBean item = getItem(position);

        holder.setText(R.id.item_name, item.user_nicename);
        // ctime is in seconds and the formatter takes milliseconds, so "60" becomes 60000. A ctime
        // that is not a number makes parseLong throw.
        String time = mFormat.format(Long.parseLong(item.ctime) * 1000);
        holder.setText(R.id.item_time, time);

        mRequestBuilder.load(item.avatar).into(holder.getImage(R.id.img_show));
    }
}
