/*
 * Response holder for a list of entries where total is held as a string, while checkCount is a
 * separate integer field.
 */
package cn.ralvefen.taizhouwawaji.home.bean;

import java.util.List;

public class CansendBean {

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {

        public String wawa_id;
        public String total;
        public String gifticon;
        public String giftname;
        public int checkCount;
    }
}
