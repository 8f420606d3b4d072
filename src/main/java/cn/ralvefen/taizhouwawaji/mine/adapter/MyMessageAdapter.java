/*
 * Lists messages, each with a title, a description, a time and a marker that is shown for unread
 * items.
 */
package cn.ralvefen.taizhouwawaji.mine.adapter;

import android.view.View;
import android.widget.ImageView;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.mine.bean.MessageCenterBean;

import java.text.SimpleDateFormat;

public class MyMessageAdapter extends BaseRecyclerAdapter<MessageCenterBean.DataBean> {

    /**
     * One formatter is built in the constructor and shared by every bind.
     */
    private final SimpleDateFormat mFormat;

    public MyMessageAdapter() {
        mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.messagecentre_item;
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        MessageCenterBean.DataBean item = getItem(position);
        holder.setText(R.id.type, item.title);
        holder.setText(R.id.msg, item.desc);
        // ctime is a decimal string of seconds. Multiplying by 1000L gives milliseconds, so
        // "1500000000" becomes 1500000000000.
        String time = mFormat.format(Long.parseLong(item.ctime) * 1000L);
        holder.setText(R.id.time, time);
        ImageView is_read_green = (ImageView) holder.getView(R.id.is_read_green);
        // "0" shows the marker and "1" hides it. Other values leave the view as it was, and a null
        // status throws NullPointerException in the string switch.
        switch (item.status) {
            case "0":
                is_read_green.setVisibility(View.VISIBLE);
                break;
            case "1":
                is_read_green.setVisibility(View.GONE);
                break;
        }
    }
}
