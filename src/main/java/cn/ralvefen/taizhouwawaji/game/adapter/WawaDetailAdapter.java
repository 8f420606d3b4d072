/*
 * Shows a list of image URLs, one picture per row, loaded through a single Glide request builder
 * made in the constructor with full disk caching and reused on every bind.
 */
package cn.ralvefen.taizhouwawaji.game.adapter;

import android.support.v4.app.Fragment;
import android.widget.ImageView;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.taizhouwawaji.R;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 娃娃图片列表
 */
public class WawaDetailAdapter extends BaseRecyclerAdapter<String> {

    private final DrawableRequestBuilder<String> mRequestBuilder;

    public WawaDetailAdapter(Fragment ui) {
        mRequestBuilder = GlideUtil.getRequestManager(ui)
                .fromString()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_game_wawa_detail;
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        // The row's root view is the image itself, so the item layout's root must be an ImageView
        // or this cast fails.
        ImageView imageView = (ImageView) holder.itemView;
        String item = getItem(position);
        mRequestBuilder.load(item).into(imageView);
    }

}
