// Stand-in server for the app's backend, account pages (the calls of MineNetWorkHttp for the hub,
// coins, records, bills, messages, ranking, collections, settings, feedback, help pages, invite
// code and profile; collectCancel of CommonProto). REC = /index.php?g=Api&m=Record&a=api.
//   REC gold                      token                     -> ChargeMoneyBean (amounts, first-charge bonus)
//   REC get_paytype_list          token                     -> PayBean
//   REC recharge                  token, coin_id, type 1|2  -> WxPaybean | ZfbPaybean (a new unpaid order)
//   REC substitute                token, coin_id            -> AskPayOrderIdBean (an order a friend may pay)
//   REC recordList / recordDetails token, page, size / o_id -> ChargeRecordBean / ChargeDetailsBean
//   REC bodyBill                  token, page, size         -> MyBillBean (coins and the coin bill)
//   /api/notice/api get_notice_list / get_notice_info  token, page, pagesize / id (reading marks read)
//   /api/billboard/api billboard  token, page, size         -> DoyenBean (users by dolls caught)
//   /api/mywawa/api collectList / collectCancel  token, type (1 category, 2 room), page, size / id
//   /api/set/api bgmusic, yx (type "1" on, "2" off); get_faq, get_user_agreement, get_material,
//       get_integral, get_query (HTML); get_company_name.  /api/record/api getRule (HTML)
//   /api/usercode/api get_code_config, get_version (no token)
//   /api/feedback/api feedback    token, content, contact, version, appversion, model
//   /api/public/?service=user.updateFields  token, fields={"sex":1|2} or {"user_nicename":".."}
//   /api/public/?service=user.updateAvatar  token, file (multipart) -> GetHeadingBean
// User.getBaseInfo gets "noread" (unread messages). Nothing is ever paid here: orders stay unpaid
// (status "0") and coins do not change. Finished games add a bill entry and, when caught, a catch.
// Collections are kept here (seeded), apart from the favourites that Home's index and room list show.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;

public class AccountApi implements Area {

    public static final int BAD_PARAM = 1001;
    public static final int NOT_FOUND = 1011;

    private static final String REC = "/index.php";

    private JsonObject mSeed;
    private final List<JsonObject> mOrders = new CopyOnWriteArrayList<>();
    private final List<JsonObject> mBills = new CopyOnWriteArrayList<>();
    private final List<JsonObject> mNotices = new CopyOnWriteArrayList<>();
    private final Map<String, Integer> mCatches = new ConcurrentHashMap<>();
    /** Feedback received, newest last (uid, content, contact, version, appversion, model). */
    private final List<JsonObject> mFeedback = new CopyOnWriteArrayList<>();

    @Override
    public void register(StubServer server) {
        mSeed = Seed.load("account");
        for (JsonElement e : mSeed.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            addOrder(o.get("uid").getAsString(), charge(o.get("charge_id").getAsString()), o.get("type").getAsString(),
                    o.get("status").getAsString(), o.get("ctime").getAsLong());
        }
        for (JsonElement e : mSeed.getAsJsonArray("bills")) {
            addBill(e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : mSeed.getAsJsonArray("notices")) {
            JsonObject n = e.getAsJsonObject().deepCopy();
            n.addProperty("notice_id", String.valueOf(mNotices.size() + 1));
            n.add("user_id", n.remove("uid"));
            mNotices.add(n);
        }
        for (Map.Entry<String, JsonElement> e : mSeed.getAsJsonObject("catches").entrySet()) {
            mCatches.put(e.getKey(), e.getValue().getAsInt());
        }
        server.users().addInfoHook((user, data) -> data.addProperty("noread", unread(user)));
        server.onGameEnd(this::gameEnded);

        server.route(REC, "gold", this::gold);
        server.route(REC, "get_paytype_list", call -> {
            call.user();
            return data(mSeed.get("pay_types").deepCopy());
        });
        server.route(REC, "recharge", this::recharge);
        server.route(REC, "substitute", this::substitute);
        server.route(REC, "recordList", this::recordList);
        server.route(REC, "recordDetails", this::recordDetails);
        server.route(REC, "bodyBill", this::bodyBill);
        server.route("/api/notice/api", "get_notice_list", this::noticeList);
        server.route("/api/notice/api", "get_notice_info", this::noticeInfo);
        // the room leaderboard (GameApi) has the same path and name; its calls carry room_id
        Handler roomBoard = server.handler("/api/billboard/api", "billboard");
        server.route("/api/billboard/api", "billboard", call -> call.param("room_id") != null ? roomBoard.handle(call) : billboard(call));
        server.route("/api/mywawa/api", "collectList", this::collectList);
        server.route("/api/set/api", "bgmusic", call -> setting(call, true));
        server.route("/api/set/api", "yx", call -> setting(call, false));
        for (String page : new String[]{"get_faq", "get_user_agreement", "get_material", "get_integral", "get_query"}) {
            server.route("/api/set/api", page, call -> html(call, page));
        }
        server.route("/api/record/api", "getRule", call -> html(call, "getRule"));
        server.route("/api/set/api", "get_company_name", call -> {
            call.user();
            return data(mSeed.get("company").deepCopy());
        });
        server.route("/api/usercode/api", "get_version", call -> data(mSeed.get("version").deepCopy()));
        server.route("/api/usercode/api", "get_code_config", call -> {
            JsonObject d = new JsonObject();
            d.addProperty("str", String.format(mSeed.get("invite_text").getAsString(), call.server().users().inviteReward));
            return data(d);
        });
        server.route("/api/feedback/api", "feedback", this::feedback);
        server.route("/api/public", "user.updateFields", AccountApi::updateFields);
        server.route("/api/public", "user.updateAvatar", this::updateAvatar);
    }

    private JsonObject charge(String chargeId) {
        for (JsonElement e : mSeed.getAsJsonArray("charge")) {
            if (e.getAsJsonObject().get("charge_id").getAsString().equals(chargeId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject addOrder(String uid, JsonObject charge, String type, String status, long ctime) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(mOrders.size() + 1));
        o.addProperty("oid", String.format("WWJ%d%04d", ctime, mOrders.size() + 1));
        o.addProperty("user_id", uid);
        o.addProperty("money", charge.get("money").getAsString());
        o.addProperty("coin", String.valueOf(charge.get("bodycoin").getAsLong() + charge.get("give_coin").getAsLong()));
        o.addProperty("type", type);
        o.addProperty("status", status);
        o.addProperty("ctime", String.valueOf(ctime));
        o.addProperty("log", "1".equals(type) ? "微信充值" : "2".equals(type) ? "支付宝充值" : "好友代付");
        mOrders.add(o);
        return o;
    }

    private void addBill(JsonObject b) {
        b.addProperty("id", String.valueOf(mBills.size() + 1));
        b.addProperty("addtime", b.get("addtime").getAsString());
        b.addProperty("givecoin", 0);
        mBills.add(b);
    }

    private void gameEnded(JsonObject game) {
        String uid = game.get("uid").getAsString();
        JsonObject b = new JsonObject();
        b.addProperty("uid", uid);
        b.addProperty("type", "expend");
        b.addProperty("totalcoin", game.get("needcoin").getAsString());
        b.addProperty("actiontitle", "抓娃娃 " + game.get("giftname").getAsString());
        b.addProperty("addtime", game.get("ctime").getAsLong());
        b.addProperty("room_id", game.get("room_id").getAsString());
        addBill(b);
        if (game.get("caught").getAsBoolean()) {
            mCatches.merge(uid, 1, Integer::sum);
        }
    }

    private int unread(User user) {
        int n = 0;
        for (JsonObject notice : mNotices) {
            if (mine(notice, user) && "0".equals(notice.get("status").getAsString())) {
                n++;
            }
        }
        return n;
    }

    private static boolean mine(JsonObject row, User user) {
        JsonElement uid = row.has("user_id") ? row.get("user_id") : row.get("uid");
        return user.id.equals(uid.getAsString());
    }

    /** Rows of the user, newest first when newestFirst, cut to the page (page counts from 1). */
    private static JsonArray page(List<JsonObject> rows, User user, Call call, String sizeKey, boolean newestFirst) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject row : rows) {
            if (mine(row, user)) {
                mine.add(row);
            }
        }
        if (newestFirst) {
            Collections.reverse(mine);
        }
        return cut(mine, call, sizeKey);
    }

    private static JsonArray cut(List<JsonObject> rows, Call call, String sizeKey) {
        int page = Math.max(1, call.intParam("page", 1));
        int size = Math.max(1, call.intParam(sizeKey, 10));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            out.add(rows.get(i).deepCopy());
        }
        return out;
    }

    private JsonObject gold(Call call) throws ApiException {
        User user = call.user();
        JsonObject d = new JsonObject();
        d.addProperty("coin", String.valueOf(user.coins));
        d.addProperty("user_id", user.id);
        boolean paid = false;
        for (JsonObject o : mOrders) {
            paid |= mine(o, user) && "1".equals(o.get("status").getAsString());
        }
        d.add("firstgive", paid ? null : mSeed.get("first_give").deepCopy());
        d.add("charge", mSeed.get("charge").deepCopy());
        d.add("presenter", new JsonArray());
        return data(d);
    }

    private JsonObject chargeOf(Call call) throws ApiException {
        JsonObject charge = charge(call.require("coin_id"));
        if (charge == null) {
            throw new ApiException(NOT_FOUND, "充值项不存在");
        }
        return charge;
    }

    private JsonObject recharge(Call call) throws ApiException {
        User user = call.user();
        JsonObject charge = chargeOf(call);
        String type = call.require("type");
        if (!"1".equals(type) && !"2".equals(type)) {
            throw new ApiException(BAD_PARAM, "不支持的支付方式: " + type);
        }
        long now = System.currentTimeMillis() / 1000;
        JsonObject order = addOrder(user.id, charge, type, "0", now);
        String oid = order.get("oid").getAsString();
        JsonObject d = new JsonObject();
        if ("1".equals(type)) {
            JsonObject wechat = mSeed.getAsJsonObject("wechat");
            d.addProperty("appid", wechat.get("appid").getAsString());
            d.addProperty("partnerid", wechat.get("partnerid").getAsString());
            // WeChat Pay issues a prepay id from its own order call. Here the id is built locally
            // as "wx" plus the order number, so the WeChat SDK would not accept it.
            d.addProperty("prepayid", "wx" + oid);
            d.addProperty("noncestr", call.server().users().randomHex(16));
            d.addProperty("timestamp", String.valueOf(now));
            d.addProperty("package", "Sign=WXPay");
            d.addProperty("paySign", sign(oid + order.get("money").getAsString() + now));
        } else {
            String info = "out_trade_no=" + oid + "&total_amount=" + order.get("money").getAsString()
                    + "&subject=" + order.get("coin").getAsString() + "coins";
            d.addProperty("paycode", info + "&sign=" + sign(info));
        }
        return data(d);
    }

    /**
     * The signature is the CRC32 of the joined text, in hex. WeChat Pay checks an MD5 or
     * HMAC-SHA256 sign made with the merchant key, and Alipay checks an RSA sign over its full
     * order string, so neither payment SDK would accept these orders. The app only gets values
     * shaped like theirs.
     */
    private static String sign(String text) {
        CRC32 crc = new CRC32();
        crc.update(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return Long.toHexString(crc.getValue());
    }

    private JsonObject substitute(Call call) throws ApiException {
        User user = call.user();
        JsonObject order = addOrder(user.id, chargeOf(call), "3", "0", System.currentTimeMillis() / 1000);
        JsonObject d = new JsonObject();
        d.addProperty("order_id", order.get("oid").getAsString());
        return data(d);
    }

    /** The user's own recharges (WeChat and Alipay), newest first; orders for a friend to pay are not listed. */
    private JsonObject recordList(Call call) throws ApiException {
        User user = call.user();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : mOrders) {
            if (!"3".equals(o.get("type").getAsString())) {
                rows.add(o);
            }
        }
        return data(page(rows, user, call, "size", true));
    }

    private JsonObject recordDetails(Call call) throws ApiException {
        User user = call.user();
        String oid = call.require("o_id");
        for (JsonObject o : mOrders) {
            if (mine(o, user) && oid.equals(o.get("oid").getAsString())) {
                return data(o.deepCopy());
            }
        }
        throw new ApiException(NOT_FOUND, "充值记录不存在");
    }

    private JsonObject bodyBill(Call call) throws ApiException {
        User user = call.user();
        JsonObject d = new JsonObject();
        d.addProperty("coin", String.valueOf(user.coins));
        d.add("list", page(mBills, user, call, "size", true));
        return data(d);
    }

    private JsonObject noticeList(Call call) throws ApiException {
        JsonArray rows = page(mNotices, call.user(), call, "pagesize", true);
        for (JsonElement e : rows) {
            JsonObject n = e.getAsJsonObject();
            n.remove("content");
            n.addProperty("status_name", "0".equals(n.get("status").getAsString()) ? "未读" : "已读");
        }
        return data(rows);
    }

    private JsonObject noticeInfo(Call call) throws ApiException {
        User user = call.user();
        String id = call.require("id");
        for (JsonObject n : mNotices) {
            if (mine(n, user) && id.equals(n.get("notice_id").getAsString())) {
                n.addProperty("status", "1");
                return data(n.deepCopy());
            }
        }
        throw new ApiException(NOT_FOUND, "消息不存在");
    }

    private JsonObject billboard(Call call) throws ApiException {
        call.user();
        List<User> users = new ArrayList<>(call.server().users().all());
        users.sort((a, b) -> Integer.compare(mCatches.getOrDefault(b.id, 0), mCatches.getOrDefault(a.id, 0)));
        List<JsonObject> rows = new ArrayList<>();
        for (User u : users) {
            JsonObject r = new JsonObject();
            r.addProperty("sort", rows.size() + 1);
            r.addProperty("totalcount", String.valueOf(mCatches.getOrDefault(u.id, 0)));
            r.addProperty("avatar", u.avatar);
            r.addProperty("user_nicename", u.nickname);
            rows.add(r);
        }
        return data(cut(rows, call, "size"));
    }

    private static int collectType(Call call) throws ApiException {
        int type = call.intParam("type", 0);
        if (type != 1 && type != 2) {
            throw new ApiException(BAD_PARAM, "收藏类型错误");
        }
        return type;
    }

    /** Collections are the favourites that Home and the room list set (Rooms). */
    private JsonObject collectList(Call call) throws ApiException {
        User user = call.user();
        boolean rooms = collectType(call) == 2;
        Rooms all = Rooms.of(call.server());
        List<JsonObject> rows = new ArrayList<>();
        synchronized (all) {
            for (String id : all.favourites(user.id, rooms)) {
                Rooms.Room room = rooms ? all.rooms.get(id) : null;
                Rooms.Category category = rooms ? room.category : all.categories.get(id);
                JsonObject c = new JsonObject();
                c.addProperty("collect_id", String.valueOf(rows.size() + 1));
                c.addProperty("collect_good_id", Integer.parseInt(id));
                c.addProperty("type", rooms ? 2 : 1);
                c.addProperty("user_id", user.id);
                c.addProperty("name", category.giftname);
                c.addProperty("gifticon", all.dollImage(category));
                c.addProperty("spendcoin", category.spendcoin);
                // 1 on the shelf; 0 (the off-shelf marker) for a room under maintenance
                c.addProperty("status", rooms && (room.status == 2 || room.status == 4) ? 0 : 1);
                if (rooms) {
                    c.addProperty("room_no", room.roomNo);
                }
                rows.add(c);
            }
        }
        return data(cut(rows, call, "size"));
    }

    private static JsonObject setting(Call call, boolean music) throws ApiException {
        User user = call.user();
        String type = call.require("type");
        if (!"1".equals(type) && !"2".equals(type)) {
            throw new ApiException(BAD_PARAM, "设置值错误: " + type);
        }
        if (music) {
            user.bgmusic = type;
        } else {
            user.yx = type;
        }
        return message("设置成功");
    }

    private JsonObject html(Call call, String name) throws ApiException {
        call.user();
        JsonObject body = new JsonObject();
        body.add("data", mSeed.getAsJsonObject("pages").get(name));
        return body;
    }

    private JsonObject feedback(Call call) throws ApiException {
        JsonObject f = new JsonObject();
        f.addProperty("uid", call.user().id);
        for (String key : new String[]{"content", "contact"}) {
            f.addProperty(key, call.require(key));
        }
        for (String key : new String[]{"version", "appversion", "model"}) {
            f.addProperty(key, call.param(key));
        }
        mFeedback.add(f);
        StubServer.log("feedback " + f);
        return message("提交成功");
    }

    private static JsonObject updateFields(Call call) throws ApiException {
        User user = call.user();
        JsonObject fields;
        try {
            fields = new JsonParser().parse(call.require("fields")).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            throw new ApiException(BAD_PARAM, "fields 不是 JSON 对象");
        }
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
            String value = e.getValue().getAsString().trim();
            if ("sex".equals(e.getKey()) && ("1".equals(value) || "2".equals(value))) {
                user.sex = value;
            } else if ("user_nicename".equals(e.getKey()) && !value.isEmpty()) {
                user.nickname = value;
            } else {
                throw new ApiException(BAD_PARAM, "不能修改 " + e.getKey() + " 为 " + value);
            }
        }
        return message("修改成功");
    }

    /** The avatar then points at a placeholder image named after the uploaded one, served here. */
    private JsonObject updateAvatar(Call call) throws ApiException {
        User user = call.user();
        byte[] file = call.file("file");
        if (file == null || file.length == 0) {
            throw new ApiException(BAD_PARAM, "缺少头像图片");
        }
        user.avatar = call.server().imageUrl("avatar_" + user.id + "_" + sign(new String(file, java.nio.charset.StandardCharsets.ISO_8859_1)));
        JsonObject d = new JsonObject();
        d.addProperty("avatar", user.avatar);
        d.addProperty("avatar_thumb", user.avatar);
        return data(d);
    }

    private static JsonObject data(JsonElement data) {
        JsonObject body = new JsonObject();
        body.add("data", data);
        return body;
    }

    private static JsonObject message(String msg) {
        JsonObject body = new JsonObject();
        body.addProperty("msg", msg);
        return body;
    }
}
