/*
 * Response whose data is a single record with coin, money, order and time fields, all strings;
 * ChargeRecordBean holds the same fields as a list.
 */
package cn.ralvefen.taizhouwawaji.mine.bean;

/**
 * Describe:派币记录Bean
 */
public class ChargeDetailsBean {

    public int code;
    public DataBean data;
    public String msg;

    public static class DataBean {

        public String coin;
        public String money;
        public String oid;
        public String ctime;
        public String log;
        public String id;
        public String type;
        public String user_id;
        public String status;
    }
}
