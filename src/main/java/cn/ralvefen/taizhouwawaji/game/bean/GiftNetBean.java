/*
 * Describes a gift event: the sending user, the receiving user and the gift, each with an id, plus
 * a type and a timestamp. Unlike the other responses here, code is a String.
 */
package cn.ralvefen.taizhouwawaji.game.bean;

public class GiftNetBean {

    public String code;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public FromuserBean fromuser;
        public TouserBean touser;
        public GiftBean gift;
        public String type;
        public String timestamp;

        public static class FromuserBean {

            public String id;
            public String avatar;
            public String user_nicename;
        }

        public static class TouserBean {

            public String id;
            public String avatar;
            public String user_nicename;
        }

        public static class GiftBean {

            public String id;
            public String img;
            public String name;
            /**
             * Every field, including num, is text, so callers must parse any number they need.
             */
            public String num;
        }
    }
}
