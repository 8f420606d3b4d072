/*
 * Splits each delivered message into its elements and reports them one at a time with each
 * element's type. Delivery stays on the main thread that MessageObserver guarantees.
 */
package cn.ralvefen.imsdk.observer;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;

/**
 * 按消息元素拆分的观察者：一条消息里的每个元素各回调一次 {@link #onNewTIMElem}。
 */
public abstract class TIMElemObserver extends MessageObserver {

    @Override
    protected void onNewMessage(TIMMessage message) {
        long count = message.getElementCount();
        // An empty message produces no callbacks. Null elements are skipped, so every reported
        // element is non-null.
        for (int i = 0; i < count; i++) {
            TIMElem elem = message.getElement(i);
            if (elem != null) {
                onNewTIMElem(message, elem.getType(), elem);
            }
        }
    }

    /**
     * 收到新消息通知
     *
     * @param message  消息
     * @param elemType 元素类型
     * @param elem     消息元素
     */
    public abstract void onNewTIMElem(TIMMessage message, TIMElemType elemType, TIMElem elem);
}
