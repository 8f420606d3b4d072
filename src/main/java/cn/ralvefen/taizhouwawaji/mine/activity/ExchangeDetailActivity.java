/*
 * Shows an HTML string, passed in through the launch Intent, in a WebView. newIntent packs the
 * string under EXTRA_CONTENT. onCreate reads it back in resolveIntent and only then renders it in
 * initData, so those two calls must stay in that order.
 */
package cn.ralvefen.taizhouwawaji.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;

import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.base.activity.BaseActivity;

/**
 * Description:兑币说明
 */

public class ExchangeDetailActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.web)
    WebView mWeb;

    private static final String EXTRA_CONTENT = "extra_content";

    private String content;

    /**
     * Callers build the launch Intent here, so the extra key stays private to this class.
     */
    public static Intent newIntent(Context mContext, String content) {
        Intent intent = new Intent(mContext, ExchangeDetailActivity.class);
        intent.putExtra(EXTRA_CONTENT, content);
        return intent;
    }
    @Override
    protected int getLayoutID() {
        return R.layout.activity_exchange_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.leftExit(this);
        resolveIntent();
        initData();
    }
    private void resolveIntent() {
        // Without an Intent, content stays null.
        if (getIntent() != null) {
            content = getIntent().getStringExtra(EXTRA_CONTENT);
        }
    }

    private void initData() {
        // No base URL or history URL is given, so relative links in the HTML have no page to
        // resolve against.
        mWeb.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }
}
