// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk.TIMManager). The served SDK needs its
// native library and Tencent's cloud, so this client talks to the stand-in server's IM relay
// (address: system property "wawaji.server"; see RelayClient and stubserver.ImRelay) instead:
// login hands identifier and userSig to the relay, which checks the signature; a background
// thread then long-polls the relay and hands the messages of the groups joined (from other
// members and from the server) to the registered TIMMessageListeners on the main thread. When the
// relay no longer knows the session (signed in elsewhere, server restarted) the client counts as
// signed out, so getLoginUser() is empty again.
package com.tencent.imsdk;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {

    private static final TIMManager INSTANCE = new TIMManager();

    private final List<TIMMessageListener> mListeners = new CopyOnWriteArrayList<>();
    private final ConcurrentHashMap<String, TIMConversation> mConversations = new ConcurrentHashMap<>();
    private volatile TIMUserConfig mUserConfig = new TIMUserConfig();
    private volatile String mLoginUser = "";
    private volatile String mSession;
    private volatile long mLastSeq;

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** The settings for the next sessions (see ext.message.TIMUserConfigMsgExt). */
    public void setUserConfig(TIMUserConfig config) {
        mUserConfig = config != null ? config : new TIMUserConfig();
    }

    public void login(final String identifier, final String userSig, final TIMCallBack callBack) {
        RelayClient.request(new RelayClient.Call() {
            @Override
            public void run() throws RelayClient.RelayException {
                String earlier;
                synchronized (TIMManager.this) {
                    // A new sign-in replaces the session held so far, even when it fails.
                    earlier = mSession;
                    mSession = null;
                    mLoginUser = "";
                }
                if (earlier != null) {
                    try {
                        RelayClient.post("/im/logout", "session", earlier);
                    } catch (RelayClient.RelayException ignored) {
                        // the relay forgets idle sessions by itself
                    }
                }
                JsonObject answer = RelayClient.post("/im/login", "identifier", identifier, "sig", userSig);
                String session = answer.get("session").getAsString();
                synchronized (TIMManager.this) {
                    mLoginUser = identifier;
                    mSession = session;
                }
                startPolling(session);
                RelayClient.succeed(callBack);
            }
        }, callBack);
    }

    /** Signs out here and tells the relay, on the request thread. */
    public void logout(final TIMCallBack callBack) {
        RelayClient.request(new RelayClient.Call() {
            @Override
            public void run() throws RelayClient.RelayException {
                String session;
                synchronized (TIMManager.this) {
                    session = mSession;
                    mSession = null;
                    mLoginUser = "";
                }
                if (session == null) {
                    throw new RelayClient.RelayException(RelayClient.ERR_NOT_LOGGED_IN, "未登录");
                }
                RelayClient.post("/im/logout", "session", session);
                RelayClient.succeed(callBack);
            }
        }, callBack);
    }

    /** The signed-in identifier, or "" when signed out. */
    public String getLoginUser() {
        return mLoginUser;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        mListeners.remove(listener);
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        TIMConversation conversation = mConversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            TIMConversation earlier = mConversations.putIfAbsent(key, conversation);
            if (earlier != null) {
                conversation = earlier;
            }
        }
        return conversation;
    }

    String requireSession() throws RelayClient.RelayException {
        String session = mSession;
        if (session == null) {
            throw new RelayClient.RelayException(RelayClient.ERR_NOT_LOGGED_IN, "未登录");
        }
        return session;
    }

    long lastSeq() {
        return mLastSeq;
    }

    private void startPolling(final String session) {
        Thread poller = new Thread(new Runnable() {
            @Override
            public void run() {
                poll(session);
            }
        }, "TIM-poll");
        poller.setDaemon(true);
        poller.start();
    }

    /** Runs while session is the current one. */
    private void poll(String session) {
        long ack = 0;
        long backoffMs = 500;
        while (session.equals(mSession)) {
            try {
                JsonObject answer = RelayClient.post("/im/poll", "session", session, "ack", String.valueOf(ack),
                        "wait", String.valueOf(RelayClient.POLL_WAIT_MS));
                backoffMs = 500;
                List<TIMMessage> messages = new ArrayList<>();
                JsonArray list = answer.getAsJsonArray("messages");
                for (JsonElement item : list) {
                    TIMMessage message = toMessage(item.getAsJsonObject());
                    ack = Math.max(ack, message.getSeq());
                    messages.add(message);
                }
                if (!messages.isEmpty()) {
                    mLastSeq = Math.max(mLastSeq, ack);
                    deliver(session, messages);
                }
            } catch (RelayClient.RelayException e) {
                if (e.code == RelayClient.ERR_SESSION_GONE) {
                    synchronized (this) {
                        if (session.equals(mSession)) {
                            mSession = null;
                            mLoginUser = "";
                        }
                    }
                    return;
                }
                try {
                    Thread.sleep(backoffMs);
                } catch (InterruptedException interrupted) {
                    return;
                }
                backoffMs = Math.min(backoffMs * 2, 5_000);
            }
        }
    }

    private TIMMessage toMessage(JsonObject item) {
        TIMConversation conversation = getConversation(TIMConversationType.Group, item.get("group").getAsString());
        TIMMessage message = new TIMMessage(conversation, item.get("seq").getAsLong(), item.get("time").getAsLong(),
                item.get("sender").getAsString(), item.has("nickname") ? item.get("nickname").getAsString() : "");
        for (JsonElement e : item.getAsJsonArray("elems")) {
            JsonObject elem = e.getAsJsonObject();
            if (TIMElemType.Text.name().equals(elem.get("type").getAsString())) {
                TIMTextElem text = new TIMTextElem();
                text.setText(elem.get("text").getAsString());
                message.addElement(text);
            }
        }
        return message;
    }

    private void deliver(final String session, final List<TIMMessage> messages) {
        RelayClient.onMain(new Runnable() {
            @Override
            public void run() {
                if (!session.equals(mSession)) {
                    return;
                }
                for (TIMMessageListener listener : mListeners) {
                    if (listener.onNewMessages(messages)) {
                        break;
                    }
                }
            }
        });
    }
}
