// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk.ext.message): names a revoked message
// for TIMMessageRevokedListener. The relay of the stand-in server revokes nothing, so no locator
// is ever made; the type is here for the listener's signature.
package com.tencent.imsdk.ext.message;

public class TIMMessageLocator {
}
