// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk): per-user settings handed to
// TIMManager.setUserConfig. The message settings are made through
// ext.message.TIMUserConfigMsgExt. The relay of the stand-in server keeps no message history and
// revokes nothing, so these settings are carried but change nothing in this client.
package com.tencent.imsdk;

import com.tencent.imsdk.ext.message.TIMMessageRevokedListener;

public class TIMUserConfig {

    protected boolean storageEnabled = true;
    protected boolean readReceiptEnabled;
    protected TIMMessageRevokedListener messageRevokedListener;

    public TIMUserConfig() {
    }

    protected TIMUserConfig(TIMUserConfig other) {
        if (other != null) {
            storageEnabled = other.storageEnabled;
            readReceiptEnabled = other.readReceiptEnabled;
            messageRevokedListener = other.messageRevokedListener;
        }
    }
}
