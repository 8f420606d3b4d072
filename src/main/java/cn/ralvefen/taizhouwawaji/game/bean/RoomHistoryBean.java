/*
 * Holds a room's catch history, in which each entry serves as a RecentCatchItem for
 * RecentCatchAdapter.
 */
package cn.ralvefen.taizhouwawaji.game.bean;

import cn.ralvefen.taizhouwawaji.game.bean.intfc.RecentCatchItem;

import java.util.List;

public class RoomHistoryBean {

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean implements RecentCatchItem {
        @Override
        public String getAvatar() {
            return avatar_thumb;
        }

        @Override
        public String getName() {
            return user_nicename;
        }

        /**
         * RecentCatchAdapter reads ctime as seconds since the epoch when it builds the "time ago"
         * label. avatar_thumb supplies the avatar, and an empty video hides the play icon.
         */
        @Override
        public long getCatchTime() {
            return ctime;
        }

        @Override
        public String getVideoUrl() {
            return video;
        }

        public int success;
        public String img;
        public long ctime;
        public String room_id;
        public String user_id;
        public String hid;
        public String video;
        public String avatar_thumb;
        public String user_nicename;
        public String passtime ;
    }
}
