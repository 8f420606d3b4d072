// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk.ext.message): told when a message is
// revoked. The relay of the stand-in server revokes nothing.
package com.tencent.imsdk.ext.message;

public interface TIMMessageRevokedListener {

    void onMessageRevoked(TIMMessageLocator locator);
}
