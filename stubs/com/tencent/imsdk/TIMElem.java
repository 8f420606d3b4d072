// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk): one element of a message. A plain
// object, so that Gson can print it.
package com.tencent.imsdk;

public abstract class TIMElem {

    protected TIMElemType type;

    protected TIMElem(TIMElemType type) {
        this.type = type;
    }

    public TIMElemType getType() {
        return type;
    }
}
