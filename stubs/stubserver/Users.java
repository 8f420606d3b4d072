// Stand-in server for the app's backend: the accounts, seeded from seed/users.json:
//   {"settings": {"invite_switch": true, "invite_reward": 10, "new_user_coins": 100},
//    "users": [{"id": "10001", "mobile": "13800138000", "password": "123456", "nickname": "...",
//               "avatar": "{base}/img/avatar_10001.png", "sex": "1", "coins": 500, "score": 200,
//               "invite_code": "WWJ001", "is_code": "1", "tim_uid": "...", "tim_pwd": "..."}, ...]}
// Missing IM accounts, invitation codes and avatars are made up when loading. Other areas add
// fields to User.getBaseInfo's answer through addInfoHook.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Users {

    /** Adds an area's fields (noread, wawa_count ...) to the data of User.getBaseInfo. */
    public interface InfoHook {
        void fill(User user, JsonObject data);
    }

    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final StubServer mServer;
    private final Map<String, User> mById = new LinkedHashMap<>();
    private final List<InfoHook> mInfoHooks = new CopyOnWriteArrayList<>();
    private final SecureRandom mRandom = new SecureRandom();

    /** Whether the app asks for an invitation code after login (sent as "invite_switch"). */
    public volatile boolean inviteSwitch;
    /** Coins that both the redeemer and the owner of an invitation code get. */
    public volatile long inviteReward;
    /** Coins a newly registered account starts with. */
    public volatile long newUserCoins;

    private Users(StubServer server) {
        mServer = server;
    }

    static Users fromSeed(StubServer server) {
        Users users = new Users(server);
        JsonObject seed = Seed.load("users");
        JsonObject settings = seed.has("settings") ? seed.getAsJsonObject("settings") : new JsonObject();
        users.inviteSwitch = !settings.has("invite_switch") || settings.get("invite_switch").getAsBoolean();
        users.inviteReward = settings.has("invite_reward") ? settings.get("invite_reward").getAsLong() : 0;
        users.newUserCoins = settings.has("new_user_coins") ? settings.get("new_user_coins").getAsLong() : 0;
        for (JsonElement e : seed.getAsJsonArray("users")) {
            users.add(users.fromJson(e.getAsJsonObject()));
        }
        return users;
    }

    private User fromJson(JsonObject j) {
        User u = new User();
        u.id = text(j, "id", null);
        u.mobile = text(j, "mobile", null);
        u.email = text(j, "email", null);
        u.password = text(j, "password", null);
        u.nickname = text(j, "nickname", "用户" + u.id);
        u.avatar = text(j, "avatar", null);
        u.sex = text(j, "sex", "0");
        u.signature = text(j, "signature", "");
        u.coins = j.has("coins") ? j.get("coins").getAsLong() : 0;
        u.score = j.has("score") ? j.get("score").getAsLong() : 0;
        u.inviteCode = text(j, "invite_code", null);
        u.isCode = text(j, "is_code", "0");
        u.inputCode = text(j, "input_code", "");
        u.openid = text(j, "openid", null);
        u.unionid = text(j, "unionid", null);
        u.timUid = text(j, "tim_uid", null);
        u.timPwd = text(j, "tim_pwd", null);
        u.bgmusic = text(j, "bgmusic", "1");
        u.yx = text(j, "yx", "1");
        u.lan = text(j, "lan", "1");
        u.loginType = text(j, "login_type", u.openid != null && u.mobile == null ? "wx" : u.email != null && u.mobile == null ? "mail" : "phone");
        u.createTime = j.has("create_time") ? j.get("create_time").getAsLong() : System.currentTimeMillis() / 1000;
        return u;
    }

    private static String text(JsonObject j, String key, String def) {
        return j.has(key) && !j.get(key).isJsonNull() ? j.get(key).getAsString() : def;
    }

    /** Adds an account, filling in id, IM account, invitation code and avatar where missing. */
    public synchronized User add(User u) {
        if (u.id == null) {
            long next = 10001;
            for (String id : mById.keySet()) {
                try {
                    next = Math.max(next, Long.parseLong(id) + 1);
                } catch (NumberFormatException ignored) {
                    // ids that are not numbers do not take part in the count
                }
            }
            u.id = String.valueOf(next);
        }
        if (mById.containsKey(u.id)) {
            throw new IllegalArgumentException("user id taken: " + u.id);
        }
        if (u.timUid == null) {
            u.timUid = "wwj_" + u.id;
        }
        if (u.timPwd == null) {
            u.timPwd = randomHex(8);
        }
        if (u.inviteCode == null) {
            u.inviteCode = newInviteCode();
        }
        if (u.avatar == null) {
            u.avatar = mServer.imageUrl("avatar_" + u.id);
        }
        if (u.createTime == 0) {
            u.createTime = System.currentTimeMillis() / 1000;
        }
        mById.put(u.id, u);
        return u;
    }

    public synchronized User byId(String id) {
        return id == null ? null : mById.get(id);
    }

    public synchronized User byToken(String token) {
        for (User u : mById.values()) {
            if (token != null && token.equals(u.token)) {
                return u;
            }
        }
        return null;
    }

    /** By phone number or mail address (mail case-insensitive). */
    public synchronized User byLogin(String login) {
        if (login == null) {
            return null;
        }
        for (User u : mById.values()) {
            if (login.equals(u.mobile) || (u.email != null && u.email.equalsIgnoreCase(login))) {
                return u;
            }
        }
        return null;
    }

    public synchronized User byOpenid(String openid) {
        for (User u : mById.values()) {
            if (openid != null && openid.equals(u.openid)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User byTimUid(String timUid) {
        for (User u : mById.values()) {
            if (timUid != null && timUid.equals(u.timUid)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User byInviteCode(String code) {
        for (User u : mById.values()) {
            if (code != null && code.equalsIgnoreCase(u.inviteCode)) {
                return u;
            }
        }
        return null;
    }

    public synchronized List<User> all() {
        return new ArrayList<>(mById.values());
    }

    /** A fresh token for the user; the one issued before stops working. */
    public synchronized String issueToken(User u) {
        u.token = randomHex(16);
        u.lastLoginTime = System.currentTimeMillis() / 1000;
        return u.token;
    }

    public void addInfoHook(InfoHook hook) {
        mInfoHooks.add(hook);
    }

    /** The account as the login answers carry it (LoginBean.data). */
    public JsonObject loginData(User u) {
        JsonObject data = profile(u, true);
        data.addProperty("tim_uid", u.timUid);
        data.addProperty("tim_pwd", u.timPwd);
        return data;
    }

    /** The account as User.getBaseInfo carries it (GetInfoBean.data); self adds private fields. */
    public JsonObject baseInfo(User u, boolean self) {
        JsonObject data = profile(u, self);
        data.addProperty("noread", 0);
        data.addProperty("wawa_count", 0);
        data.addProperty("gift_count", 0);
        data.addProperty("coin_bill_count", 0);
        data.addProperty("isvip", 0);
        data.addProperty("lives", 0);
        for (InfoHook hook : mInfoHooks) {
            hook.fill(u, data);
        }
        return data;
    }

    private JsonObject profile(User u, boolean self) {
        JsonObject data = new JsonObject();
        data.addProperty("id", u.id);
        data.addProperty("user_nicename", u.nickname);
        data.addProperty("avatar", u.avatar);
        data.addProperty("avatar_thumb", u.avatar);
        data.addProperty("sex", u.sex);
        data.addProperty("signature", u.signature);
        data.addProperty("score", String.valueOf(u.score));
        data.addProperty("coin", String.valueOf(u.coins));
        data.addProperty("create_time", String.valueOf(u.createTime));
        if (self) {
            data.addProperty("user_login", u.login());
            data.addProperty("mobile", u.mobile == null ? "" : u.mobile);
            data.addProperty("user_email", u.email == null ? "" : u.email);
            data.addProperty("openid", u.openid == null ? "" : u.openid);
            data.addProperty("login_type", u.loginType);
            data.addProperty("last_login_time", String.valueOf(u.lastLoginTime));
            data.addProperty("token", u.token);
            data.addProperty("is_code", u.isCode);
            data.addProperty("input_code", u.inputCode);
            data.addProperty("two_number", u.inviteCode);
            data.addProperty("invite_switch", inviteSwitch ? "1" : "0");
            JsonObject setting = new JsonObject();
            setting.addProperty("bgmusic", u.bgmusic);
            setting.addProperty("lan", u.lan);
            setting.addProperty("yx", u.yx);
            data.add("user_setting", setting);
        }
        return data;
    }

    private String newInviteCode() {
        while (true) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                sb.append(CODE_CHARS.charAt(mRandom.nextInt(CODE_CHARS.length())));
            }
            if (byInviteCode(sb.toString()) == null) {
                return sb.toString();
            }
        }
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        mRandom.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }
}
