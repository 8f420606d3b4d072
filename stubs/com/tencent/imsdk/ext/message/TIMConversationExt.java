// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk.ext.message): marks a conversation read.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;

public class TIMConversationExt {

    private final TIMConversation mConversation;

    public TIMConversationExt(TIMConversation conversation) {
        mConversation = conversation;
    }

    /** Read up to msg (everything received when msg is null); callBack may be null. */
    public void setReadMessage(TIMMessage msg, TIMCallBack callBack) {
        mConversation.setReadMessage(msg, callBack);
    }
}
