/*
 * Shows one gift, looked up by the "id" extra, with its image, name, points price and HTML
 * description, and lets the user exchange it. getData fetches the details; on success, initEvent
 * and initDialog wire the buy button to a DialogExchangeGift. That dialog's address action opens
 * DeliveryAddressActivity for a result, and its exchange action calls exchange. onActivityResult
 * stores the chosen address and remark in fields that exchange reads later. A successful exchange
 * shows a success dialog whose cancel closes this screen.
 */
package cn.ralvefen.taizhouwawaji.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.base.BaseBean;
import cn.ralvefen.taizhouwawaji.base.activity.BaseActivity;
import cn.ralvefen.taizhouwawaji.mine.bean.AddListBean;
import cn.ralvefen.taizhouwawaji.mine.bean.GiftDetailsNewBean;
import cn.ralvefen.taizhouwawaji.mine.network.MineNetWorkHttp;
import cn.ralvefen.taizhouwawaji.mine.widget.DialogExchangeGift;
import cn.ralvefen.taizhouwawaji.mine.widget.ExchangeSuccessDialog;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.licheedev.rateview.RateImageView;

public class GiftDetailsActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.img_gift)
    RateImageView mImgGift;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.numble)
    TextView mNumble;
    @BindView(R.id.btn_now)
    Button mBtnNow;
    @BindView(R.id.webView)
    WebView mWebView;

    private String mGiftId;
    /**
     * A shared Glide builder: it shows the default cover while loading, skips the fade animation
     * and caches every disk variant.
     */
    private DrawableRequestBuilder<String> mRequestBuilder;
    private DialogExchangeGift mDialogExchangeGift;
    private GiftDetailsNewBean.DataBean mGiftDetailsNewBean;
    private AddListBean.DataBean mAddListBean;
    /**
     * Request code used when opening the address picker.
     */
    private static final int REQUEST_CODE = 10000;
    /**
     * Intent extra key under which callers pass the gift id.
     */
    public static final String ID = "id";
    private String mRemark;
    @Override
    protected int getLayoutID() {
        return R.layout.activity_gift_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.leftExit(this);
        mRequestBuilder = GlideUtil.getRequestManager(getActivity())
                .fromString()
                .placeholder(R.drawable.default_cover)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        getData();
    }

    private void getData(){
        mGiftId = getIntent().getStringExtra(ID);
        MineNetWorkHttp.get().getGiftDetailsNew(mGiftId, new HttpProtocol.Callback<GiftDetailsNewBean>(){
            @Override
            public void onSuccess(GiftDetailsNewBean bean) {
                // Kept for the dialog and for exchange, which reads gift_id from it.
                mGiftDetailsNewBean = bean.data;

                mRequestBuilder.load(bean.data.img).into(mImgGift);
                mName.setText(bean.data.name);
                // exchange arrives as a string and is parsed to an int for the _jifen format, so a
                // non-numeric value throws here.
                mNumble.setText(getString(R.string._jifen,Integer.parseInt(bean.data.exchange)));
                // A null base URL is used, and the HTML in content is rendered as UTF-8 text.
                mWebView.loadDataWithBaseURL(null,bean.data.content, "text/html", "utf-8", null);
                // Listeners are wired only after a successful load, so the buy button does nothing
                // before then. initDialog runs right after, before any click can reach
                // mDialogExchangeGift.
                initEvent(bean);
                initDialog(bean);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
    }
    public void initEvent(final GiftDetailsNewBean bean) {
        mBtnNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A quantity of "0" means out of stock, which shows a toast instead of the dialog;
                // any other number opens it.
                if (Integer.parseInt(bean.data.quantity)==0){
                    showToast("库存不足,请选购其它");
                }else {
                    mDialogExchangeGift.show();
                }
            }
        });
    }

    public void initDialog(final GiftDetailsNewBean bean) {

        // Receives mGiftDetailsNewBean, assigned from this same response just before.
        mDialogExchangeGift = new DialogExchangeGift(this, R.style.CommonDialogStyle, mGiftDetailsNewBean);
        mDialogExchangeGift.setOnClickChildListener(new DialogExchangeGift.OnClickChildListener() {
            @Override
            public void onClickExchange() {
                exchange(bean);
            }

            @Override
            public void onClickAddress() {
                Intent mIntent = new Intent(GiftDetailsActivity.this, DeliveryAddressActivity.class);
                // The picked address comes back through onActivityResult under REQUEST_CODE.
                startActivityForResult(mIntent, REQUEST_CODE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled pick keeps any earlier address. The returned
        // intent is expected to carry the ADDRESS extra.
        if (resultCode == Activity.RESULT_OK) {
            mAddListBean = data.getParcelableExtra(DeliveryAddressActivity.ADDRESS);
            mRemark = data.getStringExtra(DeliveryAddressActivity.REMARK);
            // The dialog shows addr followed by addr_info, plus the recipient's username.
            mDialogExchangeGift.setAddress(mAddListBean.addr + mAddListBean.addr_info, mAddListBean.username);
        }
    }

    private void exchange(GiftDetailsNewBean bean) {

        // Without a picked address, the exchange stops at a toast asking the user to choose one.
        if (mAddListBean == null) {
            showOneToast("请选择收货地址");
            return;
        }

        // A selected count of 0 is rejected with a toast before any request is sent.
        if (mDialogExchangeGift.getCurrentSelected() == 0) {
            showOneToast("个数不能为0");
            return;
        }

        // gift_id and addr_id are strings parsed to ints, and the count comes from the dialog.
        // mRemark is whatever the address screen returned, and may be null.
        MineNetWorkHttp.get().exchange(Integer.parseInt(mGiftDetailsNewBean.gift_id), Integer.valueOf(mAddListBean.addr_id),
                mDialogExchangeGift.getCurrentSelected(),mRemark, new HttpProtocol.Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                showOneToast(baseBean.msg);
                // The exchange dialog is closed before the success dialog appears, so the two are
                // never stacked.
                mDialogExchangeGift.dismiss();
                showExchangeSuccessDialog();
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showOneToast(e.getMessage());
            }
        });
    }

    private void showExchangeSuccessDialog() {

        ExchangeSuccessDialog mExchangeSuccessDialog = new ExchangeSuccessDialog(this);
        mExchangeSuccessDialog.setDismissListener(new ExchangeSuccessDialog.DismissListener() {
            @Override
            public void onClickCancel() {
                // Cancelling the success dialog closes the gift page as well.
                finish();
            }
        });
        mExchangeSuccessDialog.show();
    }
}
