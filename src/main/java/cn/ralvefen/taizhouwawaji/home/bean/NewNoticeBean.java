/*
 * Response holder whose data list holds NewNotice records directly.
 */
package cn.ralvefen.taizhouwawaji.home.bean;

import java.util.List;

/**
 * 消息类
 */

public class NewNoticeBean {

    public int code;
    public String msg;
    public List<NewNotice> data;


}
