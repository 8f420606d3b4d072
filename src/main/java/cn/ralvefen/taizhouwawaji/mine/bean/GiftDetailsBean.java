/*
 * Response whose data describes one gift: id, names, content, convert_num and a string list
 * gift_img.
 */
package cn.ralvefen.taizhouwawaji.mine.bean;

import java.util.List;

/**
 * 礼品详情Bean
 */

public class GiftDetailsBean {

    public int code;
    public DataBean data;
    public String msg;

    public static class DataBean {

        public String id;
        public String body_name;
        public String content;
        public String convert_num;
        public String name;
        public List<String> gift_img;
    }
}
