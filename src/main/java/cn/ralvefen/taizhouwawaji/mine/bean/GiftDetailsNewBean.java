/*
 * Response whose data describes one gift with score, name, id, image, content, quantity and
 * exchange as strings; code is a String too.
 */
package cn.ralvefen.taizhouwawaji.mine.bean;

/**
 * Describe:礼品详情Bean
 */
public class GiftDetailsNewBean {

    public String code;
    public DataBean data;
    public String msg;

    public static class DataBean {

        public String score;
        public String name;
        public String gift_id;
        public String img;
        public AddrInfoBean addr_info;
        public String content;
        public String quantity;
        public String exchange;
        /**
         * Nested address entry with user_id, addr_info and username.
         */
        public static class AddrInfoBean {

            public String user_id;
            public String addr_info;
            public String username;
        }
    }
}
