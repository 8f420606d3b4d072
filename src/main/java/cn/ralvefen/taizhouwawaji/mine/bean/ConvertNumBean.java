/*
 * Response whose data holds two integer counts, number and body_num, alongside the user's sex, id,
 * name and avatar.
 */
package cn.ralvefen.taizhouwawaji.mine.bean;

/**
 * Describe:体位数量Bean
 */
public class ConvertNumBean {

    public int code;
    public DataBean data;
    public String msg;

    public static class DataBean {

        public int number;
        public int body_num;
        public String sex;
        public String id;
        public String name;
        public String avatar;
    }
}
