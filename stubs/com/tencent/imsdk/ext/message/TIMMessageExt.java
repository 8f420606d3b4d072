// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk.ext.message): read state of a message.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMMessage;

public class TIMMessageExt {

    private final TIMMessage mMessage;

    public TIMMessageExt(TIMMessage message) {
        mMessage = message;
    }

    public boolean isRead() {
        return mMessage.isRead();
    }
}
