/*
 * Shows a ranking list where each row has a rank, a round avatar, a nickname and a catch count.
 * Ranks 1 to 3 get an image badge and empty rank text; any other rank is shown as text with the
 * badge hidden. All avatars go through one Glide request built in the constructor with a
 * placeholder, no animation, full disk caching and a circle transform.
 */
package cn.ralvefen.taizhouwawaji.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.commonlibrary.utils.glide.transform.CircleTransform;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.mine.bean.DoyenBean;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class DoyenAdapter extends BaseRecyclerAdapter<DoyenBean.DataBean> {

    /**
     * Built once and reused for every row; each load starts from this shared setup.
     */
    private DrawableRequestBuilder mRequestBuilder;

    public DoyenAdapter(Context mContext) {
        mRequestBuilder = GlideUtil.getRequestManager(mContext)
                .fromString()
                .placeholder(R.drawable.default_avatar)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CircleTransform(mContext));
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_doyen;
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        DoyenBean.DataBean mDoyenDataBean = getItem(position);
        ImageView mImgRank = (ImageView) holder.getView(R.id.img_rank);
        TextView mTvRank = (TextView) holder.getView(R.id.tv_rank);
        ImageView mImgAvatar = (ImageView) holder.getView(R.id.img_avatar);
        TextView mTvName = (TextView) holder.getView(R.id.tv_name);
        TextView mTvCatchCount = (TextView) holder.getView(R.id.tv_catch_count);


        // Every case sets both the rank text and the badge visibility, so a reused row never keeps
        // a badge or number from an earlier rank. Example: sort 7 shows "7" and hides the image,
        // and sort 2 shows the second badge with blank text.
        switch (mDoyenDataBean.sort) {
            case 1:
                mImgRank.setImageResource(R.mipmap.ic_one);
                mTvRank.setText("");
                mImgRank.setVisibility(View.VISIBLE);
                break;
            case 2:
                mImgRank.setImageResource(R.mipmap.ic_two);
                mTvRank.setText("");
                mImgRank.setVisibility(View.VISIBLE);
                break;
            case 3:
                mImgRank.setImageResource(R.mipmap.ic_three);
                mTvRank.setText("");
                mImgRank.setVisibility(View.VISIBLE);
                break;
            default:
                mTvRank.setText(String.valueOf(mDoyenDataBean.sort));
                mImgRank.setVisibility(View.GONE);
                break;
        }


        // The default avatar shows until the image arrives, then it appears cropped to a circle.
        mRequestBuilder.load(mDoyenDataBean.avatar)
                .into(mImgAvatar);

        mTvName.setText(mDoyenDataBean.user_nicename);
        mTvCatchCount.setText(mDoyenDataBean.totalcount);
    }
}
