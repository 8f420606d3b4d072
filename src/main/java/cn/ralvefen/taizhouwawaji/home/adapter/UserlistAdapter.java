/*
 * Binds audience rows for the user list screen: nickname, a round avatar with default_avatar as
 * placeholder, and a count line built from getSuccessTimes.
 */
package cn.ralvefen.taizhouwawaji.home.adapter;

import android.content.Context;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.commonlibrary.utils.glide.transform.CircleTransform;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.home.bean.AudienceListBean;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class UserlistAdapter extends BaseRecyclerAdapter<AudienceListBean.DataBean> {
    private final DrawableRequestBuilder<String> mRequestBuilder;

    public UserlistAdapter(Context context) {
        // Built once and reused for every row; CircleTransform crops avatars round and dontAnimate
        // avoids a fade when rows are recycled.
        mRequestBuilder = GlideUtil.getRequestManager(context).fromString()
                .placeholder(R.drawable.default_avatar)
                .transform(new CircleTransform(context))
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_user_list;
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        AudienceListBean.DataBean dataBean = getItem(position);
        holder.setText(R.id.item_title, dataBean.user_nicename);
        mRequestBuilder.load(dataBean.avatar).into(holder.getImage(R.id.img_head));
        // The count is formatted into gongzhuazhong_x_ci, so its type must suit that string's
        // placeholder.
        String times = holder.getResource().getString(R.string.gongzhuazhong_x_ci, dataBean.getSuccessTimes());
        holder.setText(R.id.item_times, times);
    }
}
