// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk): a message of one or more elements.
// A message made locally belongs to the C2C conversation of the signed-in user until it is sent
// to a group; a message received through the relay belongs to its group's conversation.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {

    private final List<TIMElem> mElems = new ArrayList<>();
    private long mSeq;
    private long mTime;
    private String mSender;
    private String mSenderNick;
    private TIMConversation mConversation;
    private boolean mSelf;

    public TIMMessage() {
        TIMManager manager = TIMManager.getInstance();
        mSender = manager.getLoginUser();
        mTime = System.currentTimeMillis() / 1000;
        mConversation = manager.getConversation(TIMConversationType.C2C, mSender);
        mSelf = true;
    }

    /** A message received from the relay. */
    TIMMessage(TIMConversation conversation, long seq, long time, String sender, String senderNick) {
        mConversation = conversation;
        mSeq = seq;
        mTime = time;
        mSender = sender;
        mSenderNick = senderNick;
        mSelf = false;
    }

    /** Returns 0 when the element was added, 1 for a null element. */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        mElems.add(elem);
        return 0;
    }

    public long getElementCount() {
        return mElems.size();
    }

    public TIMElem getElement(int i) {
        return mElems.get(i);
    }

    public String getSender() {
        return mSender;
    }

    public TIMUserProfile getSenderProfile() {
        return new TIMUserProfile(mSender, mSenderNick);
    }

    public TIMConversation getConversation() {
        return mConversation;
    }

    public long getSeq() {
        return mSeq;
    }

    /** Seconds since the epoch: when it was made here, or when the relay took it. */
    public long timestamp() {
        return mTime;
    }

    /** The user's own messages are read; others once their conversation was read up to them. */
    public boolean isRead() {
        return mSelf || mConversation.getReadSeq() >= mSeq;
    }

    public boolean isSelf() {
        return mSelf;
    }

    List<TIMElem> elements() {
        return mElems;
    }

    /** After a successful send the message carries the relay's sequence and time. */
    void sent(TIMConversation conversation, long seq, long time) {
        mConversation = conversation;
        mSeq = seq;
        mTime = time;
    }
}
