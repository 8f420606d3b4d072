/*
 * Response holder with code, message and a list of entries, each carrying a gift name, icon, id,
 * two integer flags, a coin amount, a timestamp and a video string.
 */
package cn.ralvefen.taizhouwawaji.home.bean;

import java.util.List;

public class AudienceWawaBean {

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {

        public String giftname;
        public String gifticon;
        public String w_id;
        public int status;
        public int is_receive;
        public int needcoin;
        public long ctime;
        public String video;
    }
}
