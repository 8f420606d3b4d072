/*
 * Shows the user's coin balance and a grid of recharge amounts fetched from the server. The user
 * can pay for a chosen amount or get an order id to share so that someone else pays. Picking an
 * amount arms the recharge and ask-pay buttons. Recharge opens a bottom sheet that lists payment
 * methods, and picking a method arms its confirm button, which asks the server for a WeChat or
 * Alipay order and hands it to that SDK. WeChat results return through EventBus and Alipay results
 * through mHandler; both close the sheet in mBottomSheetDialog and, on success, reload the amounts
 * and balance.
 */
package cn.ralvefen.taizhouwawaji.mine.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.taizhouwawaji.Infomation;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.base.activity.BaseShareActivity;
import cn.ralvefen.taizhouwawaji.home.bean.WxPaybean;
import cn.ralvefen.taizhouwawaji.home.bean.ZfbPaybean;
import cn.ralvefen.taizhouwawaji.mine.adapter.ChargeMoneyAdapter;
import cn.ralvefen.taizhouwawaji.mine.adapter.PayAdapter;
import cn.ralvefen.taizhouwawaji.mine.bean.AskPayOrderIdBean;
import cn.ralvefen.taizhouwawaji.mine.bean.ChargeMoneyBean;
import cn.ralvefen.taizhouwawaji.mine.bean.PayBean;
import cn.ralvefen.taizhouwawaji.mine.bean.WeiXinMessageEvent;
import cn.ralvefen.taizhouwawaji.mine.network.MineNetWorkHttp;
import cn.ralvefen.taizhouwawaji.mine.widget.PayResult;
import cn.ralvefen.taizhouwawaji.utils.helper.UserHelper;

import com.alipay.sdk.app.PayTask;
import com.paypal.android.sdk.payments.PayPalService;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCoinsActivity extends BaseShareActivity {

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.btn_recharge)
    Button mBtnRecharge;
    @BindView(R.id.recyclerView_money)
    RecyclerView mRecyclerViewMoney;
    @BindView(R.id.child_coin)
    TextView mChildCoin;
    /**
     * Replaced by each chargemoney call, so the payment result handlers dismiss whichever sheet
     * was opened last.
     */
    private BottomSheetDialog mBottomSheetDialog;
    private RecyclerView mRecyclerView;
    private PayAdapter mPayAdapter;
    private ChargeMoneyAdapter mChargeMoneyAdapter;
    private TextView mMoney;
    @BindView(R.id.firstCharge_money)
    TextView mFirstChargeMoney;
    @BindView(R.id.otherGet)
    TextView mOtherGet;
    @BindView(R.id.firstCharge_item)
    LinearLayout mFirstChargeItem;
    @BindView(R.id.btn_ask_pay)
    Button mBtnAskPay;
    /**
     * WeChat API handle created in onCreate with the app key; WeChatPay sends every payment
     * request through it.
     */
    private IWXAPI api;


    @Override
    protected int getLayoutID() {
        return R.layout.activity_my_coins;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering with EventBus here is what lets wxPayResult receive WeChat payment results;
        // onDestroy unregisters it.
        api = WXAPIFactory.createWXAPI(this,Infomation.WeChatAppkey);
        EventBus.getDefault().register(this);

        mTitleBar.leftExit(this);
        mTitleBar.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ChargeRecordActivity.class);
            }
        });
        initChargeMoneyList();
    }

    /**
     * 获取充值列表
     */
    private void initChargeMoneyList() {

        // Runs on create and again after each successful payment, so the grid, the first-charge
        // row and the balance reflect the server after a recharge.
        MineNetWorkHttp.get().getChargerMoneyList(new HttpProtocol.Callback<ChargeMoneyBean>() {
            @Override
            public void onSuccess(ChargeMoneyBean chargeMoneyBean) {
                initList(chargeMoneyBean);

                // With no first-charge offer the row is made INVISIBLE rather than GONE, so it
                // still takes up its space in the layout.
                if (chargeMoneyBean.data.firstgive == null) {
                    mFirstChargeItem.setVisibility(View.INVISIBLE);
                } else {
                    mFirstChargeMoney.setText(chargeMoneyBean.data.firstgive.money);
                    mOtherGet.setText(chargeMoneyBean.data.firstgive.firstgive);
                }

                // The coin count is shown as text with a trailing space appended.
                mChildCoin.setText(chargeMoneyBean.data.coin + " ");
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
    }

    /**
     * Builds a fresh adapter every time it runs, so a reload after payment starts the grid with
     * new selection state.
     */
    private void initList(ChargeMoneyBean chargeMoneyBean) {
        mChargeMoneyAdapter = new ChargeMoneyAdapter(this);
        mChargeMoneyAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                // Each tap replaces both button listeners, so they act on the most recently tapped
                // amount; until an amount is tapped, this code sets no listener on either button.
                mChargeMoneyAdapter.setSelected(position);

                ChargeMoneyBean.DataBean.ChargeBean selected = mChargeMoneyAdapter.getSelected();

                //充值
                mBtnRecharge.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chargemoney(selected);
                    }
                });
                //请人支付
                mBtnAskPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showWaitingDialog(R.string.waiting_dialog_default_message, false);

                        //向服务器请求订单号
                        MineNetWorkHttp.get().getAskPayOrderId(selected.charge_id, new HttpProtocol.Callback<AskPayOrderIdBean>() {
                            @Override
                            public void onSuccess(AskPayOrderIdBean askPayOrderIdBean) {
                                dismissWaitingDialog();
                                // The order id and the user's token are joined with a comma to
                                // form the pay_id value of the share page, and the page is then
                                // offered through the share dialog.
                                String url = "http://app-share.example/share/html/pay_other.html?pay_id=" + askPayOrderIdBean.data.order_id + "," + UserHelper.get().getToken();
                                LogPlus.e("datass", "pay_other order_id=" + askPayOrderIdBean.data.order_id);
                                showProxyShareDialog(url);
                            }

                            @Override
                            public void onFailed(int code, ErrorMsgException e) {
                                dismissWaitingDialog();
                                showOneToast(e.getMessage());
                            }
                        });
                    }
                });
            }
        });
        // Three columns of amounts per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);

        mRecyclerViewMoney.setLayoutManager(gridLayoutManager);
        mRecyclerViewMoney.setAdapter(mChargeMoneyAdapter);
        mChargeMoneyAdapter.setNewData(chargeMoneyBean.data.charge);
    }

    /**
     * 展示选择的充值金额并选择支付方式
     */
    public void chargemoney(ChargeMoneyBean.DataBean.ChargeBean Charge) {
        // A new sheet and a new pay adapter are built on each call; the amount text is set only if
        // pay_dialog contains that view.
        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(R.layout.pay_dialog);
        mBottomSheetDialog.show();


        mMoney = (TextView) mBottomSheetDialog.findViewById(R.id.money);        //显示价格
        if (mMoney != null) {
            mMoney.setText(Charge.money);
        }

        Button mSure1 = (Button) mBottomSheetDialog.findViewById(R.id.sure);  //确认支付
        ImageView mCandle = (ImageView) mBottomSheetDialog.findViewById(R.id.candle);   //关闭弹窗
        mCandle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });

        mRecyclerView = (RecyclerView) mBottomSheetDialog.findViewById(R.id.recyclerView);  //支付方式列表

        mPayAdapter = new PayAdapter(getActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mPayAdapter);

        // The method list loads asynchronously after the sheet is already showing; on failure it
        // stays empty and no message is shown.
        MineNetWorkHttp.get().getPayList(new HttpProtocol.Callback<PayBean>() {
            @Override
            public void onSuccess(PayBean knowBean) {
                List<PayBean.DataBean> data = knowBean.data;
                ArrayList<PayBean.DataBean> list = new ArrayList<>();
                for (PayBean.DataBean s:data) {
                    // Entries whose id is "4" are dropped; every other entry keeps the server's
                    // order.
                    if (!"4".equals(s.id)){
                        list.add(s);
                    }
                }
                mPayAdapter.setNewData(list);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {

            }
        });

        // Copied into a final local so that the anonymous listener can capture it.
        final String charge_id = Charge.charge_id;
        mPayAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position) {
                mPayAdapter.setSelected(position);

                final PayBean.DataBean item = mPayAdapter.getItem(position);

                // Each tap on a method re-arms the confirm button for that method, so the last row
                // tapped decides how confirm pays; before any tap, confirm has no listener from
                // this code.
                pay(item, mSure1, charge_id);

            }
        });
    }

    /**
     * The method id picks the route: "1" asks the server for a WeChat order and "2" for an Alipay
     * order for charge_id. Each request runs behind a waiting dialog that is dismissed on either
     * outcome, and any other id does nothing on confirm.
     */
    private void pay(final PayBean.DataBean item, Button mSure, final String charge_id) {
        assert mSure != null;
        mSure.setOnClickListener(new View.OnClickListener() {   //点击充值
            @Override
            public void onClick(View v) {
                switch (item.id) {
                    case "1":
                        //微信支付

                        showWaitingDialog(R.string.qingshaodeng, false);

                        MineNetWorkHttp.get().WXcharge(charge_id, new HttpProtocol.Callback<WxPaybean>() {
                            @Override
                            public void onSuccess(WxPaybean Bean) {
                                dismissWaitingDialog();
                                WeChatPay(Bean.data);
                            }

                            @Override
                            public void onFailed(int code, ErrorMsgException e) {
                                dismissWaitingDialog();
                                showToast(e.getMessage());
                            }
                        });


                        break;

                    case "2":   //调用支付宝支付

                        showWaitingDialog(R.string.qingshaodeng, false);
                        MineNetWorkHttp.get().ZFBcharge(charge_id, new HttpProtocol.Callback<ZfbPaybean>() {
                            @Override
                            public void onSuccess(ZfbPaybean Bean) {
                                dismissWaitingDialog();
                                payByZfb(Bean.data.paycode);

                            }

                            @Override
                            public void onFailed(int code, ErrorMsgException e) {
                                dismissWaitingDialog();
                                showToast(e.getMessage());
                            }
                        });

                        break;

                    default:

                        break;
                }
            }
        });
    }



    @Override
    protected void onDestroy() {
        // Stops PayPalService before teardown; EventBus is unregistered only after
        // super.onDestroy, at the very end.
        stopService(new Intent(this, PayPalService.class));
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 微信支付接收
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxPayResult(WeiXinMessageEvent event) {
        // An error code of 0 counts as success. Success also reloads the list so the new balance
        // appears, while any other code only closes the sheet.
        if (event.getErrCode() == 0) {
            showToast(getString(R.string.WeChat_Pay_sucess));
            mBottomSheetDialog.dismiss();
            initChargeMoneyList();
        }else {
            showToast(getString(R.string.WeChat_Pay_fail));
            mBottomSheetDialog.dismiss();
        }
    }

    //将服务器返回的支付信息给微信并拉起微信支付
    public void WeChatPay(WxPaybean.DataBean bean) {

        // Copies the server-signed prepay fields one to one into the request, with packageX
        // filling packageValue; the outcome arrives later through wxPayResult, not as a return
        // value here.
        PayReq req = new PayReq();
        req.appId = bean.appid;
        req.partnerId =  bean.partnerid;
        req.prepayId =  bean.prepayid;
        req.nonceStr =  bean.noncestr;
        req.timeStamp = bean.timestamp;
        req.packageValue =  bean.packageX;
        req.sign =  bean.paySign;
        req.extData = "app data";
        api.sendReq(req);
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map is
     * posted to mHandler to be read back on the main thread.
     */
    private void payByZfb(final String Info) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(Info, true);
                Message msg = new Message();
                // 1 is the only what value that mHandler acts on.
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /*
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        showToast(getString(R.string.alipay_sucess));
                        // A status of 9000 closes the sheet and reloads the amounts and balance,
                        // the same as a WeChat success; any other status only closes the sheet.
                        mBottomSheetDialog.dismiss();
                        initChargeMoneyList();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        showToast(getString(R.string.alipay_fail));
                        mBottomSheetDialog.dismiss();
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };
}
