/*
 * Lists recent catch records, each with a circular avatar loaded by Glide, a name, a play icon
 * shown only when a video URL exists, and a relative "time ago" label. One request builder, set up
 * in the constructor, is reused for every row. Tapping the play icon reports the item and its
 * current position to the listener set through setOnClickItemShareListener.
 */
package cn.ralvefen.taizhouwawaji.game.adapter;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.commonlibrary.utils.glide.transform.CircleTransform;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.game.bean.intfc.RecentCatchItem;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class RecentCatchAdapter<T extends RecentCatchItem> extends BaseRecyclerAdapter<T> {

    private final DrawableRequestBuilder<String> mRequestBuilder;
    private OnClickItemShareListener<T> mOnClickItemShareListener;

    public RecentCatchAdapter(Fragment ui) {
        mRequestBuilder = GlideUtil.getRequestManager(ui).fromString()
                .placeholder(R.drawable.default_avatar)
                .transform(new CircleTransform(ui.getActivity()))
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_recent_catch_record;
    }

    @Override
    public void onBindViewHolder(final CommonHolder holder, int position) {
        T item = getItem(position);
        mRequestBuilder.load(item.getAvatar())
                .into(holder.getImage(R.id.iv_avatar));
        holder.setText(R.id.tv_name,item.getName());

        View ivPlay = holder.getView(R.id.iv_play);
        // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
        // between records with and without a video.
        ivPlay.setVisibility(TextUtils.isEmpty(item.getVideoUrl()) ? View.INVISIBLE : View.VISIBLE);

        // Catch time is treated as seconds since the epoch: the current time in milliseconds is
        // divided by 1000 before subtracting, and the difference is passed on as seconds.
        formatTime(holder, (System.currentTimeMillis() / 1000) - item.getCatchTime(), false);
    }

    @Override
    public void setChildViewListener(final CommonHolder holder, int viewType) {
        // The handler is attached only if a listener is already set when this runs; a listener set
        // later does not reach holders that already passed through here.
        if (mOnClickItemShareListener != null) {
            View view = holder.getView(R.id.iv_play);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position is read when clicked rather than when bound, so it stays correct
                    // after items shift.
                    int pos = holder.getAdapterPosition();
                    mOnClickItemShareListener.onClickItemPlay(getItem(pos), pos);
                }
            });
        }
    }

    public void setOnClickItemShareListener(OnClickItemShareListener<T> onClickItemShareListener) {
        mOnClickItemShareListener = onClickItemShareListener;
    }

    /**
     * The largest whole unit wins. For 5400 seconds, minutes is 90, hours 1 and day 0, so the
     * label uses x_hour_ago with 1. Anything under a minute, including a negative difference,
     * falls through to the seconds string.
     */
    private void formatTime(CommonHolder holder, long time, boolean isMillisSecond) {
        int seconds = (int) (isMillisSecond ? time / 1000 : time);
        int minutes = seconds / 60;
        int hours = minutes / 60;
        int day = hours / 24;
        String text;
        Resources resource = holder.getResource();
        if (day > 0) {
            text = resource.getString(R.string.x_day_ago, day);
        } else if (hours > 0) {
            text = resource.getString(R.string.x_hour_ago, hours);
        } else if (minutes > 0) {
            text = resource.getString(R.string.x_minute_ago, minutes);
        } else {
            text = resource.getString(R.string.x_second_ago, seconds);
        }
        holder.setText(R.id.tv_time, text);
    }

    public interface OnClickItemShareListener<T> {
        void onClickItemPlay(T item, int position);
    }
}
