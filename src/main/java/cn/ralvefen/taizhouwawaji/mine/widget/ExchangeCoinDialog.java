/*
 * Shows a dialog listing items the user can trade for coins, adds up the coins of the chosen
 * counts, and sends the choice to the server. The adapter calls add and subtract as counts change,
 * and these keep allcoins and the number label in step. The confirm button then builds an id:count
 * list from the adapter's data and posts it through MineNetWorkHttp. updateView fills the list and
 * needs onCreate to have run first, since the adapter is created there.
 */
package cn.ralvefen.taizhouwawaji.mine.widget;

import android.content.Context;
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
import cn.ralvefen.taizhouwawaji.base.BaseBean;
import cn.ralvefen.taizhouwawaji.mine.adapter.ExchangeDialogCoinsAdapter;
import cn.ralvefen.taizhouwawaji.mine.bean.DialogExchangeGiftBean;
import cn.ralvefen.taizhouwawaji.mine.interfaces.ChangeCoinListener;
import cn.ralvefen.taizhouwawaji.mine.interfaces.ExchangeCoinSucessListener;
import cn.ralvefen.taizhouwawaji.mine.network.MineNetWorkHttp;

import java.util.List;

public class ExchangeCoinDialog extends AlertDialog implements View.OnClickListener, ChangeCoinListener {
    private Context mContext;
    private RecyclerView mRecyclerView;
    private ExchangeDialogCoinsAdapter mAdapter;
    private Button sure_send;
    private ExchangeCoinSucessListener listener;
    private TextView number;
    private ImageView delete;
    /**
     * Running coin total of every chosen item; it starts at 0 and only add and subtract change it.
     */
    private int allcoins = 0;

    public ExchangeCoinDialog(Context context) {
        super(context, R.style.MyDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exchange_coin_dialog);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv);
        sure_send = (Button) findViewById(R.id.sure_send);
        number = (TextView) findViewById(R.id.number);
        delete = (ImageView) findViewById(R.id.img_delect);
        // The label starts at "0", which onClick treats as nothing chosen.
        number.setText("0");
        sure_send.setOnClickListener(this);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mAdapter = new ExchangeDialogCoinsAdapter(mContext,mContext);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        // Registers this dialog as the adapter's ChangeCoinListener, so count changes reach add
        // and subtract.
        mAdapter.setLsitener(this);


    }

    public void updateView(DialogExchangeGiftBean dialogExchangeGiftBean) {
        mAdapter.setNewData(dialogExchangeGiftBean.data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure_send:
                // The label text decides, not allcoins: while it reads "0", a hint toast is shown
                // and no request is sent.
                if ("0".equals(number.getText().toString())) {
                    ToastUtil.show(mContext, mContext.getString(R.string.text74));
                } else {
                    getdata();
                }
                break;
        }
    }

    private void getdata() {
        List<DialogExchangeGiftBean.DataBean> data = mAdapter.getData();
        StringBuilder stringBuilder = new StringBuilder();
        for (DialogExchangeGiftBean.DataBean bean : data) {
            if (bean.checkCount > 0) {
                String s = bean.wawa_id + ":" + bean.checkCount + ",";
                stringBuilder.append(s);
            }
        }
        // Each item with checkCount above 0 adds "wawa_id:checkCount,", and the final character,
        // the trailing comma, is cut. Example: id 5 with 2 and id 9 with 1 give "5:2,9:1".
        String wawaList = stringBuilder.substring(0, stringBuilder.length() - 1);
        MineNetWorkHttp.get().exchangecoins(wawaList, new HttpProtocol.Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                dismiss();
                // setExchangeSucessListener must have been called before a request can succeed,
                // because the listener is called here without a check.
                listener.exchangeCoinSucess();
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                ToastUtil.show(mContext, e.getMessage());
            }
        });
    }

    public void setExchangeSucessListener(ExchangeCoinSucessListener listener) {
        this.listener = listener;
    }

    @Override
    public void subtract(int needcoin, ImageView subtract) {
        // needcoin is the coin value of one count step, so one step down on an item worth 30 moves
        // a total of 90 to 60.
        allcoins -= needcoin;
        number.setText(String.valueOf(allcoins));
    }

    @Override
    public void add(int needcoin, ImageView add) {
        allcoins += needcoin;
        number.setText(String.valueOf(allcoins));

    }

}
