/*
 * Notice record shown in a marquee through MarqueeItem. The interface getters map type, content,
 * user, user2 and the two avatar_thumb fields. The remaining fields, such as the ids, title, desc,
 * ctime and status, are reachable only as public fields.
 */
package cn.ralvefen.taizhouwawaji.home.bean;

import cn.ralvefen.taizhouwawaji.home.bean.intfc.MarqueeItem;

public class NewNotice implements MarqueeItem{
    public String notice_id;
    public String title;
    public String content;
    public String desc;
    public String to_user_id;
    public String user_id;
    public String type;
    public String user;
    public String user2;
    public String avatar_thumb;
    public String avatar_thumb2;
    public long ctime;
    public String status;
    public String status_name;


    @Override public String getType() {
        return type;
    }

    @Override public String getAvatar() {
        return avatar_thumb;
    }

    /**
     * The message shown is content, not title or desc.
     */
    @Override public String getMessage() {
        return content;
    }

    @Override public String getAvatar2() {
        return avatar_thumb2;
    }

    @Override public String getUer() {
        return user;
    }

    @Override public String getUser2() {
        return user2;
    }


}
