// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk): joining and leaving groups through the
// relay of the stand-in server. A room's group id is its room id; group "0" is the app-wide group.
// Joining a group one is already in succeeds; leaving a group one is not in fails. Results arrive
// on the main thread.
package com.tencent.imsdk;

public class TIMGroupManager {

    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    private TIMGroupManager() {
    }

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    /** The relay admits everyone; the reason goes to its log. */
    public void applyJoinGroup(final String groupId, final String reason, final TIMCallBack callBack) {
        RelayClient.request(new RelayClient.Call() {
            @Override
            public void run() throws RelayClient.RelayException {
                RelayClient.post("/im/join", "session", TIMManager.getInstance().requireSession(), "group", groupId,
                        "reason", reason);
                RelayClient.succeed(callBack);
            }
        }, callBack);
    }

    public void quitGroup(final String groupId, final TIMCallBack callBack) {
        RelayClient.request(new RelayClient.Call() {
            @Override
            public void run() throws RelayClient.RelayException {
                RelayClient.post("/im/quit", "session", TIMManager.getInstance().requireSession(), "group", groupId);
                RelayClient.succeed(callBack);
            }
        }, callBack);
    }
}
