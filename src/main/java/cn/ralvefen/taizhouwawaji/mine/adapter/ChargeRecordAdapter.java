/*
 * Binds charge records to recycler rows, turning each record's timestamp, amount, message, status
 * and payment type into text, colours and an icon. The host activity is kept only to read colours
 * and strings, and one date format is shared by every row. A row tap hands the bound record to the
 * listener given through setListener, which has to be set before any row is tapped because the
 * click handler calls it without a check.
 */
package cn.ralvefen.taizhouwawaji.mine.adapter;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.mine.activity.ChargeRecordActivity;
import cn.ralvefen.taizhouwawaji.mine.bean.ChargeRecordBean;
import cn.ralvefen.taizhouwawaji.mine.interfaces.ChargeRecordListener;

import java.text.SimpleDateFormat;

public class ChargeRecordAdapter extends BaseRecyclerAdapter<ChargeRecordBean.DataBean> {

    private final ChargeRecordActivity mContext;
    /**
     * The pattern puts the date and the time on two lines of the same text view.
     */
    private final SimpleDateFormat mFormat;
    private ChargeRecordListener listener;

    public ChargeRecordAdapter(ChargeRecordActivity context) {
        mContext = context;
        mFormat = new SimpleDateFormat("yyyy-MM-dd\nHH:mm:ss");
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.charge_record_item;
    }

    public void setListener(ChargeRecordListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {

        final ChargeRecordBean.DataBean item = getItem(position);
        // ctime holds whole seconds as a string, and the formatter takes milliseconds, so "60"
        // becomes 60000. A ctime that is not a number makes parseLong throw.
        String time = mFormat.format(Long.parseLong(item.ctime) * 1000);
        holder.setText(R.id.time, time);
        // The amount gets a leading minus sign and a 元 suffix, so money "10" shows as "-10元".
        holder.setText(R.id.money, "-" + item.money + "元");
        holder.setText(R.id.msg, item.log);
        TextView status = holder.getText(R.id.result);
        // A status other than "0" or "1" leaves the result text, its colour, the amount gravity
        // and the message visibility as the reused row last had them.
        switch (item.status) {
            case "0":
                //失败
                status.setText(R.string.charge_fail);
                status.setTextColor(mContext.getResources().getColor(R.color.charge_fail));
                // A failed charge hides the message and centres the amount, and a successful one
                // restores both, so each branch undoes what the other did to a reused row.
                holder.getText(R.id.money).setGravity(Gravity.CENTER);
                holder.getText(R.id.msg).setVisibility(View.GONE);
                break;
            case "1":
                //成功
                status.setText(mContext.getResources().getString(R.string.charge_sucess));
                status.setTextColor(mContext.getResources().getColor(R.color.charge_success));
                holder.getText(R.id.money).setGravity(Gravity.BOTTOM);
                holder.getText(R.id.msg).setVisibility(View.VISIBLE);
                break;
        }


        ImageView img = (ImageView) holder.getView(R.id.img);

        // A type other than "1" or "2" keeps whatever icon the reused row already showed.
        switch (item.type) {
            //1为微信，2为支付宝
            case "1":
                img.setImageResource(R.mipmap.ic_wechatpay);
                break;
            case "2":
                img.setImageResource(R.mipmap.ic_alipay);
                break;
        }


        // The handler passes the item captured when the row was bound, not a position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.ChargeRecordItemClick(item);
            }
        });
    }


}
