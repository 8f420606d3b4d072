/*
 * Response listing notices with time, desc, title, notice_id, status, status_name and user_id, all
 * strings.
 */
package cn.ralvefen.taizhouwawaji.mine.bean;

import java.util.List;

public class MessageCenterBean {

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {

        public String ctime;
        public String desc;
        public String title;
        public String notice_id;
        public String status;
        public String status_name;
        public String user_id;
    }
}
