/*
 * Holds the room details response: room identity, images, coin costs, queue and count figures,
 * stream addresses, and nested records for the current user and the current game.
 */
package cn.ralvefen.taizhouwawaji.game.bean;

import java.io.Serializable;
import java.util.List;

public class RoomInfoBean {

    public int code;
    public String msg;
    public Info data;

    /**
     * Info and both nested classes implement Serializable, so a whole Info, together with its
     * current user and game, can go through Java serialization. The img list also needs a
     * serializable List implementation at run time.
     */
    public static class Info implements Serializable {

        public String id;
        public String room_no;
        public String room_name;
        public String user_id;
        public String type_id;
        public String fac_id;
        public List<String> img;
        public String proba_model;
        public NowUser now_user;
        public String ctime;
        public String convert;
        /**
         * needcoin, spendcoin, front_wait_num and my_wait_rownum are ints. The other counts, such
         * as wawa_num and claw_count, are kept as strings and must be parsed before any
         * arithmetic.
         */
        public int needcoin;
        public int spendcoin;
        public String max_user;
        public String wawa_num;
        public String all_wait_num;
        public String claw_count;
        public String zhuazhong_count;
        public String count;
        public NowGame now_game;
        public String video1_pull;
        public String video2_pull;
        public String audio_pull;
        public String bgmusic;
        public String audio_push;
        public int front_wait_num;
        public int my_wait_rownum;
        public String game_config_id;
        public String device_id;
        public String is_show;
        public String giftname;
        public String gifticon;
        public String status;

        public static class NowUser implements Serializable {

            public String id;
            public String user_nicename;
            public String avatar;
            public String avatar_thumb;
        }

        public static class NowGame implements Serializable {

            public String id;
            public String coin;
            public String coin_sys_give;
            public String video;
            public String img;
            public String name;
            public String success;
            public String room_id;
            public String user_id;
            public String usetime;
            public String gametime;
            public String totals;
            public String status;
            public long ctime;
        }
    }

}
