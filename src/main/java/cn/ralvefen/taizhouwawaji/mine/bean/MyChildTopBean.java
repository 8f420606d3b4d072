/*
 * Response whose data holds total, gtotal and ztotal plus the user's id, avatar, sex and nickname,
 * all as strings.
 */
package cn.ralvefen.taizhouwawaji.mine.bean;

/**
 * Describe:代抓顶部信息
 */
public class MyChildTopBean {

    public int code;
    public DataBean data;
    public String msg;

    public static class DataBean {

        public String total;
        public String user_id;
        public String avatar;
        public String gtotal;
        public String ztotal;
        public String sex;
        public String user_nicename;
    }
}
