/*
 * Response listing entries with money, coins, url and a per-entry msg, all strings.
 */
package cn.ralvefen.taizhouwawaji.mine.bean;

import java.util.List;

public class GivePresentBean {

    public String code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {

        public String money;
        public String coins;
        public String url;
        public String msg;
    }
}
