/*
 * Response whose data holds a content string and a pic string.
 */
package cn.ralvefen.taizhouwawaji.mine.bean;

public class KnowBean {

    public int code;
    public DataBean data;
    public String msg;

    public static class DataBean {

        public String content;
        public String pic;
    }
}
