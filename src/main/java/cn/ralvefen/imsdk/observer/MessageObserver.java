/*
 * Receives java.util.Observable notifications and keeps only those whose argument is a TIMMessage.
 * Each message goes to the subclass handler on the main thread. A notification that arrives on
 * another thread is posted to the main looper instead.
 */
package cn.ralvefen.imsdk.observer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.TIMMessage;

import java.util.Observable;
import java.util.Observer;

/**
 * 消息观察者，注册到 {@link cn.ralvefen.imsdk.event.MessageEvent} 后接收 IM 的新消息。
 * MessageEvent 通知时传入的参数是一条 {@link TIMMessage}，其他参数忽略。
 * 消息总是在主线程交给 {@link #onNewMessage(TIMMessage)}，因为接收方会直接更新界面。
 */
public abstract class MessageObserver implements Observer {

    @Override
    public void update(Observable observable, Object arg) {
        // Null and non-message arguments are dropped without any callback.
        if (!(arg instanceof TIMMessage)) {
            return;
        }
        final TIMMessage message = (TIMMessage) arg;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onNewMessage(message);
        } else {
            // A new main-looper Handler is made on each call. The message is handled later, after
            // update has already returned.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onNewMessage(message);
                }
            });
        }
    }

    /**
     * 收到一条新消息（主线程）
     *
     * @param message 消息
     */
    protected abstract void onNewMessage(TIMMessage message);
}
