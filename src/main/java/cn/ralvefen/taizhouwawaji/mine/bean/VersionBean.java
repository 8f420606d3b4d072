package cn.ralvefen.taizhouwawaji.mine.bean;

/**
 * Describe:版本信息Bean
 */
public class VersionBean {

    public int code;
    public DataBean data;
    public String msg;

    public static class DataBean {

        /**
         * The newest released version: version_code is compared with the installed versionCode,
         * version_name is what the user sees.
         */
        public int version_code;
        public String version_name;
    }
}
