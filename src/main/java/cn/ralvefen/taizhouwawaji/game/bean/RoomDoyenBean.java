/*
 * Holds the ranking response for a room. Each entry maps sort to the rank number, totalcount to
 * the count of times and user_nicename to the name that WawaMasterAdapter displays.
 */
package cn.ralvefen.taizhouwawaji.game.bean;

import cn.ralvefen.taizhouwawaji.game.bean.intfc.WawaMasterItem;

import java.util.List;

public class RoomDoyenBean {

    public String code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean implements WawaMasterItem {

        public int sort;
        public int totalcount;
        public String avatar;
        public String user_nicename;

        @Override
        public String getAvatar() {
            return avatar;
        }

        @Override
        public String getName() {
            return user_nicename;
        }

        @Override
        public int getNum() {
            return sort;
        }

        @Override
        public int getTimes() {
            return totalcount;
        }
    }
}
