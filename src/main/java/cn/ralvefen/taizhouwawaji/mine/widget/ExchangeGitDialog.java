/*
 * Dialog for exchanging dolls for a gift. onCreate fills the list from the bean's body entries.
 * The adapter then reports each select or unselect through selectWaWa, which updates the shown
 * count and tells the adapter how many more dolls may still be picked. On confirm, the dialog
 * submits only once the selected count reaches convert_num. convert then builds matching
 * comma-separated id and count strings from the entries whose checkCount is above zero and sends
 * them with giftConvert. Success closes the dialog, while failure leaves it open and shows the
 * error message.
 */
package cn.ralvefen.taizhouwawaji.mine.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.utils.ToastUtil;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.mine.adapter.DialogExchangeGitAdapter;
import cn.ralvefen.taizhouwawaji.mine.bean.BodyNumListBean;
import cn.ralvefen.taizhouwawaji.mine.bean.GiftConvertBean;
import cn.ralvefen.taizhouwawaji.mine.network.MineNetWorkHttp;

/**
 * 用娃娃兑换礼品的弹框：列出可用来兑换的娃娃（DialogExchangeGitAdapter），选够礼品需要的
 * convert_num 个后用 giftConvert 提交（body_id、body_num 为逗号分隔、一一对应的列表）。
 */
public class ExchangeGitDialog extends AlertDialog implements View.OnClickListener, DialogExchangeGitAdapter.ExchangeWaWaListener {

    private final Context mContext;
    private final BodyNumListBean.DataBean mBean;
    private DialogExchangeGitAdapter mAdapter;
    private TextView number;
    /**
     * 兑换一个礼品需要的娃娃个数
     */
    private final int mNeedNumber;
    /**
     * 已选娃娃个数
     */
    private int mSelected = 0;

    public ExchangeGitDialog(Context context, BodyNumListBean.DataBean bean) {
        super(context, R.style.MyDialog);
        mContext = context;
        mBean = bean;
        // convert_num is parsed once, here. A value that is not an integer throws
        // NumberFormatException from the constructor, before the dialog can be shown.
        mNeedNumber = Integer.parseInt(bean.convert_num);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exchange_git_dialog);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv);
        number = (TextView) findViewById(R.id.number);
        ((TextView) findViewById(R.id.tv_title)).setText(mBean.gfit_name);
        ((TextView) findViewById(R.id.tv_need)).setText(mContext.getString(R.string.store_exchange_need, mNeedNumber));
        findViewById(R.id.sure_send).setOnClickListener(this);
        findViewById(R.id.img_delect).setOnClickListener(this);
        number.setText("0");

        mAdapter = new DialogExchangeGitAdapter(mContext, mContext);
        mAdapter.setExchangeWaWatLsitener(this);
        // Before anything is picked, the adapter may allow the full required count.
        mAdapter.setNeedCout(mNeedNumber);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter);
        // The rows are mBean.body. convert later walks the same list through getData to read each
        // checkCount.
        mAdapter.setNewData(mBean.body);
    }

    /**
     * 1 少选一个，2 多选一个；还差几个就允许再加几个
     */
    @Override
    public void selectWaWa(int type) {
        // Example: with 3 needed, a second pick makes mSelected 2, so the adapter's limit becomes
        // 3 - 2 = 1. Any type other than 1 or 2 leaves the count unchanged but still refreshes the
        // text and the limit.
        if (type == 1) {
            mSelected--;
        } else if (type == 2) {
            mSelected++;
        }
        number.setText(String.valueOf(mSelected));
        mAdapter.setNeedCout(mNeedNumber - mSelected);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_delect:
                dismiss();
                break;
            case R.id.sure_send:
                // The test is less-than, so a count equal to or above the requirement goes on to
                // convert.
                if (mSelected < mNeedNumber) {
                    ToastUtil.show(mContext, mContext.getString(R.string.store_exchange_need, mNeedNumber));
                } else {
                    convert();
                }
                break;
        }
    }

    private void convert() {
        StringBuilder bodyIds = new StringBuilder();
        StringBuilder bodyNums = new StringBuilder();
        // Example: A with checkCount 2 and B with 1 give body_id "A,B" and body_num "2,1". A
        // separator is added only before the second and later entries, so neither string starts
        // with a comma and the two stay index-aligned.
        for (BodyNumListBean.DataBean.BodyBean body : mAdapter.getData()) {
            if (body.checkCount > 0) {
                if (bodyIds.length() > 0) {
                    bodyIds.append(",");
                    bodyNums.append(",");
                }
                bodyIds.append(body.body_id);
                bodyNums.append(body.checkCount);
            }
        }
        MineNetWorkHttp.get().giftConvert(mBean.gfit_id, bodyIds.toString(), bodyNums.toString(), new HttpProtocol.Callback<GiftConvertBean>() {
            @Override
            public void onSuccess(GiftConvertBean giftConvertBean) {
                // Only success dismisses the dialog. On failure the selection stays in place for
                // another try.
                ToastUtil.show(mContext, mContext.getString(R.string.store_exchange_success));
                dismiss();
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                ToastUtil.show(mContext, e.getMessage());
            }
        });
    }
}
