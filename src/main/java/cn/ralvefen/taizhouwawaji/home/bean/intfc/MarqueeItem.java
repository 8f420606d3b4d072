/*
 * Getters a marquee entry exposes: a type, a message, and two users with an avatar for each.
 */
package cn.ralvefen.taizhouwawaji.home.bean.intfc;

public interface MarqueeItem {
    public String getAvatar();
    public String getMessage();

    public String getAvatar2();
    public String getType();
    public String getUer();
    public String getUser2();
}
