/*
 * Binds room cards that show a cover, a coloured status, the room number with queue length, and a
 * favorite toggle; favorite clicks go to a listener. updateRoomStatus applies a pushed TextMsg in
 * place. room_ids and room_nums are comma-separated parallel lists: when room_nums parses it
 * updates queue counts, and otherwise it applies the one status code to every listed room. Any
 * change triggers a full notifyDataSetChanged.
 */
package cn.ralvefen.taizhouwawaji.home.adapter;

import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.home.adapter.listener.OnClickFavoriteListener;
import cn.ralvefen.taizhouwawaji.home.bean.intfc.RoomItem;
import cn.ralvefen.taizhouwawaji.txim.msgbean.TextMsg;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Arrays;

public class RoomAdapter<T extends RoomItem> extends BaseRecyclerAdapter<T> {
    private final DrawableRequestBuilder<String> mRequestBuilder;
    private OnClickFavoriteListener<T> mOnClickFavoriteListener;

    public RoomAdapter(Object object) {
        mRequestBuilder = GlideUtil.getRequestManager(object)
                .fromString()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_room;
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        T item = getItem(position);
        mRequestBuilder.load(item.getCover()).into(holder.getImage(R.id.iv_cover));
        //状态
        setStatus(item.getStatus(), holder);
        //编号 & 排队人数
        Resources resource = holder.getResource();
        // The room number and the queue length fill, in that order, the two placeholders of
        // bianhao_x_paidui_x.
        String numQueueText = resource.getString(R.string.bianhao_x_paidui_x, item.getRoomNo(), item.getQueue());
        holder.setText(R.id.tv_no_queue, numQueueText);

        TextView tvFavorite = holder.getText(R.id.tv_favorite);
        boolean isFavorite = item.isFavorite();
        if (isFavorite) {
            tvFavorite.setBackgroundResource(R.drawable.selector_favorite_cancel);
            tvFavorite.setTextColor(ContextCompat.getColorStateList(holder.getContext(), R.color.selector_color_favorite_cancel));
            tvFavorite.setText(R.string.cancel);
        } else {
            tvFavorite.setBackgroundResource(R.drawable.selector_favorite_do);
            tvFavorite.setTextColor(ContextCompat.getColorStateList(holder.getContext(), R.color.selector_color_favorite_do));
            tvFavorite.setText(R.string.shoucang);
        }
    }

    @Override
    public void setChildViewListener(final CommonHolder holder, int viewType) {
        TextView tvFavorite = holder.getText(R.id.tv_favorite);
        tvFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This adapter has no header offset, so the adapter position is the data index
                // given to getItem.
                int position = holder.getAdapterPosition();
                T item = getItem(position);
                if (mOnClickFavoriteListener != null) {
                    mOnClickFavoriteListener.onClickFavorite(position, item);
                }
            }
        });
    }

    private void setStatus(int status, CommonHolder holder) {
        TextView tvStatus = (TextView) holder.getView(R.id.tv_status);
        ImageView ivDot = (ImageView) holder.getView(R.id.iv_dot);
        // Fallback colour for a status that matches no case; the dot and the text then keep
        // whatever they showed before.
        int colorResId = R.color.color_status_add;
        switch (status) {
            case RoomItem.STATUS_ONLINE:
                ivDot.setBackgroundResource(R.drawable.shape_dot_status_idle);
                colorResId = R.color.color_status_idle;
                tvStatus.setText(R.string.status_idle);
                break;
            case RoomItem.STATUS_ADD:
                ivDot.setBackgroundResource(R.drawable.shape_dot_status_add);
                colorResId = R.color.color_status_add;
                tvStatus.setText(R.string.status_add);
                break;

            // Maintenance and offline share one dot, colour and label.
            case RoomItem.STATUS_MAINTENANCE:
            case RoomItem.STATUS_OFFLINE:
                ivDot.setBackgroundResource(R.drawable.shape_dot_status_maintenance);
                colorResId = R.color.color_status_maintenance;
                tvStatus.setText(R.string.status_maintenance);
                break;
            case RoomItem.STATUS_GAMING:
                ivDot.setBackgroundResource(R.drawable.shape_dot_status_gaming);
                colorResId = R.color.color_status_gaming;
                tvStatus.setText(R.string.status_gaming);
                break;
        }
        tvStatus.setTextColor(ContextCompat.getColor(holder.getContext(), colorResId));
    }


    public void updateRoomStatus(TextMsg textMsg) {
        boolean saveChange = false;
        String[] ids = null;
        // A null room_ids makes split throw, which leaves ids null and blocks both update
        // branches.
        try {
            ids = textMsg.room_ids.split(",");
        } catch (Exception e) {
            ids = null;
        }
        int[] nums = null;
        // Any missing or non-numeric count discards the whole list; for example "3,x" leaves nums
        // null and sends the message to the status branch instead.
        try {
            String[] split = textMsg.room_nums.split(",");
            nums = new int[split.length];
            for (int i = 0; i < nums.length; i++) {
                nums[i] = Integer.parseInt(split[i]);
            }
        } catch (Exception e) {
            nums = null;
        }
        // -1 marks a missing or unparsable status, and the status branch is skipped while it holds
        // that value.
        int tempState = -1;
        try {
            tempState = Integer.parseInt(textMsg.status);
        } catch (NumberFormatException e) {
        }

        // Non-null nums means a queue update, and the status field is then ignored even if
        // present.
        if (nums != null) {
            //局部修改排队人数
            if (ids != null && ids.length == nums.length) {
                for (T item : mData) {
                    // indexOf compares item.getId() with equals against the split strings, with no
                    // trimming, so "9" and " 9" do not match; rooms not listed keep their values.
                    int position = Arrays.asList(ids).indexOf(item.getId());
                    if (position >= 0) {
                        saveChange = true;
                        item.setQueue(nums[position]);
                    }
                }

            }
        } else {
            //局部修改房间状态
            if (tempState != -1 && ids != null && ids.length > 0) {
                for (T item : mData) {
                    int position = Arrays.asList(ids).indexOf(item.getId());
                    if (position >= 0) {
                        saveChange = true;
                        item.setStatus(tempState);
                    }
                }
            }
        }
        // The adapter is notified only when at least one shown room matched, so messages about
        // other rooms cause no redraw.
        if (saveChange) {
            notifyDataSetChanged();
        }
    }

    public void setOnClickFavoriteListener(OnClickFavoriteListener<T> onClickFavoriteListener) {
        this.mOnClickFavoriteListener = onClickFavoriteListener;
    }
}
