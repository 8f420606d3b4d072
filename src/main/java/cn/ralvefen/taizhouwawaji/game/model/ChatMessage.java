/*
 * A chat entry in the message list. It reports the chat item type and carries the sender name, the
 * text and whether it was sent by the user.
 */
package cn.ralvefen.taizhouwawaji.game.model;

import cn.ralvefen.taizhouwawaji.game.model.intfc.MessageItem;

/**
 * 聊天消息
 */
public class ChatMessage implements MessageItem {
    private String name;
    private String message;
    /**
     * 是否是我自己发的
     */
    private boolean me;

    @Override
    public int getType() {
        return MessageItem.TYPE_CHAT;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String getRecvName() {
        // Recipient and gift name belong only to other item types, so a chat item returns null for
        // both.
        return null;
    }

    @Override
    public String getGiftName() {
        return null;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMe(boolean me) {
        this.me = me;
    }
}
