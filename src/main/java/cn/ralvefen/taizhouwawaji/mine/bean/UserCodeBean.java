package cn.ralvefen.taizhouwawaji.mine.bean;

/**
 * Describe:邀请码说明Bean
 */
public class UserCodeBean {

    public int code;
    public DataBean data;
    public String msg;

    public static class DataBean {

        /**
         * The explanation text shown under the user's own code.
         */
        public String str;
    }
}
