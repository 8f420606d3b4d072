// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk): result of an operation with a value.
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {

    void onError(int code, String desc);

    void onSuccess(T t);
}
