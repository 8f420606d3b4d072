/*
 * Response whose data holds one order_id; code is a String here, not an int.
 */
package cn.ralvefen.taizhouwawaji.mine.bean;

/**
 * Describe:请求订单号Bean
 */
public class AskPayOrderIdBean {

    public String code;
    public DataBean data;
    public String msg;

    public static class DataBean {

        public String order_id;
    }
}
