/*
 * Response with an int code and a message in the field mgs.
 */
package cn.ralvefen.taizhouwawaji.mine.bean;

/**
 * 兑换返回实体类
 */

public class GiftConvertBean {

    public int code;
    public String mgs;
}
