/*
 * Response with an int code and string msg and data.
 */
package cn.ralvefen.taizhouwawaji.mine.bean;

public class MailGiftBean {

    public int code;
    public String msg;
    public String data;
}
