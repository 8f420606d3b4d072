/*
 * Response listing ranked entries: an int sort position plus totalcount, avatar and user_nicename
 * strings.
 */
package cn.ralvefen.taizhouwawaji.mine.bean;

import java.util.List;

/**
 * Describe:富豪榜
 */
public class DoyenBean {

    public String code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        public int sort;
        public String totalcount;
        public String avatar;
        public String user_nicename;
    }
}
