/*
 * Response whose data holds a score string and a list of entries.
 */
package cn.ralvefen.taizhouwawaji.mine.bean;

import java.util.List;

public class MarketBean {

    public String code;
    public DataBean data;
    public String msg;

    public static class DataBean {

        public String score;
        public List<ListBean> list;

        /**
         * quantity, number_people and exchange are int while number_gift is a String.
         */
        public static class ListBean {

            public int quantity;
            public String name;
            public String gift_id;
            public int number_people;
            public String img;
            public String number_gift;
            public int exchange;
        }
    }
}
