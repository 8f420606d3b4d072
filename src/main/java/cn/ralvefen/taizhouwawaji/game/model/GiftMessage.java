/*
 * Chat-list entry for a gift sent from one user to another, always reported as TYPE_GIFT. from()
 * fills it from a received TextMsg, copying the sender and receiver nicknames and the gift's name,
 * image and count.
 */
package cn.ralvefen.taizhouwawaji.game.model;

import cn.ralvefen.taizhouwawaji.game.model.intfc.MessageItem;
import cn.ralvefen.taizhouwawaji.txim.msgbean.TextMsg;

/**
 * 礼物消息
 */
public class GiftMessage implements MessageItem {
    private String name;
    private String giftName;
    private String recvName;
    private String img;
    private String num;

    @Override
    public int getType() {
        return MessageItem.TYPE_GIFT;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getMessage() {
        // Gift entries carry no text; their content is in giftName, img and num.
        return null;
    }

    @Override
    public String getRecvName() {
        return recvName;
    }

    @Override
    public String getGiftName() {
        return giftName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setRecvName(String recvName) {
        this.recvName = recvName;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    /**
     * 从TextMsg转换到GiftMessage
     */
    public static GiftMessage from(TextMsg textMsg) {
        // fromuser, touser and gift are read without null checks, so each must be present in
        // textMsg; num keeps the string form it arrived in.
        GiftMessage giftMessage = new GiftMessage();
        giftMessage.setName(textMsg.fromuser.user_nicename);
        giftMessage.setRecvName(textMsg.touser.user_nicename);
        giftMessage.setGiftName(textMsg.gift.name);
        giftMessage.setImg(textMsg.gift.img);
        giftMessage.setNum(textMsg.gift.num);

        return giftMessage;
    }
}
