/*
 * Response envelope of msg, code and an untyped data list.
 */
package cn.ralvefen.taizhouwawaji.mine.bean;

import java.util.List;

public class DeleteAddBean {

    public String msg;
    public int code;
    public List<?> data;
}
