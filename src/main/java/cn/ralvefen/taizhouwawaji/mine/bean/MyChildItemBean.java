/*
 * Response listing entries with gift, status, video and needcoin strings; is_receive is an int
 * here, while MyChildDetailBean keeps it as a String.
 */
package cn.ralvefen.taizhouwawaji.mine.bean;

import java.util.List;

public class MyChildItemBean {

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {

        public String w_id;
        public String ctime;
        public String gifticon;
        public String giftname;
        public String status;
        public String video;
        public int is_receive;
        public String needcoin;
    }
}
