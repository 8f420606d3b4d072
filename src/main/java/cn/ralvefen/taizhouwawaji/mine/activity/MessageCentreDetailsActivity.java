/*
 * Loads one message, picked by the "notice_id" extra, and renders its HTML content in a WebView.
 * The request starts once, in onCreate, after the title bar's back action is set. On failure, the
 * error message is shown as a toast.
 */
package cn.ralvefen.taizhouwawaji.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.base.activity.BaseActivity;
import cn.ralvefen.taizhouwawaji.mine.bean.MessageCentreDetailsBean;
import cn.ralvefen.taizhouwawaji.mine.network.MineNetWorkHttp;

public class MessageCentreDetailsActivity extends BaseActivity {
    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_message_centre_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.leftExit(this);
        Intent intent = getIntent();
        // If the extra is absent this is null, and it is passed on unchanged.
        String notice_id = intent.getStringExtra("notice_id");
        MineNetWorkHttp.get().getMyMessageDetail(notice_id, new HttpProtocol.Callback<MessageCentreDetailsBean>() {
            @Override
            public void onSuccess(MessageCentreDetailsBean messageCenterBean) {
                // No base URL and no history URL are given. The content is loaded as UTF-8 HTML.
                mWebView.loadDataWithBaseURL(null, messageCenterBean.data.content, "text/html", "utf-8", null);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
    }
}
