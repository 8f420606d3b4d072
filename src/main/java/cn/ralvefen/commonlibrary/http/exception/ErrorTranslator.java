/*
 * Maps an error code and raw message to display text for ErrorMsgException.getMessage.
 */
package cn.ralvefen.commonlibrary.http.exception;

/**
 * 把错误码和服务器消息翻译成给用户看的文字
 */
public interface ErrorTranslator {

    String translate(int code, String msg);
}
