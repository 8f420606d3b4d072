/*
 * Lists text entries from PersonServiceBean.DataBean, each row showing its content and a send
 * button. Pressing the button hands the entry's id to the ServiceSendLinstener given through
 * setListener, so the listener must be set before any button is pressed.
 */
package cn.ralvefen.taizhouwawaji.game.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.mine.bean.PersonServiceBean;
import cn.ralvefen.taizhouwawaji.mine.interfaces.ServiceSendLinstener;

public class PersonServiceAdapter extends BaseRecyclerAdapter<PersonServiceBean.DataBean> {

    private ServiceSendLinstener listener;

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.person_service_item;
    }

    private final Context mContext;

    public PersonServiceAdapter(Context c) {
        mContext = c;
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, final int position) {
        final PersonServiceBean.DataBean item = getItem(position);
        TextView content = holder.getText(R.id.content);
        content.setText(item.content);
        Button mBtnSend = (Button) holder.getView(R.id.btn_send);
        // A new click handler is attached on every bind and captures this row's item, so the id
        // sent always matches the content shown in the same row.
        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.sendService(item.id);
            }
        });

    }

    public void setListener(ServiceSendLinstener listener) {
        this.listener = listener;
    }
}
