/*
 * Response listing entries with image, name and numeric counts; code is a String here.
 */
package cn.ralvefen.taizhouwawaji.mine.bean;

import java.util.List;

/**
 * Describe:兑换列表
 */
public class ConvertListNewBean {

    public String code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {

        public String img;
        public String name;
        public int number_gift;
        /**
         * ctime is a long here, while most other beans keep ctime as a String.
         */
        public long ctime;
        public int exchange;

    }
}
