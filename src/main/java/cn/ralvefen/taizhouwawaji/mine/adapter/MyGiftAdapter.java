/*
 * Lists the user's gifts, with a check box for picking those whose type is 1. Each bind sets the
 * box from the bean's isCheck flag, fills the name, time and image, and chooses a status label,
 * background and clickability from the type. Tapping the bottom area of a row flips both the box
 * and the bean's isCheck, then calls SelectedListener so the owner can recount. Tapping the image
 * opens GiftDetailsActivity with the gift's id. The check state lives in the beans, so it survives
 * scrolling and rebinding.
 */
package cn.ralvefen.taizhouwawaji.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.mine.activity.GiftDetailsActivity;
import cn.ralvefen.taizhouwawaji.mine.bean.ConvertListBean;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.SimpleDateFormat;

public class MyGiftAdapter extends BaseRecyclerAdapter<ConvertListBean.DataBean> {
    /**
     * Built once with a placeholder, no animation and full disk caching, and reused for each row's
     * image.
     */
    private final DrawableRequestBuilder<String> mRequestBuilder;
    private final SimpleDateFormat mFormat;
    /**
     * Used for strings, resources and starting the details activity. It is kept apart from the
     * object given to Glide.
     */
    private Context mContext;
    /**
     * While this is null, tapping the bottom area does nothing at all, not even toggling the box.
     */
    private SelectedListener mListener;

    public MyGiftAdapter(Object ui, Context context) {
        mRequestBuilder = GlideUtil.getRequestManager(ui)
                .fromString()
                .placeholder(R.drawable.default_cover)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Shared formatter for every row's time, in the default locale and time zone.
        mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        mContext = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_my_gift;
    }

    @Override
    public void setChildViewListener(final CommonHolder holder, int viewType) {
        super.setChildViewListener(holder, viewType);
        // Declared final so the click handler toggles the box held by this same holder.
        final CheckBox checkBox = (CheckBox) holder.getView(R.id.is_check);
        LinearLayout mLlBottm = (LinearLayout) holder.getView(R.id.ll_bottom);
        // This area only receives taps while it is clickable, and onBindViewHolder allows that
        // only for type 1 rows.
        mLlBottm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    //切换选择状态
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                        // The adapter position is read at click time, so the flag lands on the
                        // bean this row currently shows.
                        getItem(holder.getAdapterPosition()).isCheck = false;
                        //切换选择状态后回调更新数据
                        mListener.selected();
                    } else {
                        checkBox.setChecked(true);
                        getItem(holder.getAdapterPosition()).isCheck = true;
                        //切换选择状态后回调更新数据
                        mListener.selected();
                    }
                }
            }
        });

        ImageView mImgShow = (ImageView) holder.getView(R.id.img_show);
        mImgShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up at click time, so the id matches the row that was tapped.
                Intent intent = new Intent(mContext, GiftDetailsActivity.class);
                // The details screen receives gift_id under the extra key "id".
                intent.putExtra("id", getItem(holder.getAdapterPosition()).gift_id);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        ConvertListBean.DataBean bean = getItem(position);
        CheckBox checkBox = (CheckBox) holder.getView(R.id.is_check);
        // The box is set from the bean on every bind, so a recycled holder does not keep the
        // previous row's tick.
        checkBox.setChecked(bean.isCheck);
        TextView textView = (TextView) holder.getView(R.id.tv_status);
        holder.setText(R.id.item_name, bean.name);
        // ctime is a decimal string of seconds; multiplying by 1000L gives milliseconds for the
        // formatter.
        String time = mFormat.format(Long.parseLong(bean.ctime) * 1000L);
        holder.setText(R.id.item_time, time);
        LinearLayout mLlBottm = (LinearLayout) holder.getView(R.id.ll_bottom);
        mRequestBuilder.load(bean.img)
                .into(holder.getImage(R.id.img_show));

        // type is parsed as an int in each condition, so a null or non-numeric value throws
        // NumberFormatException. Types 1, 2 and 3 each get their own label. Any other number, such
        // as 4, shows the yishouhuo string on the grey background.
        if (Integer.parseInt(bean.type) == 1) {
            checkBox.setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_status, mContext.getResources().getString(R.string
                    .tv_my_gift_3));
            textView.setBackgroundResource(R.drawable.shape_txt_blue);
            // Clickability is set in every branch because a recycled holder may have been made
            // unclickable for another type.
            mLlBottm.setClickable(true);
        } else if (Integer.parseInt(bean.type) == 2) {
            holder.setText(R.id.tv_status, mContext.getResources().getString(R.string
                    .tv_my_gift_4));
            checkBox.setVisibility(View.GONE);
            textView.setBackgroundResource(R.drawable.shape_txt_pink);
            mLlBottm.setClickable(false);
        } else if (Integer.parseInt(bean.type) == 3) {
            checkBox.setVisibility(View.GONE);
            holder.setText(R.id.tv_status, mContext.getResources().getString(R.string
                    .tv_my_gift_5));
            textView.setBackgroundResource(R.drawable.shape_txt_pink);
            mLlBottm.setClickable(false);
        } else {
            checkBox.setVisibility(View.GONE);
            holder.setText(R.id.tv_status, mContext.getString(R.string.yishouhuo));
            textView.setBackgroundResource(R.drawable.shape_grey);
            mLlBottm.setClickable(false);
        }
    }

    /**
     * Called with no arguments after each toggle; the owner reads the beans' isCheck flags to
     * learn the new selection.
     */
    public interface SelectedListener {
        void selected();
    }

    public void setSelectedListener(SelectedListener listener) {
        mListener = listener;
    }
}
