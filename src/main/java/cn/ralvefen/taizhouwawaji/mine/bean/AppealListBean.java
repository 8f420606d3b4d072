/*
 * Response holding a list of id and text entries.
 */
package cn.ralvefen.taizhouwawaji.mine.bean;

import java.util.List;

/**
 * Describe:申诉列表Bean
 */
public class AppealListBean {

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {

        public String id;
        public String text;
        /**
         * Starts false; a client-side selection mark.
         */
        public boolean isSelect = false;
    }
}
