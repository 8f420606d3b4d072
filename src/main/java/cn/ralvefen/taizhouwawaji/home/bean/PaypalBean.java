/*
 * Response holder whose data carries money, notifyurl and oid values, all held as strings.
 */
package cn.ralvefen.taizhouwawaji.home.bean;

/**
 * 贝宝支付返回bean
 */
public class PaypalBean {
    public int code;
    public String msg;
    public DataBean data;
    public static class DataBean {
        public String money;
        public String notifyurl;
        public String oid;
    }
}
