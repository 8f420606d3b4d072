/*
 * Holds fixed configuration constants: the IM application id and account type, an offset used to
 * tell IM error codes apart, and a WeChat application id.
 */
package cn.ralvefen.taizhouwawaji;

/**
 * 第三方账号配置
 */
public class Infomation {

    /**
     * 腾讯IM/TLS 的应用id和账号类型
     */
    public static final int SDK_APPID = 1400000001;
    public static final String ACCOUNT_TYPE = "10001";

    /**
     * IM 错误码加上这个前缀，和服务器的错误码区分开
     */
    public static final int CODE_PREFIX = 1000000;

    /**
     * 微信开放平台 AppID
     */
    public static final String WeChatAppkey = "wx00000000000000aa";
}
