/*
 * Response with a list of records, each holding coin, money, oid, time, log, type and status as
 * strings, matching the single record in ChargeDetailsBean.
 */
package cn.ralvefen.taizhouwawaji.mine.bean;

import java.util.List;

/**
 * Describe:派币记录Bean
 */
public class ChargeRecordBean {

    public int code;
    public String msg;
    public List<DataBean> data;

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
