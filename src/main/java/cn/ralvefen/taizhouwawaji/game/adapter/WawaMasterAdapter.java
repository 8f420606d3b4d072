/*
 * Shows a ranking list. Each row has a circular avatar, a name, a rank number and a count of
 * times, all read from WawaMasterItem. Avatars load through one reused Glide builder with a
 * placeholder, a circle transform, no animation and full disk caching.
 */
package cn.ralvefen.taizhouwawaji.game.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.commonlibrary.utils.glide.transform.CircleTransform;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.game.bean.intfc.WawaMasterItem;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 等级榜列表
 */
public class WawaMasterAdapter<T extends WawaMasterItem> extends BaseRecyclerAdapter<T> {

    private final DrawableRequestBuilder<String> mRequestBuilder;

    public WawaMasterAdapter(Fragment ui) {
        mRequestBuilder = GlideUtil.getRequestManager(ui).fromString()
                .placeholder(R.drawable.default_avatar)
                .transform(new CircleTransform(ui.getActivity()))
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_wawa_master;
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        T item = getItem(position);
        mRequestBuilder.load(item.getAvatar())
                .into(holder.getImage(R.id.iv_avatar));
        holder.setText(R.id.tv_name, item.getName());

        TextView tvNum = holder.getText(R.id.tv_num);
        // Rank 1 gets color_333, rank 2 gets color_666, and any other rank keeps the default
        // color_999. The colour is set on every bind, so a recycled row never keeps the colour of
        // a previous rank.
        int numColor = ContextCompat.getColor(holder.getContext(), R.color.color_999);
        switch (item.getNum()) {
            case 1:
                numColor = ContextCompat.getColor(holder.getContext(), R.color.color_333);
                break;
            case 2:
                numColor = ContextCompat.getColor(holder.getContext(), R.color.color_666);
                break;
        }
        tvNum.setTextColor(numColor);
        // Rank 3, for example, shows as "3.".
        tvNum.setText(String.format("%d.", item.getNum()));

        String times = holder.getResource().getString(R.string.x_ci, item.getTimes());
        holder.setText(R.id.tv_times, times);
    }

}
