/*
 * Response holder for a list of users, where the list size and an overall total arrive separately.
 * Each entry implements AudienceLayout.AudienceItem, so the layout reads the avatar and count
 * through the interface rather than this class.
 */
package cn.ralvefen.taizhouwawaji.home.bean;

import cn.ralvefen.taizhouwawaji.home.widget.AudienceLayout;

import java.util.List;

public class AudienceListBean {

    public int total;
    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean implements AudienceLayout.AudienceItem {

        public String user_nicename;
        public String avatar;
        public int count;
        public long ctime;
        public String user_id;
        public String video;

        @Override
        public String getAvatar() {
            return avatar;
        }

        /**
         * The success count handed to the layout is the raw count field, so both names refer to
         * the same number.
         */
        @Override
        public int getSuccessTimes() {
            return count;
        }
    }
}
