/*
 * Turns a DisposableObserver into two callbacks. Each onNext item is passed to onSuccess. Any
 * error reaches onFailure as an ErrorMsgException; other throwables are logged and wrapped first.
 * Both terminal events dispose the observer.
 */
package cn.ralvefen.commonlibrary.utils.rx;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.utils.LogPlus;

import io.reactivex.observers.DisposableObserver;

/**
 * 只关心成功和失败的 Observer。失败一律以 ErrorMsgException 交出：
 * 不是 ErrorMsgException 的异常包装成运行时异常（code -233）。结束后释放订阅。
 */
public abstract class SuccessFailureAction<T> extends DisposableObserver<T> {

    /**
     * 运行时异常的错误码
     */
    private static final int CODE_RUNTIME_ERROR = -233;

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // Disposal happens before the failure is handed on, so the subscription is released even
        // if onFailure throws.
        dispose();
        ErrorMsgException exception;
        if (e instanceof ErrorMsgException) {
            exception = (ErrorMsgException) e;
        } else {
            LogPlus.e("运行时异常", e);
            // The wrapped message is whatever getMessage returns, and that can be null; the
            // original throwable is kept as the cause.
            exception = new ErrorMsgException(CODE_RUNTIME_ERROR, e.getMessage(), e);
        }
        onFailure(exception);
    }

    @Override
    public void onComplete() {
        dispose();
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(ErrorMsgException e);
}
