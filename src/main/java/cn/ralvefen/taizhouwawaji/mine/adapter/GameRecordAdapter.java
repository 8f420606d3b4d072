/*
 * Binds game records from the record activity to rows. Each row shows a name, a timestamp, a
 * catch-result label coloured by outcome, and an image. One formatter and one Glide builder are
 * built in the constructor and reused by every bind. The builder has a placeholder, no fade
 * animation and full disk caching.
 */
package cn.ralvefen.taizhouwawaji.mine.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.utils.ResUtil;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.mine.activity.GameRecordActivity;
import cn.ralvefen.taizhouwawaji.mine.bean.GameRecordListBean;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.SimpleDateFormat;

public class GameRecordAdapter extends BaseRecyclerAdapter<GameRecordListBean.DataBean> {
    private final GameRecordActivity mContext;
    /**
     * Created once and shared by every bind instead of being created per row.
     */
    private final SimpleDateFormat mFormat;
    private DrawableRequestBuilder<String> mRequestBuilder;

    public GameRecordAdapter(GameRecordActivity gameRecordActivity) {
        mContext = gameRecordActivity;
        mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        mRequestBuilder = GlideUtil.getRequestManager(mContext)
                .fromString()
                .placeholder(R.drawable.default_cover)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.game_record_item;
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        GameRecordListBean.DataBean data = getItem(position);
        holder.setText(R.id.name, data.name);
        // ctime is a decimal string of seconds. Long.parseLong throws NumberFormatException on
        // null or non-numeric text. For example, "1500000000" times 1000 gives 1500000000000 ms,
        // computed in long because one operand is long.
        String time = mFormat.format(Long.parseLong(data.ctime) * 1000);
        holder.setText(R.id.time, time);

        TextView status = holder.getText(R.id.take_type);
        // Only the exact string "0" counts as a failed catch. Any other value, including null or
        // "", takes the success branch. Both branches set text and colour, so a recycled row never
        // keeps the previous row's colour.
        if ("0".equals(data.success)) {
            holder.setText(R.id.take_type, mContext.getString(R.string.catch_fail));
            status.setTextColor(ResUtil.getResources().getColor(R.color.catch_fail));
        } else {
            holder.setText(R.id.take_type, mContext.getString(R.string.catch_success));
            status.setTextColor(ResUtil.getResources().getColor(R.color.catch_success));
        }

        ImageView img = (ImageView) holder.getView(R.id.img);
        // The image shows the placeholder until the load finishes, and appears without animation.
        mRequestBuilder.load(data.img).into(img);

    }
}
