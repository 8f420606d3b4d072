package cn.ralvefen.taizhouwawaji.mine.bean;

/**
 * Describe:申请寄送娃娃。data 是服务器确认的娃娃列表，提交地址时原样带回（set_mail 的 w_list）。
 */
public class SendChildBean {

    public int code;
    public String msg;
    public String data;
}
