/*
 * Callback that takes one code string and returns nothing.
 */
package cn.ralvefen.taizhouwawaji.mine.interfaces;

public interface ServiceSendLinstener {
    public void sendService(String code);

}
