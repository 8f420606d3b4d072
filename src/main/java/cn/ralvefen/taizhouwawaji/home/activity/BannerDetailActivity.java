/*
 * Shows the content of a tapped home-page banner slide in a WebView. A caller builds the Intent
 * with newIntent, and onCreate reads the slide back from it. An empty slide URL renders the
 * slide's HTML content inline; otherwise the URL is loaded with JavaScript enabled, and later link
 * navigations stay in the same view.
 */
package cn.ralvefen.taizhouwawaji.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.base.activity.BaseActivity;
import cn.ralvefen.taizhouwawaji.home.bean.HomeHotBean;

/**
 * 首页banner点击
 */

public class BannerDetailActivity extends BaseActivity {

    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;

    /**
     * The slide travels as a Serializable extra under the key "data", which onCreate reads back
     * with getSerializableExtra, so both sides must use the same key.
     */
    public static Intent newIntent(Context context, HomeHotBean.DataBean.SlideBean data) {
        Intent intent = new Intent(context, BannerDetailActivity.class);
        intent.putExtra("data", data);
        return intent;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_banner_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.leftExit(this);
        HomeHotBean.DataBean.SlideBean data= (HomeHotBean.DataBean.SlideBean) getIntent().getSerializableExtra("data");
        // "".equals never throws on a null slide_url; a null URL goes to the else branch and is
        // passed to loadUrl.
        if("".equals(data.slide_url)){
            mWebView.loadDataWithBaseURL(null, data.slide_content, "text/html", "utf-8", null);
        }else {
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.loadUrl(data.slide_url);
            // Loading each requested URL into this view and returning true keeps followed links
            // inside the WebView instead of handing them elsewhere.
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }

            });
        }

    }


}
