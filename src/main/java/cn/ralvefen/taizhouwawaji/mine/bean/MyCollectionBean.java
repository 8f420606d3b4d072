/*
 * Response listing collected entries; code is a String, and status, type, collect_good_id and
 * spendcoin are int while the rest are strings.
 */
package cn.ralvefen.taizhouwawaji.mine.bean;

import java.util.List;

public class MyCollectionBean {

    public String code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {

        public String room_no;
        public int status;
        public int type;
        public String user_id;
        public String name;
        public String collect_id;
        public int collect_good_id;
        public String gifticon;
        public int spendcoin;
        public String ctime;
    }
}
