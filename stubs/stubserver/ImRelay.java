// Stand-in server for the app's backend: the IM relay that the Tencent IM stand-in
// (com.tencent.imsdk in stubs/) talks to instead of Tencent's cloud. Form POSTs under /im/
// (outside the app's API paths), answered with the usual {"code","msg"} envelope:
//   /im/login   identifier, sig   -> session. sig must be hex(SHA-256("tls:" + identifier + ":" +
//               password)) over the account's IM password (User.timPwd), as the TLS stand-in
//               makes it; a "guest_..." identifier without account signs over an empty password.
//               A new login of the same identifier ends its older sessions.
//   /im/logout  session
//   /im/join    session, group    (a room's group id is its room id; "0" is the app-wide group;
//               joining a group one is in succeeds)
//   /im/quit    session, group    (10007 when not a member)
//   /im/send    session, group, elems (JSON array of {"type":"Text","text":...}) -> seq, time;
//               every other member of the group gets the message (10007 when not a member)
//   /im/poll    session, ack, wait -> messages [{seq, time, group, sender, nickname, elems}] with
//               seq > ack (older ones are dropped as received); waits up to "wait" ms (at most
//               25 s) for one. An unknown session answers 6208.
// The server's own game logic sends with sendToGroup (sender "admin"). Sessions not heard from
// for two minutes are dropped.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ImRelay {

    public static final String ADMIN = "admin";
    public static final int SESSION_GONE = 6208;
    public static final int NOT_MEMBER = 10007;
    public static final int BAD_SIG = 70003;

    private static final long MAX_WAIT_MS = 25_000;
    private static final long IDLE_LIMIT_MS = 120_000;

    private final StubServer mServer;
    private final Map<String, Session> mSessions = new LinkedHashMap<>();
    private long mSeq;
    private boolean mClosed;

    private static final class Session {
        final String id;
        final String identifier;
        final String nickname;
        final Set<String> groups = new LinkedHashSet<>();
        final List<JsonObject> pending = new ArrayList<>();
        long lastSeen = System.currentTimeMillis();

        Session(String id, String identifier, String nickname) {
            this.id = id;
            this.identifier = identifier;
            this.nickname = nickname;
        }
    }

    ImRelay(StubServer server) {
        mServer = server;
    }

    void register() {
        mServer.routeConcurrent("/im/login", null, this::login);
        mServer.routeConcurrent("/im/logout", null, this::logout);
        mServer.routeConcurrent("/im/join", null, this::join);
        mServer.routeConcurrent("/im/quit", null, this::quit);
        mServer.routeConcurrent("/im/send", null, this::send);
        mServer.routeConcurrent("/im/poll", null, this::poll);
    }

    /** Sends a text message from the server ("admin") to every member of the group. */
    public void sendToGroup(String groupId, String text) {
        JsonArray elems = new JsonArray();
        JsonObject elem = new JsonObject();
        elem.addProperty("type", "Text");
        elem.addProperty("text", text);
        elems.add(elem);
        int members = deliver(null, ADMIN, "", groupId, elems);
        StubServer.log("IM admin -> group " + groupId + " (" + members + " members): " + text);
    }

    /** The identifiers signed in to a group, e.g. to see that a client joined group "0". */
    public synchronized Set<String> members(String groupId) {
        Set<String> members = new LinkedHashSet<>();
        for (Session s : mSessions.values()) {
            if (s.groups.contains(groupId)) {
                members.add(s.identifier);
            }
        }
        return members;
    }

    synchronized void close() {
        mClosed = true;
        notifyAll();
    }

    private JsonObject login(Call call) throws ApiException {
        String identifier = call.require("identifier");
        String sig = call.param("sig");
        User user = mServer.users().byTimUid(identifier);
        String password;
        if (user != null) {
            password = user.timPwd;
        } else if (identifier.startsWith("guest_")) {
            password = "";
        } else {
            throw new ApiException(BAD_SIG, "IM账号不存在: " + identifier);
        }
        if (sig == null || !sig.equals(signature(identifier, password))) {
            throw new ApiException(BAD_SIG, "userSig校验失败");
        }
        Session session;
        synchronized (this) {
            dropIdle();
            for (Iterator<Session> it = mSessions.values().iterator(); it.hasNext(); ) {
                if (it.next().identifier.equals(identifier)) {
                    it.remove();
                }
            }
            session = new Session(mServer.users().randomHex(12), identifier, user != null ? user.nickname : identifier);
            mSessions.put(session.id, session);
            notifyAll();
        }
        StubServer.log("IM login " + identifier);
        JsonObject body = new JsonObject();
        body.addProperty("session", session.id);
        body.addProperty("nickname", session.nickname);
        return body;
    }

    private synchronized JsonObject logout(Call call) throws ApiException {
        Session session = session(call);
        mSessions.remove(session.id);
        notifyAll();
        StubServer.log("IM logout " + session.identifier);
        return new JsonObject();
    }

    private JsonObject join(Call call) throws ApiException {
        String group = call.require("group");
        synchronized (this) {
            session(call).groups.add(group);
        }
        StubServer.log("IM join group " + group + (call.param("reason") == null ? "" : " (" + call.param("reason") + ")"));
        return new JsonObject();
    }

    private synchronized JsonObject quit(Call call) throws ApiException {
        String group = call.require("group");
        if (!session(call).groups.remove(group)) {
            throw new ApiException(NOT_MEMBER, "不是群成员: " + group);
        }
        return new JsonObject();
    }

    private JsonObject send(Call call) throws ApiException {
        String group = call.require("group");
        JsonArray elems;
        try {
            elems = new JsonParser().parse(call.require("elems")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new ApiException(AccountApi.BAD_PARAM, "elems 不是 JSON 数组");
        }
        Session session;
        synchronized (this) {
            session = session(call);
            if (!session.groups.contains(group)) {
                throw new ApiException(NOT_MEMBER, "不是群成员: " + group);
            }
        }
        JsonObject message = newMessage(session.identifier, session.nickname, group, elems);
        deliver(session, message);
        StubServer.log("IM " + session.identifier + " -> group " + group + ": " + elems);
        JsonObject body = new JsonObject();
        body.addProperty("seq", message.get("seq").getAsLong());
        body.addProperty("time", message.get("time").getAsLong());
        return body;
    }

    private synchronized JsonObject poll(Call call) throws ApiException {
        Session session = session(call);
        long ack;
        try {
            ack = Long.parseLong(call.param("ack"));
        } catch (NumberFormatException e) {
            ack = 0;
        }
        for (Iterator<JsonObject> it = session.pending.iterator(); it.hasNext(); ) {
            if (it.next().get("seq").getAsLong() <= ack) {
                it.remove();
            }
        }
        long deadline = System.currentTimeMillis() + Math.min(Math.max(call.intParam("wait", 0), 0), MAX_WAIT_MS);
        while (session.pending.isEmpty() && !mClosed && mSessions.get(session.id) == session) {
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) {
                break;
            }
            try {
                wait(left);
            } catch (InterruptedException e) {
                break;
            }
        }
        if (mSessions.get(session.id) != session) {
            throw new ApiException(SESSION_GONE, "会话已结束");
        }
        session.lastSeen = System.currentTimeMillis();
        JsonArray messages = new JsonArray();
        for (JsonObject m : session.pending) {
            messages.add(m);
        }
        JsonObject body = new JsonObject();
        body.add("messages", messages);
        return body;
    }

    private int deliver(Session from, String sender, String nickname, String group, JsonArray elems) {
        return deliver(from, newMessage(sender, nickname, group, elems));
    }

    private synchronized int deliver(Session from, JsonObject message) {
        String group = message.get("group").getAsString();
        int count = 0;
        for (Session s : mSessions.values()) {
            if (s != from && s.groups.contains(group)) {
                s.pending.add(message);
                count++;
            }
        }
        notifyAll();
        return count;
    }

    private synchronized JsonObject newMessage(String sender, String nickname, String group, JsonArray elems) {
        JsonObject message = new JsonObject();
        message.addProperty("seq", ++mSeq);
        message.addProperty("time", System.currentTimeMillis() / 1000);
        message.addProperty("group", group);
        message.addProperty("sender", sender);
        message.addProperty("nickname", nickname);
        JsonArray copy = new JsonArray();
        for (JsonElement e : elems) {
            copy.add(e);
        }
        message.add("elems", copy);
        return message;
    }

    /** The caller's session (must hold the monitor); unknown answers 6208. */
    private Session session(Call call) throws ApiException {
        String id = call.param("session");
        Session session = id == null ? null : mSessions.get(id);
        if (session == null) {
            throw new ApiException(SESSION_GONE, "会话已结束，请重新登录");
        }
        session.lastSeen = System.currentTimeMillis();
        return session;
    }

    private void dropIdle() {
        long now = System.currentTimeMillis();
        for (Iterator<Session> it = mSessions.values().iterator(); it.hasNext(); ) {
            if (now - it.next().lastSeen > IDLE_LIMIT_MS) {
                it.remove();
            }
        }
    }

    static String signature(String identifier, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(("tls:" + identifier + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
