/*
 * Response whose data is one record with time, user and room ids, image, video, name, hid and
 * success, all strings.
 */
package cn.ralvefen.taizhouwawaji.mine.bean;

/**
 * 游戏录像回放Bean
 */

public class GameRecordDetailBean {

    public int code;
    public DataBean data;
    public String msg;

    public static class DataBean {

        public String ctime;
        public String user_id;
        public String img;
        public String video;
        public String name;
        public String room_id;
        public String hid;
        public String success;
    }
}
