/*
 * Singleton that receives Tencent IM messages and passes them on to MessageObserver instances
 * through java.util.Observable. The constructor registers it as an SDK message listener. init must
 * be applied to the user config so that local storage is off, read receipts are on and revocations
 * come here. For each incoming message it logs every element and marks messages from the admin
 * conversation as read. It then notifies observers unless that admin message had already been
 * read.
 */
package cn.ralvefen.imsdk.event;

import cn.ralvefen.imsdk.observer.MessageObserver;
import cn.ralvefen.imsdk.utils.TxLog;

import com.google.gson.Gson;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMMessageExt;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.imsdk.ext.message.TIMMessageRevokedListener;
import com.tencent.imsdk.ext.message.TIMUserConfigMsgExt;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class MessageEvent extends Observable implements TIMMessageListener, TIMMessageRevokedListener {
    public static final String ADMIN = "admin";
    /**
     * volatile is what lets the double-checked locking in getInstance publish a fully built
     * instance.
     */
    private static volatile MessageEvent sInstance;
    Gson mGson = new Gson();

    private MessageEvent() {
        TIMManager.getInstance().addMessageListener(this);
    }

    public TIMUserConfig init(TIMUserConfig userConfig) {

        //关闭消息本地存储,开启已读回执,监听消息撤回
        TIMUserConfigMsgExt configExt = new TIMUserConfigMsgExt(userConfig);
        configExt.enableStorage(false);
        configExt.enableReadReceipt(true);
        configExt.setMessageRevokedListener(this);
        // The returned wrapper, not the original config, carries these settings, so the caller
        // must hand it to the SDK.
        return configExt;
    }

    public static MessageEvent getInstance() {
        if (sInstance == null) {
            synchronized (MessageEvent.class) {
                if (sInstance == null) {
                    sInstance = new MessageEvent();
                }
            }
        }
        return sInstance;
    }

    /**
     * Drops the reference and removes the listener added by the constructor, so a later
     * getInstance() is the only instance the SDK calls.
     */
    public void clear() {
        TIMManager.getInstance().removeMessageListener(this);
        sInstance = null;
    }

    @Override
    public synchronized void addObserver(Observer o) {
        // Any other Observer is rejected, so notifications only reach MessageObserver instances.
        if (!(o instanceof MessageObserver)) {
            throw new IllegalArgumentException("只允许MessageObserver");
        }
        super.addObserver(o);
    }

    public void addMessageObserver(MessageObserver observer) {
        addObserver(observer);
    }

    public void deleteMessageObserver(MessageObserver observer) {
        deleteObserver(observer);
    }

    public void clearMessageObservers() {
        deleteObservers();
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        for (TIMMessage msg : msgs) {
            log(msg);
            // Example: a new unread admin message makes setReadMessage return false, so it is
            // broadcast. An admin message already read returns true and is skipped. Messages from
            // other peers always return false and are broadcast.
            if (!setReadMessage(msg)) {
                setChanged();
                notifyObservers(msg);
            }
        }
        // Returning false for each batch leaves the messages for any other listeners registered
        // with the SDK.
        return false;
    }

    private void log(TIMMessage msg) {
        long count = msg.getElementCount();

        if (count < 1) {
            return;
        }

        msg.getSender();
        msg.getSenderProfile();

        TIMConversation conversation = msg.getConversation();
        // Each element is logged separately with its type, peer and Gson-serialized content.
        for (int i = 0; i < count; i++) {
            TIMElem elem = msg.getElement(i);
            TIMElemType elemType = elem.getType();
            String json = "收到消息,type=" + elemType + ",from=" + conversation.getPeer() + ",消息体=" + mGson.toJson(elem);
            TxLog.w("MESSAGE_EVNET", json);
        }
    }

    public boolean setReadMessage(TIMMessage msg) {
        boolean read = false;

        TIMConversation conversation = msg.getConversation();
        String peer = conversation.getPeer();
        if (ADMIN.equals(peer)) {
            TIMMessageExt messageExt = new TIMMessageExt(msg);
            // The read state is captured before the message is marked read, so the result reports
            // the earlier state.
            read = messageExt.isRead();
            //设置消息已读
            TxLog.w("设置消息已读,seq=" + msg.getSeq() + ",time=" + msg.timestamp() + ",read=" + read);
            TIMConversationExt conversationExt = new TIMConversationExt(conversation);
            conversationExt.setReadMessage(msg, null);
        }

        return read;
    }

    /**
     * Broadcasts a message directly, without the logging or admin read-marking done in
     * onNewMessages.
     */
    public void onNewMessage(TIMMessage msg) {
        setChanged();
        notifyObservers(msg);
    }

    @Override
    public void onMessageRevoked(TIMMessageLocator locator) {

    }
}
