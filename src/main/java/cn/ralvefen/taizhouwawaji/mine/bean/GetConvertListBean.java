/*
 * Response listing entries with ids, time, an int number, image and name, each with its own list
 * of body entries.
 */
package cn.ralvefen.taizhouwawaji.mine.bean;

import java.util.List;

public class GetConvertListBean {

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        public String id;
        public String ctime;
        public String gift_id;
        public String user_id;
        public int number;
        public String img;
        public String name;
        public List<BodyBean> body;
        public static class BodyBean {

            /**
             * body_id and body_name are typed Object rather than String, so readers must cast or
             * convert them; body_num is a String.
             */
            public Object body_id ;
            public String body_num ;
            public Object body_name ;
        }
    }
}
