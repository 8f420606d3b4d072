// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk): kinds of conversation. The relay of
// the stand-in server carries group messages; C2C is the conversation of a message made locally
// (with the signed-in user as peer) until it is sent to a group.
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C,
    Group
}
