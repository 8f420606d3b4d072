package cn.ralvefen.taizhouwawaji.txim.observer;

import cn.ralvefen.imsdk.observer.TIMElemObserver;
import cn.ralvefen.taizhouwawaji.txim.MessageFactory;
import cn.ralvefen.taizhouwawaji.txim.msgbean.TextMsg;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;

/**
 * IM文本消息观察者：把收到的文本元素解析成自定义消息 TextMsg 后交给 onNewTextMsg。
 * 其他类型的元素以及无法解析的文本都会被忽略。
 */
public abstract class TextMsgObserver extends TIMElemObserver {

    @Override
    public void onNewTIMElem(TIMMessage message, TIMElemType elemType, TIMElem elem) {
        if (elemType == TIMElemType.Text) {
            // unzipText answers null for a text that is not one of the app's messages.
            TextMsg textMsg = MessageFactory.unzipText(elem);
            if (textMsg != null) {
                onNewTextMsg(message, textMsg);
            }
        }
    }

    /**
     * 收到一条自定义文本消息
     *
     * @param msg     腾讯IM的消息载体
     * @param textMsg 解析出的消息数据
     */
    public abstract void onNewTextMsg(TIMMessage msg, TextMsg textMsg);
}
