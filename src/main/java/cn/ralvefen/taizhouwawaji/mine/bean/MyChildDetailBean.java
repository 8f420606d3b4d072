/*
 * Response whose data describes one record: time, express fields, gift icon and name, status and
 * remarks as strings, an int nums, and a nested source user.
 */
package cn.ralvefen.taizhouwawaji.mine.bean;

/**
 * Describe:代抓详情
 */
public class MyChildDetailBean {

    public int code;
    public DataBean data;
    public String msg;

    public static class DataBean {

        public String ctime;
        public String ex_num;
        public String express;
        public String id;
        public String gifticon;
        public String giftname;
        public SourceBean source;
        public String msg;
        public String ori_id;
        public String is_receive;
        public int nums;
        public String remarks;
        public String status;

        /**
         * Source user given by uid, nickname and thumbnail avatar.
         */
        public static class SourceBean {

            public String uid;
            public String user_nicename;
            public String avatar_thumb;
        }
    }
}
