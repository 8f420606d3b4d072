/*
 * Response holder listing users who exchanged the same gift, each with a nickname, an avatar and a
 * timestamp kept as text.
 */
package cn.ralvefen.taizhouwawaji.mine.bean;

import java.util.List;

/**
 * Describe:兑换了同一礼品的用户列表
 */
public class SameGfitListBean {

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {

        public String user_nicename;
        /**
         * 秒级时间戳（数字字符串）
         */
        public String ctime;
        public String avatar;
    }
}
