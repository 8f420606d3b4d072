/*
 * Lists bill entries, each with a title, a timestamp and an amount. The amount is signed and
 * coloured by whether the entry is income or expense.
 */
package cn.ralvefen.taizhouwawaji.mine.adapter;

import android.widget.TextView;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.mine.activity.MyBillsActivity;
import cn.ralvefen.taizhouwawaji.mine.bean.MyBillBean;

import java.text.SimpleDateFormat;

public class MyBillsAdapter extends BaseRecyclerAdapter<MyBillBean.DataBean.ListBean> {

    private final MyBillsActivity mContext;

    public MyBillsAdapter(MyBillsActivity myBillsActivity) {
        mContext = myBillsActivity;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.mybills_item;
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        MyBillBean.DataBean.ListBean data = getItem(position);
        holder.setText(R.id.bill_type, data.actiontitle);

        // A new formatter is created on each bind. addtime is a decimal string of seconds, and
        // multiplying by 1000L gives milliseconds.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = format.format(Long.parseLong(data.addtime) * 1000L);
        holder.setText(R.id.time, time);

        TextView money = holder.getText(R.id.money);
        // Only "income" and "expend" change the money view; any other type leaves it untouched. A
        // null type throws NullPointerException, as a Java string switch does. For example, income
        // with totalcoin 50 shows "+50" in the income colour.
        switch (data.type) {
            case "income":
                money.setText("+" + data.totalcoin);
                money.setTextColor(mContext.getResources().getColor(R.color.corlor_00C801));
                break;
            case "expend":
                money.setText("-" + data.totalcoin);
                money.setTextColor(mContext.getResources().getColor(R.color.app_pink));
                break;
        }
    }
}
