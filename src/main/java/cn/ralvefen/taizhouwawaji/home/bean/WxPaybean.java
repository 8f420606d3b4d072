/*
 * Response holder for a set of payment parameters, every one held as a string, including
 * timestamp.
 */
package cn.ralvefen.taizhouwawaji.home.bean;

import com.google.gson.annotations.SerializedName;

public class WxPaybean {

    public int code;
    public DataBean data;
    public String msg;

    public static class DataBean {

        public String appid;
        public String noncestr;
        /**
         * package is a Java keyword, so Gson's SerializedName maps the JSON key "package" onto
         * packageX.
         */
        @SerializedName("package")
        public String packageX;
        public String partnerid;
        public String prepayid;
        public String timestamp;
        public String paySign;
    }
}
