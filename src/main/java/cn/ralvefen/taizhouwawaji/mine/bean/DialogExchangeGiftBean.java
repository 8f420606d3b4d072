/*
 * Response listing entries with name, icon, needcoin, wawa_id and total, all strings, plus an int
 * checkCount that starts at 0.
 */
package cn.ralvefen.taizhouwawaji.mine.bean;

import java.util.List;

/**
 * Describe:弹框兑换礼品列表
 */
public class DialogExchangeGiftBean {

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        public int checkCount;//记录选中个数
        public String giftname;
        public String gifticon;
        public String needcoin;
        public String wawa_id;
        public String total;
    }
}
