/*
 * Plain holder of an image URL, title, numble and sysNumble text.
 */
package cn.ralvefen.taizhouwawaji.mine.bean;

/**
 * 兑换礼品实体类
 */

public class ExchangeGiftBean {

    public String imgUrl;
    public String title;
    public String numble;
    public String sysNumble;//兑换所需

}
