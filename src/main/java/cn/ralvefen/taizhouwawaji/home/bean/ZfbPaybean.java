/*
 * Response holder whose data wraps a single paycode string.
 */
package cn.ralvefen.taizhouwawaji.home.bean;

public class ZfbPaybean {

    public int code;
    public DataBean data;
    public String msg;


    public static class DataBean {

        public String paycode;
    }
}
