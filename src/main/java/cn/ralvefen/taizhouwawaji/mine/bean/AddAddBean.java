/*
 * Response holding a message, a status code and an untyped data list.
 */
package cn.ralvefen.taizhouwawaji.mine.bean;

import java.util.List;

public class AddAddBean {

    public String msg;
    public int code;
    public List<?> data;
}
