/*
 * Holds one group-chat message as a flat set of public fields whose meaning depends on the integer
 * type. The static factories fill only the fields each outgoing kind uses and leave the rest null.
 * User and Gift hold nested sender, receiver and gift data, and getNickName picks the display name
 * by type.
 */
package cn.ralvefen.taizhouwawaji.txim.msgbean;

import android.support.annotation.IntDef;

import cn.ralvefen.taizhouwawaji.home.bean.NewNotice;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * IM群聊消息的格式
 */
public class TextMsg {

    /**
     * Source-retention IntDef gives only a lint check on annotated parameters; the type field
     * itself is not annotated and accepts any int.
     */
    @IntDef({TYPE_CHAT, TYPE_PLAYER, TYPE_ENTER_ROOM, TYPE_LEAVE_ROOM, TYPE_APPOINT_GAME,
            TYPE_ENTER_ROOM, TYPE_CONTROL, TYPE_MY_GAME, TYPE_NOTICE, TYPE_GIFT, TYPE_ROOM_STATUS, TYPE_BLOCK, TYPE_NOTICE_SCORE,TYPE_ROOM_QUEUE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {

    }

    // 区分消息类型的字段
    public int type;

    public static final int TYPE_CHAT = 1; // 普通消息

    public static final int TYPE_PLAYER = 2; // 玩家

    public static final int TYPE_ENTER_ROOM = 3; // 进入房间

    public static final int TYPE_LEAVE_ROOM = 4; // 离开房间

    public static final int TYPE_APPOINT_GAME = 5; // 快速进房指定玩

    public static final int TYPE_CONTROL = 10; // 控制

    public static final int TYPE_MY_GAME = 11; // 我的游戏

    public static final int TYPE_NOTICE = 12; // 通知

    public static final int TYPE_GIFT = 13; // 礼物

    public static final int TYPE_ROOM_STATUS = 15; // 房间状态

    public static final int TYPE_BLOCK = 16; // 禁用用户

    public static final int TYPE_ROOM_QUEUE = 18; // 房间排队

    public static final int TYPE_NOTICE_SCORE = 20; // 积分

    public String success;

    public String name;
    public String avatar;
    public String message;
    public String room_id;
    public String game_id;
    public String user_id;
    public NewNotice new_notice;

    public String room_ids;

    public String status;
    public String room_nums;

    public Gift gift;
    public String user_nicename;//type为10时的昵称
    public User fromuser;
    public User touser;

    /**
     * Builds a type 1 message carrying sender id, sender name and the chat text.
     */
    public static TextMsg newChatText(String user_id, String name, String chatText) {
        TextMsg textMsg = new TextMsg(TextMsg.TYPE_CHAT);
        textMsg.user_id = user_id;
        textMsg.name = name;
        textMsg.message = chatText;
        return textMsg;
    }

    /**
     * Builds a type 2 message that ties a user to a game id, with display name and avatar.
     */
    public static TextMsg newPlayerText(String user_id, String game_id, String name, String avatar) {
        TextMsg textMsg = new TextMsg(TextMsg.TYPE_PLAYER);
        textMsg.user_id = user_id;
        textMsg.game_id = game_id;
        textMsg.name = name;
        textMsg.avatar = avatar;
        return textMsg;
    }

    /**
     * Builds a type 5 message with only user and room ids.
     */
    public static TextMsg newAppointGameText(String user_id, String room_id) {
        TextMsg textMsg = new TextMsg(TextMsg.TYPE_APPOINT_GAME);
        textMsg.user_id = user_id;
        textMsg.room_id = room_id;
        return textMsg;
    }

    public static TextMsg newEnterLeaveRoomText(boolean isEnter, String user_id) {
        // isEnter true gives type 3, false gives type 4; only user_id is filled.
        TextMsg textMsg = new TextMsg(isEnter ? TextMsg.TYPE_ENTER_ROOM : TextMsg.TYPE_LEAVE_ROOM);
        textMsg.user_id = user_id;
        return textMsg;
    }

    /**
     * Leaves type at 0, which matches none of the declared codes.
     */
    public TextMsg() {
    }

    public TextMsg(@Type int type) {
        this.type = type;
    }

    public String getNickName() {
        // Type 10 messages read user_nicename, all others read name; a newChatText message
        // therefore returns the name passed to that factory.
        return type == TYPE_CONTROL ? this.user_nicename : this.name;
    }

    @Override
    public String toString() {
        // User and Gift do not override toString, so fromuser, touser and gift print as class name
        // plus hash code rather than their fields.
        return "TextMsg{" +
                "type=" + type +
                ", success='" + success + '\'' +
                ", name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", message='" + message + '\'' +
                ", room_id='" + room_id + '\'' +
                ", game_id='" + game_id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", new_notice=" + new_notice +
                ", room_ids='" + room_ids + '\'' +
                ", status='" + status + '\'' +
                ", room_nums='" + room_nums + '\'' +
                ", user_nicename='" + user_nicename + '\'' +
                ", fromuser=" + fromuser +
                ", touser=" + touser +
                ", gift=" + gift +
                '}';
    }

    public static class User {
        public String id;
        public String user_nicename;
        public String avatar;
    }

    public static class Gift {
        public String id;
        public String name;
        public String img;
        public String num;
    }

}
