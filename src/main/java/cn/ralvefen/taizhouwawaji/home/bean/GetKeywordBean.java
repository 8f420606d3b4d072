/*
 * Response holder whose payload is a plain list of strings.
 */
package cn.ralvefen.taizhouwawaji.home.bean;

import java.util.List;

public class GetKeywordBean {

    public int code;
    public String msg;
    public List<String> data;
}
