/*
 * Plain holder of title, time, an int status, image URL and isCheck flag.
 */
package cn.ralvefen.taizhouwawaji.mine.bean;

/**
 * 我的礼品实体类
 */

public class MyGiftBean {

    public String title;
    public String time;
    public int status;
    public String imgUrl;
    public boolean isCheck;
}
