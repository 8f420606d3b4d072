/*
 * Checked exception that carries a numeric error code and rewrites its message through an
 * ErrorTranslator when it is read. getMessage uses the instance's own translator first, then the
 * static default shared by all instances, and finally falls back to the raw message.
 */
package cn.ralvefen.commonlibrary.http.exception;

/**
 * 带错误码的异常。getMessage() 返回经过 ErrorTranslator 翻译后的文字，可以直接显示给用户。
 * 没有单独设置翻译器时使用全局默认的翻译器（由 Application 设置）。
 */
public class ErrorMsgException extends Exception {

    /**
     * Shared by every instance and may be set from any thread; volatile lets readers see the
     * latest value without locking.
     */
    private static volatile ErrorTranslator sDefaultTranslator;

    private final int mCode;
    private final String mMsg;
    private ErrorTranslator mTranslator;

    /**
     * The argument order differs between the two constructors: here the message comes first, while
     * below the code comes first.
     */
    public ErrorMsgException(String msg, int code) {
        super(msg);
        mCode = code;
        mMsg = msg;
    }

    public ErrorMsgException(int code, String msg, Throwable cause) {
        super(msg, cause);
        mCode = code;
        mMsg = msg;
    }

    public static void setDefaultTranslator(ErrorTranslator translator) {
        sDefaultTranslator = translator;
    }

    public int getCode() {
        return mCode;
    }

    public void setTranslator(ErrorTranslator translator) {
        mTranslator = translator;
    }

    @Override
    public String getMessage() {
        // An instance translator overrides the default. With neither set, code 500 and msg
        // "timeout" yield just "timeout"; the code is not added.
        ErrorTranslator translator = mTranslator != null ? mTranslator : sDefaultTranslator;
        return translator != null ? translator.translate(mCode, mMsg) : mMsg;
    }
}
