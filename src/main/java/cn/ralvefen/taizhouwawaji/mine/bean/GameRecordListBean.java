/*
 * Response listing records with the same string fields as GameRecordDetailBean's data, except
 * video.
 */
package cn.ralvefen.taizhouwawaji.mine.bean;

import java.util.List;

/**
 * 游戏录像列表Bean
 */
public class GameRecordListBean {

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {

        public String ctime;
        public String user_id;
        public String img;
        public String name;
        public String hid;
        public String room_id;
        public String success;
    }
}
