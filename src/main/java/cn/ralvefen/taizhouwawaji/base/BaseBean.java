package cn.ralvefen.taizhouwawaji.base;

/**
 * 只带 code 和 msg 的通用返回（code 1 为成功）
 */
public class BaseBean {

    public int code;
    public String msg;
}
