/*
 * Response with a list of entries holding image, gift and user ids, type, time and name strings.
 */
package cn.ralvefen.taizhouwawaji.mine.bean;

import java.util.List;

/**
 * Describe:奖品兑换列表
 */
public class ConvertListBean {

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * Local selection flag, false until set.
         */
        public boolean isCheck;
        public String img;
        public String gift_id;
        public String user_id;
        public String type;
        public String id;
        public String ctime;
        public String name;
    }
}
