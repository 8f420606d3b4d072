package cn.ralvefen.taizhouwawaji.mine.bean;

/**
 * Describe:用户协议Bean
 */
public class UserAgreementBean {

    public int code;
    /**
     * data is the agreement page itself as an HTML string.
     */
    public String data;
    public String msg;
}
