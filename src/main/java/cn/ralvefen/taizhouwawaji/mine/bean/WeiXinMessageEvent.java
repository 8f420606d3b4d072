package cn.ralvefen.taizhouwawaji.mine.bean;

/**
 * Describe:微信支付结果事件，由 wxapi.WXPayEntryActivity 通过 EventBus 发出
 */
public class WeiXinMessageEvent {

    /**
     * The WeChat BaseResp errCode: 0 paid, -1 error, -2 cancelled by the user.
     */
    private final int mErrCode;

    public WeiXinMessageEvent(int errCode) {
        mErrCode = errCode;
    }

    public int getErrCode() {
        return mErrCode;
    }
}
