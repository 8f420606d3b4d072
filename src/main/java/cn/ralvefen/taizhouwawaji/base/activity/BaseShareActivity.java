/*
 * Adds link sharing to BaseActivity. A list dialog is built from a fixed table of platform items,
 * and the chosen item is mapped to a share platform and sent with the URL to the share SDK. The
 * outcome comes back through one listener as toasts, and the SDK's activity results are forwarded
 * to it. At most one share dialog is held: it is closed when replaced or when the activity is
 * destroyed.
 */
package cn.ralvefen.taizhouwawaji.base.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.base.share.ShareDialogAction;
import cn.ralvefen.taizhouwawaji.home.widget.DialogGridData;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.Arrays;
import java.util.List;

/**
 * 带分享的界面：分享对话框列出微信、朋友圈、QQ、QQ空间，选中后通过友盟把链接分享出去
 */
public abstract class BaseShareActivity extends BaseActivity implements ShareDialogAction {

    /**
     * Item ids. toPlatform has a case for each of these four, and any other id maps to null.
     */
    protected static final int SHARE_WEIXIN = 1;
    protected static final int SHARE_WEIXIN_CIRCLE = 2;
    protected static final int SHARE_QQ = 3;
    protected static final int SHARE_QZONE = 4;

    /**
     * The order of this list is the order shown in the dialog. The click index is looked up in
     * this same list.
     */
    private static final List<DialogGridData> SHARE_ITEMS = Arrays.asList(
            new DialogGridData(SHARE_WEIXIN, "微信"),
            new DialogGridData(SHARE_WEIXIN_CIRCLE, "朋友圈"),
            new DialogGridData(SHARE_QQ, "QQ"),
            new DialogGridData(SHARE_QZONE, "QQ空间"));

    /**
     * Holds the latest share dialog, so it can be closed when a new one opens or the activity is
     * destroyed.
     */
    private AlertDialog mShareDialog;

    /**
     * The same listener serves every share, and it reports all outcomes as one-at-a-time toasts.
     */
    private final UMShareListener mShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogPlus.i("开始分享到 " + platform);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            showOneToast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // A colon and the error text are added only when a message exists; a null throwable or
            // message gives just the failure prefix.
            showOneToast("分享失败" + (t != null && t.getMessage() != null ? "：" + t.getMessage() : ""));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showOneToast("分享已取消");
        }
    };

    @Override
    public void showShareDialog(String url) {
        showShareDialog("分享到", url);
    }

    /**
     * 请好友代付的链接
     */
    @Override
    public void showProxyShareDialog(String url) {
        showShareDialog("请好友代付", url);
    }

    private void showShareDialog(String title, final String url) {
        // A dialog still open from an earlier call is closed, so only one share dialog is on
        // screen.
        if (mShareDialog != null && mShareDialog.isShowing()) {
            mShareDialog.dismiss();
        }
        // Labels are taken in list order, so row i in the dialog always matches
        // SHARE_ITEMS.get(i).
        String[] labels = new String[SHARE_ITEMS.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = SHARE_ITEMS.get(i).getLabel();
        }
        mShareDialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index of the clicked row, so it picks the item whose label
                        // was shown in that row.
                        shareItem(SHARE_ITEMS.get(which), url);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
        mShareDialog.show();
    }

    /**
     * 把链接分享到 item 对应的平台
     */
    public void shareItem(DialogGridData item, String url) {
        // Unknown ids are logged and the share is skipped, so the listener gets no callback.
        SHARE_MEDIA platform = toPlatform(item.getId());
        if (platform == null) {
            LogPlus.e("未知的分享平台 id=" + item.getId());
            return;
        }
        UMWeb web = new UMWeb(url);
        // The shared web link is titled with the app name string.
        web.setTitle(getString(R.string.app_name));
        new ShareAction(this)
                .setPlatform(platform)
                .withMedia(web)
                .setCallback(mShareListener)
                .share();
    }

    private static SHARE_MEDIA toPlatform(int id) {
        switch (id) {
            case SHARE_WEIXIN:
                return SHARE_MEDIA.WEIXIN;
            case SHARE_WEIXIN_CIRCLE:
                return SHARE_MEDIA.WEIXIN_CIRCLE;
            case SHARE_QQ:
                return SHARE_MEDIA.QQ;
            case SHARE_QZONE:
                return SHARE_MEDIA.QZONE;
            default:
                return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so the normal result handling still happens; the share SDK then gets
        // the same result to finish its callback.
        super.onActivityResult(requestCode, resultCode, data);
        // 友盟分享的结果通过这里回到 UMShareListener
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // An open share dialog is closed before the window goes away.
        if (mShareDialog != null && mShareDialog.isShowing()) {
            mShareDialog.dismiss();
        }
        super.onDestroy();
    }
}
