/*
 * Response listing entries of id, coin and content, all strings.
 */
package cn.ralvefen.taizhouwawaji.mine.bean;

import java.util.List;

/**
 * Describe:享币配置Bean
 */
public class PersonServiceBean {

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {

        public String id;
        public String coin;
        public String content;
    }
}
