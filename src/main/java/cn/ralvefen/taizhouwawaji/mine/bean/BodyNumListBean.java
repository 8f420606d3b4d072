/*
 * Response whose data describes one gift entry with image, name, ids, a convert_num and a list of
 * body entries.
 */
package cn.ralvefen.taizhouwawaji.mine.bean;

import java.util.List;

/**
 * Describe:查询体位
 */
public class BodyNumListBean {

    public int code;
    public DataBean data;
    public String msg;

    public static class DataBean {

        public String gfit_img;
        public String gfit_name;
        public String user_id;
        public String gfit_id;
        public String convert_num;
        public List<BodyBean> body;

        /**
         * Each body entry carries an image, name, id and two integer counters, count and
         * checkCount.
         */
        public static class BodyBean {

            public String body_img;
            public String body_name;
            public String body_id;
            public int count;
            public int checkCount;
        }
    }
}
