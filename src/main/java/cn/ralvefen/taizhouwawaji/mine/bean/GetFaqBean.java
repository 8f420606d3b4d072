/*
 * Response whose data is a single string, with an int code.
 */
package cn.ralvefen.taizhouwawaji.mine.bean;

public class GetFaqBean {

    public int code;
    public String data;
    public String msg;
}
