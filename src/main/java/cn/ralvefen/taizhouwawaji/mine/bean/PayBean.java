/*
 * Response listing pay options; PayAdapter reads each entry's id to pick the row's label and icon.
 */
package cn.ralvefen.taizhouwawaji.mine.bean;

import java.util.List;

public class PayBean {

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {

        public String id;
        public String paytype;
    }
}
