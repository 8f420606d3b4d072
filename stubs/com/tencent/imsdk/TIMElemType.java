// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk): element kinds; this app sends and
// reads text elements only.
package com.tencent.imsdk;

public enum TIMElemType {
    Text
}
