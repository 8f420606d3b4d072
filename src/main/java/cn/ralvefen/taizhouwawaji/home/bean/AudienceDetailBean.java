/*
 * Response holder with a status code, a message and one data object: a user's name, avatar, sex
 * and id, plus three integer totals.
 */
package cn.ralvefen.taizhouwawaji.home.bean;

public class AudienceDetailBean {

    public int code;
    public DataBean data;
    public String msg;

    public static class DataBean {

        public String user_nicename;
        public String avatar;
        public String sex;
        public String user_id;
        public int ztotal;
        public int gtotal;
        public int total;
    }
}
