/*
 * Response whose data holds two avatar strings, avatar and avatar_thumb.
 */
package cn.ralvefen.taizhouwawaji.mine.bean;

/**
 * Describe:获取头像
 */
public class GetHeadingBean {

    public int code;
    public DataBean data;
    public String msg;

    public static class DataBean {

        public String avatar;
        public String avatar_thumb;
    }
}
