package cn.ralvefen.taizhouwawaji.base.share;

/**
 * 显示分享 Dialog
 */

public interface ShareDialogAction
{
    /**
     * 显示分享 Dialog
     *
     * @param url 分享出去的链接
     */
    void showShareDialog(String url);

    /**
     * 显示代理分享 Dialog
     *
     * @param url 分享出去的代理链接
     */
    void showProxyShareDialog(String url);
}
