/*
 * Common view of chat and gift entries in the message list; getType tells them apart, and a
 * GiftMessage returns null from getMessage.
 */
package cn.ralvefen.taizhouwawaji.game.model.intfc;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 消息条目
 */
public interface MessageItem {
    int TYPE_CHAT = 0;
    int TYPE_GIFT = 1;

    /**
     * Marker with source retention only, so it leaves nothing in the compiled classes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MessageType {
    }

    /**
     * {@link MessageItem#TYPE_CHAT} or {@link MessageItem#TYPE_GIFT}
     */
    @MessageType
    int getType();

    /**
     * 消息发送者的名称
     */
    String getName();

    /**
     * 消息内容
     */
    String getMessage();

    /**
     * 接收礼物的人的名称
     */
    String getRecvName();

    /**
     * 礼物名称
     */
    String getGiftName();

}
