/*
 * Dialog that lists items the user can send and keeps a running count that the list adapter raises
 * and lowers through ChangeCoinListener. Confirming builds an "id:count" string from each entry
 * with a positive checkCount and sends it with sendChild. On success it opens the address screen
 * for a result that comes back to MyChildActivity. Every dismiss, whether from the close icon, a
 * success or a failure, clears the list and resets the count to 0.
 */
package cn.ralvefen.taizhouwawaji.mine.widget;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.utils.ToastUtil;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.mine.activity.MyChildActivity;
import cn.ralvefen.taizhouwawaji.mine.activity.SendWawaAddressActivity;
import cn.ralvefen.taizhouwawaji.mine.adapter.CanSendAdapter;
import cn.ralvefen.taizhouwawaji.mine.bean.DialogExchangeGiftBean;
import cn.ralvefen.taizhouwawaji.mine.bean.SendChildBean;
import cn.ralvefen.taizhouwawaji.mine.interfaces.ChangeCoinListener;
import cn.ralvefen.taizhouwawaji.mine.network.MineNetWorkHttp;

import java.util.List;

public class CanSendDialog extends AlertDialog implements View.OnClickListener, ChangeCoinListener {


    private RecyclerView mRecyclerView;
    private ImageView delete;
    /**
     * Typed as MyChildActivity and not as a plain Context, because the send result must come back
     * to it through startActivityForResult.
     */
    private MyChildActivity mContext;
    private Button sure_send;
    private CanSendAdapter mAdapter;
    private TextView number;
    /**
     * Mirrors the value shown in number. add and subtract change it, dismiss sets it back to 0,
     * and no bounds are checked here.
     */
    private int sandNumber = 0;

    public CanSendDialog(MyChildActivity myChildActivity) {
        super(myChildActivity, R.style.MyDialog);
        this.mContext = myChildActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.can_send_dialog);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv);
        sure_send = (Button) findViewById(R.id.sure_send);
        number = (TextView) findViewById(R.id.number);
        delete = (ImageView) findViewById(R.id.img_delect);
        number.setText("0");
        sure_send.setOnClickListener(this);
        delete.setOnClickListener(this);
        // The adapter and views exist only once the dialog's onCreate has run, and that happens
        // when the dialog is first shown or created.
        mAdapter = new CanSendAdapter(mContext,mContext);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        // Registers this dialog so that the adapter's add and subtract calls update the count
        // shown in number.
        mAdapter.setLsitener(this);
    }




    public void updateView(DialogExchangeGiftBean bean) {
        mAdapter.setNewData(bean.data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_delect:
                dismiss();
                break;
            case R.id.sure_send:
                // Checks the displayed text, not the adapter data. With a count of 0 a toast is
                // shown and nothing is sent.
                if ("0".equals(number.getText().toString())) {
                    ToastUtil.show(mContext, mContext.getString(R.string.text77));
                } else {
                    getdata();
                }
                break;
        }
    }

    @Override
    public void subtract(int needcoin, ImageView subtract) {
          sandNumber--;
        number.setText(String.valueOf(sandNumber));
    }



    @Override
    public void add(int needcoin, ImageView add) {
         sandNumber++;
        number.setText(String.valueOf(sandNumber));

    }

    private void getdata() {
        List<DialogExchangeGiftBean.DataBean> data = mAdapter.getData();
        StringBuilder builder = new StringBuilder();
        for (DialogExchangeGiftBean.DataBean bean : data) {
            if (bean.checkCount>0){
                // Each entry with a positive count adds "id:count,". For example, wawa_id 7 with
                // count 2 and wawa_id 9 with count 1 give "7:2,9:1,".
                String s = bean.wawa_id+":"+bean.checkCount+",";
                builder.append(s);
            }
        }
        // Drops the trailing comma, giving "7:2,9:1" in that example. At least one entry must have
        // a positive count for this slice to be valid.
        String sendWawa = builder.substring(0,builder.length()-1);
        MineNetWorkHttp.get().sendChild(sendWawa, new HttpProtocol.Callback<SendChildBean>() {
            @Override
            public void onSuccess(SendChildBean sendChildBean) {
                // The dialog is dismissed before the next screen opens, so its list and count are
                // already reset.
                dismiss();
                Intent intent = new Intent(mContext, SendWawaAddressActivity.class);
                // The server's data field is handed to the address screen under "sendNumber".
                intent.putExtra("sendNumber",sendChildBean.data);
                // Started from the activity so the result goes to MyChildActivity under its
                // REQUEST_SEND code.
                mContext.startActivityForResult(intent, MyChildActivity.REQUEST_SEND);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                ToastUtil.show(mContext, e.getMessage());
                // On failure the selection is dropped too, because dismiss clears the list and the
                // count.
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The list and the count are cleared on every dismiss, so updateView must be called again
        // before the next show.
        mAdapter.clear();
        sandNumber = 0;
        number.setText("0");
    }

    @Override
    public void show() {
        super.show();

    }
}
