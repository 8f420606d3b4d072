/*
 * Response holder whose data list keeps each amount as text rather than a number.
 */
package cn.ralvefen.taizhouwawaji.home.bean;

import java.util.List;

/**
 * 快捷充值金钱
 */
public class GetQuickBean {

    public int code;
    public String msg;
    public List<String> data;
}
