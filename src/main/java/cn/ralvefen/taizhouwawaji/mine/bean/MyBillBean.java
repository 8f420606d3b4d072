/*
 * Response whose data holds a coin balance string and a list of bill entries.
 */
package cn.ralvefen.taizhouwawaji.mine.bean;

import java.util.List;

public class MyBillBean {

    public int code;
    public DataBean data;
    public String msg;

    public static class DataBean {

        public String coin;
        public List<ListBean> list;

        /**
         * Every entry field is a String except givecoin, an int, so totalcoin, realmoney and
         * givemoney need parsing before arithmetic.
         */
        public static class ListBean {

            public String totalcoin;
            public String addtime;
            public String realmoney;
            public String type;
            public String giftcount;
            public String action;
            public int givecoin;
            public String actiontitle;
            public String giftid;
            public String id;
            public String uid;
            public String room_id;
            public String showid;
            public String touid;
            public String givemoney;
        }
    }
}
