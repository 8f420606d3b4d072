package cn.ralvefen.taizhouwawaji.login.bean;

/**
 * Same shape as AppUrlBean except that code is an int.
 */
public class WelcomeLoginBean {

    /**
     * code : 1
     * msg : 成功
     * data : wechat
     */

    public int code;
    public String msg;
    public String data;
}
