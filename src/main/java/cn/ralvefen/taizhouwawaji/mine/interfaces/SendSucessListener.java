/*
 * Callback with no arguments and no return value; it carries no data.
 */
package cn.ralvefen.taizhouwawaji.mine.interfaces;

public interface SendSucessListener {
    public void sendSucess();

}
