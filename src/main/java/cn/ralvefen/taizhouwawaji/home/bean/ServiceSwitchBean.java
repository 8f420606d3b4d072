/*
 * Response holder whose data is a single string rather than an object.
 */
package cn.ralvefen.taizhouwawaji.home.bean;

/**
 * 服务切换开关
 */

public class ServiceSwitchBean {

    public int code;
    public String data;
    public String msg;
}
