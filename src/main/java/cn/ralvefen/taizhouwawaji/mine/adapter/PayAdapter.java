/*
 * Binds pay options into rows of the pay_adapter layout, picking each row's label and icon from
 * the item's id and drawing a radio image on one chosen row. The choice is a single position held
 * here; setSelected changes it and redraws every row, so each bind reflects the latest choice.
 */
package cn.ralvefen.taizhouwawaji.mine.adapter;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.mine.bean.PayBean;

public class PayAdapter extends BaseRecyclerAdapter<PayBean.DataBean> {
    private final Activity mContext;
    /**
     * Position of the chosen row; -1 matches no position, so no row starts checked.
     */
    private int mSelected=-1;

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.pay_adapter;
    }

    public PayAdapter(Activity context) {
        mContext = context;
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, final int position) {
        PayBean.DataBean item = getItem(position);


        TextView text = holder.getText(R.id.tv);
        ImageView img = holder.getImage(R.id.img);

        // An id other than "1" or "2" matches no case, so this bind sets neither text nor icon.
        switch (item.id){
            case "1":
                text.setText(mContext.getString(R.string.weixin));
                img.setImageResource(R.mipmap.ic_wechatpay);
                break;
            case "2":
                text.setText(mContext.getString(R.string.zhifubao));
                img.setImageResource(R.mipmap.ic_alipay);
                break;
        }

        ImageView checkbox = holder.getImage(R.id.checkbox);
        if(mSelected==position){
            checkbox.setImageResource(R.mipmap.radio_pro);
        }else{
            checkbox.setImageResource(R.mipmap.radio_nor);
        }
    }
    /**
     * Redraws the whole list so the row checked before also switches back to radio_nor.
     */
    public void setSelected(int position){
        this.mSelected = position;
        notifyDataSetChanged();
    }
}
