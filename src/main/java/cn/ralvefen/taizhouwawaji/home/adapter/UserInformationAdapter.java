/*
 * Binds AudienceWawaBean.DataBean rows into item_user_information, each showing the gift name, its
 * time and its icon, with icons loaded through one Glide request built in the constructor.
 */
package cn.ralvefen.taizhouwawaji.home.adapter;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.utils.TimeFormats;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.home.bean.AudienceWawaBean;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class UserInformationAdapter extends BaseRecyclerAdapter<AudienceWawaBean.DataBean> {
    private final DrawableRequestBuilder<String> mRequestBuilder;

    public UserInformationAdapter(Object object) {
        // default_cover shows until an icon loads, and dontAnimate makes recycled rows swap images
        // without a fade.
        mRequestBuilder = GlideUtil.getRequestManager(object).fromString()
                .placeholder(R.drawable.default_cover)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_user_information;
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        AudienceWawaBean.DataBean userInformation = getItem(position);
        holder.setText(R.id.item_name, userInformation.giftname);
        // ctime is multiplied by 1000 to turn seconds into milliseconds, e.g. 1500000000 becomes
        // 1500000000000. The long literal makes the product long, so it does not overflow int.
        holder.setText(R.id.item_time, TimeFormats.FORMAT_5.format(userInformation.ctime * 1000L));
        mRequestBuilder.load(userInformation.gifticon).into(holder.getImage(R.id.img_show));
    }
}
