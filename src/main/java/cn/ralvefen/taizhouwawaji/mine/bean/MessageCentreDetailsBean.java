/*
 * Response whose data is one notice with the fields of MessageCenterBean's entries plus content,
 * minus status_name.
 */
package cn.ralvefen.taizhouwawaji.mine.bean;

public class MessageCentreDetailsBean {

    public int code;
    public DataBean data;
    public String msg;

    public static class DataBean {

        public String ctime;
        public String content;
        public String desc;
        public String title;
        public String notice_id;
        public String status;
        public String user_id;
    }
}
