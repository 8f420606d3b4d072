// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk): the profile of a message's sender, as
// far as the relay of the stand-in server tells it (identifier and nickname).
package com.tencent.imsdk;

public class TIMUserProfile {

    private final String identifier;
    private final String nickName;

    TIMUserProfile(String identifier, String nickName) {
        this.identifier = identifier;
        this.nickName = nickName;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }
}
