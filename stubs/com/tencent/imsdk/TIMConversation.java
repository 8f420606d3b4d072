// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk): a conversation (a group, whose id is
// the peer, or the local C2C conversation). Sending goes through the relay of the stand-in
// server; results arrive on the main thread.
package com.tencent.imsdk;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class TIMConversation {

    private final TIMConversationType mType;
    private final String mPeer;
    private volatile long mReadSeq;

    TIMConversation(TIMConversationType type, String peer) {
        mType = type;
        mPeer = peer;
    }

    public String getPeer() {
        return mPeer;
    }

    public TIMConversationType getType() {
        return mType;
    }

    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callBack) {
        if (mType != TIMConversationType.Group) {
            RelayClient.fail(callBack, RelayClient.ERR_NOT_GROUP, "只能向群组发送消息");
            return;
        }
        final JsonArray elems = new JsonArray();
        for (TIMElem elem : msg.elements()) {
            if (elem instanceof TIMTextElem) {
                JsonObject text = new JsonObject();
                text.addProperty("type", elem.getType().name());
                text.addProperty("text", ((TIMTextElem) elem).getText());
                elems.add(text);
            }
        }
        RelayClient.request(new RelayClient.Call() {
            @Override
            public void run() throws RelayClient.RelayException {
                JsonObject result = RelayClient.post("/im/send", "session", TIMManager.getInstance().requireSession(),
                        "group", mPeer, "elems", elems.toString());
                msg.sent(TIMConversation.this, result.get("seq").getAsLong(), result.get("time").getAsLong());
                RelayClient.succeed(callBack, msg);
            }
        }, callBack);
    }

    /** Marks the conversation read up to msg (up to everything received when msg is null). */
    public void setReadMessage(TIMMessage msg, final TIMCallBack callBack) {
        long seq = msg != null ? msg.getSeq() : TIMManager.getInstance().lastSeq();
        synchronized (this) {
            if (seq > mReadSeq) {
                mReadSeq = seq;
            }
        }
        if (callBack != null) {
            RelayClient.succeed(callBack);
        }
    }

    long getReadSeq() {
        return mReadSeq;
    }
}
