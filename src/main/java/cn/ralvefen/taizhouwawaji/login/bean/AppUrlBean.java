package cn.ralvefen.taizhouwawaji.login.bean;

/**
 * Here code is a String, unlike the int code in RegistBean.
 */
public class AppUrlBean {

    /**
     * code : 1
     * msg : 成功
     * data : 测试
     */

    public String code;
    public String msg;
    public String data;
}
