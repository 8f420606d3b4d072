/*
 * Shows one HTML page fetched from the server, chosen by the string extra stored under WEB_FLAG in
 * the starting intent. onCreate compares that extra with A, B, GOODS, POINTS, ORDERS and GAME,
 * then sets the matching title and calls the matching MineNetWorkHttp request. Each successful
 * request passes its response's data string to initEvent, which renders it in the WebView. A
 * missing or unknown extra matches no branch, so no request is made and the page stays blank. A
 * failed request only shows its error message as a toast.
 */
package cn.ralvefen.taizhouwawaji.mine.activity;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.base.activity.BaseActivity;
import cn.ralvefen.taizhouwawaji.mine.bean.GameRuleBean;
import cn.ralvefen.taizhouwawaji.mine.bean.GetFaqBean;
import cn.ralvefen.taizhouwawaji.mine.bean.UserAgreementBean;
import cn.ralvefen.taizhouwawaji.mine.network.MineNetWorkHttp;

public class WebViewActivity extends BaseActivity {


    //helpFAQ A 用户协议 B  游戏规则 game 积分兑换 points  商城兑换 goods  订单查询 orders



    public static String WEB_FLAG = "web_flag";
    /**
     * These are the values a caller puts under WEB_FLAG. onCreate matches them with equals, so the
     * text must be identical, including case.
     */
    public static String A = "A";
    public static String B = "B";
    public static String GOODS = "goods";
    public static String POINTS = "points";
    public static String ORDERS = "orders";
    public static String GAME = "game";


    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.webView)
    WebView webView;


    @Override
    protected int getLayoutID() {
        return R.layout.activity_webview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTitleBar.leftExit(this);
        // Sets the WebView's own background, which shows until the HTML loads and wherever the
        // page leaves its background uncolored.
        webView.setBackgroundColor(getResources().getColor(R.color.white));



        String stringExtra = getIntent().getStringExtra(WEB_FLAG);
        // The constant calls equals, so a null extra simply fails each test instead of throwing.
        if (A.equals(stringExtra)) {

            mTitleBar.titleText.setText(getString(R.string.text71));

            MineNetWorkHttp.get().getFaq(new HttpProtocol.Callback<GetFaqBean>() {
                @Override
                public void onSuccess(GetFaqBean getFaqBean) {

                    initEvent(getFaqBean.data);
                }

                @Override
                public void onFailed(int code, ErrorMsgException e) {
                    showToast(e.getMessage());
                }
            });


        } else if (B.equals(stringExtra)) {

            mTitleBar.titleText.setText(getString(R.string.text72));

            MineNetWorkHttp.get().getAgreement(new HttpProtocol.Callback<UserAgreementBean>() {
                @Override
                public void onSuccess(UserAgreementBean userAgreementBean) {

                    initEvent(userAgreementBean.data);
                }

                @Override
                public void onFailed(int code, ErrorMsgException e) {
                    showToast(e.getMessage());
                }
            });

        } else if (GOODS.equals(stringExtra)) {

            mTitleBar.titleText.setText(getString(R.string.shiwuduihuan));

            // GOODS, POINTS, ORDERS and GAME all parse into GameRuleBean and differ only in the
            // request and the title. Each one uses its data field as the HTML.
            MineNetWorkHttp.get().getMaterial(new HttpProtocol.Callback<GameRuleBean>() {
                @Override
                public void onSuccess(GameRuleBean gameRuleBean) {

                    initEvent(gameRuleBean.data);
                }

                @Override
                public void onFailed(int code, ErrorMsgException e) {
                    showToast(e.getMessage());
                }
            });

        } else if (POINTS.equals(stringExtra)) {
            mTitleBar.titleText.setText(getString(R.string.jifenduihuan));

            MineNetWorkHttp.get().getIntegral(new HttpProtocol.Callback<GameRuleBean>() {
                @Override
                public void onSuccess(GameRuleBean gameRuleBean) {

                    initEvent(gameRuleBean.data);
                }

                @Override
                public void onFailed(int code, ErrorMsgException e) {
                    showToast(e.getMessage());
                }
            });

        } else if (ORDERS.equals(stringExtra)) {

            mTitleBar.titleText.setText(getString(R.string.dingdanchaxun));

            MineNetWorkHttp.get().getQuery(new HttpProtocol.Callback<GameRuleBean>() {
                @Override
                public void onSuccess(GameRuleBean gameRuleBean) {
                    initEvent(gameRuleBean.data);
                }

                @Override
                public void onFailed(int code, ErrorMsgException e) {
                    showToast(e.getMessage());
                }
            });

        } else if (GAME.equals(stringExtra)) {

            mTitleBar.titleText.setText(getString(R.string.youxiguize));

            MineNetWorkHttp.get().getGameRule(new HttpProtocol.Callback<GameRuleBean>() {
                @Override
                public void onSuccess(GameRuleBean gameRuleBean) {

                    initEvent(gameRuleBean.data);
                }

                @Override
                public void onFailed(int code, ErrorMsgException e) {
                    showToast(e.getMessage());
                }
            });
        }

    }

    /**
     * Loads the string as UTF-8 HTML with a null base URL, so relative links and resources in it
     * have no server address to resolve against. Each call replaces whatever the WebView showed
     * before.
     */
    public void initEvent(final String html) {

        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }


}
