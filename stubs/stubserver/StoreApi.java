// Stand-in server for the app's backend, dolls and store area (the calls of MineNetWorkHttp for my
// dolls, shipping, addresses, waybills, gifts, the points store, points, the mini-game and game
// records), seeded from seed/store.json. Every list below belongs to the token's user ("uid").
//   /api/mywawa/api  get_info | my status,page,size | wawa_detail wawa_id | get_wawa_list type
//                    set_coin w_list | mail w_list | set_mail w_list,addr_id,remark
//                    game_history page,size | game_detail hid | appeal_list | add_appeal hid,appeal_type
//   /api/addr/api    addr_list | addr_add username,mobile,addr,addr_info | addr_update addr_id,... | addr_del addr_id
//   /api/waybill/api waybill_list page,pagesize | confirm waybillno
//   /api/record/api  shop_list page,size | gift_details gift_id | exchange gift_id,addr_id,number,remark
//                    getExplain | getRule | for_record page,size
//   /api/score/api   score_record | score_game
//   /index.php (?g=Api&m=Record&a=api)  giftConverList page,size | bodyNum gift_id
//                    giftConvert gift_id,body_id,body_num | giftList type,page,size | mailGift address_id,gift_id,remark
//   /api/set/api     get_know
// w_list is "<wawa_type_id>:<count>,...": dolls in store (status "0") of that kind, oldest first.
// Doll status: "0" in store, "1" waiting for shipment, "4" shipped. Waybill status: "0" waiting,
// "1" sent, "2" received. My gift type: "1" to mail, "2" waiting, "3" sent, "4" received.
// A finished game (StubServer.onGameEnd) becomes a game record, and a doll in store when caught;
// its video is read from the shared game object when asked, as the upload sets it later.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

public class StoreApi implements Area {

    public static final int NOT_FOUND = 1101;
    public static final int NOT_ENOUGH = 1102;
    public static final int BAD_STATE = 1103;

    private static final String WAWA = "/api/mywawa/api";
    private static final String ADDR = "/api/addr/api";
    private static final String RECORD = "/api/record/api";
    private static final String REC = "/index.php";

    public final List<JsonObject> gifts;
    public final List<JsonObject> games;
    public final List<JsonObject> dolls;
    public final List<JsonObject> waybills;
    public final List<JsonObject> addresses;
    public final List<JsonObject> myGifts;
    public final List<JsonObject> exchanges;
    public final List<JsonObject> scoreRecords;
    public final List<JsonObject> appeals = Collections.synchronizedList(new ArrayList<JsonObject>());
    private final JsonObject mSeed;
    private final Random mRandom = new Random();
    private int mNextId = 10000;
    private StubServer mServer;

    private static final Map<StubServer, StoreApi> AREAS = Collections.synchronizedMap(new WeakHashMap<StubServer, StoreApi>());

    /** The store area of a running server (its state, for tests). */
    public static StoreApi of(StubServer server) {
        return AREAS.get(server);
    }

    public StoreApi() {
        mSeed = Seed.load("store");
        gifts = list("gifts");
        games = list("games");
        dolls = list("dolls");
        waybills = list("waybills");
        addresses = list("addresses");
        myGifts = list("my_gifts");
        exchanges = list("exchanges");
        scoreRecords = list("score_records");
    }

    /** The gift exchange notes (get_know): content and pic. */
    public JsonObject know() {
        return mSeed.getAsJsonObject("know");
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> items = Collections.synchronizedList(new ArrayList<JsonObject>());
        for (JsonElement e : mSeed.getAsJsonArray(key)) {
            items.add(e.getAsJsonObject());
        }
        return items;
    }

    @Override
    public void register(StubServer server) {
        mServer = server;
        AREAS.put(server, this);
        route(WAWA, "get_info", this::childTop);
        route(WAWA, "my", this::childList);
        route(WAWA, "wawa_detail", this::childDetail);
        route(WAWA, "get_wawa_list", call -> data(kinds(call.user())));
        route(WAWA, "set_coin", this::setCoin);
        route(WAWA, "mail", call -> data(wList(call.user(), call.require("w_list"), false)));
        route(WAWA, "set_mail", this::setMail);
        route(WAWA, "game_history", this::gameHistory);
        route(WAWA, "game_detail", call -> data(gameJson(game(call.user(), call.require("hid")))));
        route(WAWA, "appeal_list", seeded("appeal_reasons"));
        route(WAWA, "add_appeal", this::addAppeal);
        route(ADDR, "addr_list", call -> data(toArray(mine(addresses, call.user()))));
        route(ADDR, "addr_add", this::addrAdd);
        route(ADDR, "addr_update", this::addrUpdate);
        route(ADDR, "addr_del", call -> {
            addresses.remove(address(call.user(), call.require("addr_id")));
            return message("删除成功");
        });
        route("/api/waybill/api", "waybill_list", call -> data(toArray(page(call, "pagesize", newestFirst(mine(waybills, call.user()), "ctime")))));
        route("/api/waybill/api", "confirm", this::confirm);
        route(RECORD, "shop_list", this::shopList);
        route(RECORD, "gift_details", this::giftDetails);
        route(RECORD, "exchange", this::exchange);
        route(RECORD, "getExplain", seeded("explain"));
        route(RECORD, "getRule", seeded("rule"));
        route(RECORD, "for_record", this::forRecord);
        route("/api/score/api", "score_record", call -> data(toArray(newestFirst(mine(scoreRecords, call.user()), "addtime"))));
        route("/api/score/api", "score_game", this::scoreGame);
        route(REC, "giftConverList", this::giftConverList);
        route(REC, "bodyNum", this::bodyNum);
        route(REC, "giftConvert", this::giftConvert);
        route(REC, "giftList", this::giftList);
        route(REC, "mailGift", this::mailGift);
        route("/api/set/api", "get_know", seeded("know"));
        server.onGameEnd(this::gameEnded);
    }

    /** A handler that answers the user with a text or list from the seed. */
    private Handler seeded(String key) {
        return call -> {
            call.user();
            return data(mSeed.get(key));
        };
    }

    /** Routes a handler that runs under this area's lock (games may end on other threads). */
    private void route(String path, String name, Handler handler) {
        mServer.route(path, name, call -> {
            synchronized (StoreApi.this) {
                return handler.handle(call);
            }
        });
    }

    synchronized void gameEnded(JsonObject game) {
        games.add(game);
        if (game.has("caught") && game.get("caught").getAsBoolean()) {
            JsonObject doll = new JsonObject();
            doll.addProperty("w_id", newId());
            for (String key : new String[]{"uid", "wawa_type_id", "giftname", "gifticon", "needcoin", "ctime"}) {
                doll.addProperty(key, text(game, key));
            }
            doll.addProperty("hid", text(game, "id"));
            doll.addProperty("status", "0");
            dolls.add(doll);
        }
    }

    // ---- my dolls ----

    private JsonObject childTop(Call call) throws ApiException {
        User user = call.user();
        int total = 0;
        int given = 0;
        for (JsonObject doll : mine(dolls, user)) {
            total++;
            given += doll.has("source") ? 1 : 0;
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", String.valueOf(total));
        data.addProperty("ztotal", String.valueOf(total - given));
        data.addProperty("gtotal", String.valueOf(given));
        data.addProperty("user_id", user.id);
        data.addProperty("avatar", user.avatar);
        data.addProperty("sex", user.sex);
        data.addProperty("user_nicename", user.nickname);
        return data(data);
    }

    private JsonObject childList(Call call) throws ApiException {
        String status = call.require("status");
        List<JsonObject> ofStatus = new ArrayList<>();
        for (JsonObject doll : newestFirst(mine(dolls, call.user()), "ctime")) {
            if (status.equals(text(doll, "status"))) {
                ofStatus.add(doll);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject doll : page(call, "size", ofStatus)) {
            JsonObject item = new JsonObject();
            for (String key : new String[]{"w_id", "ctime", "gifticon", "giftname", "status", "needcoin"}) {
                item.addProperty(key, text(doll, key));
            }
            item.addProperty("video", video(doll));
            item.addProperty("is_receive", isReceived(doll) ? 1 : 0);
            list.add(item);
        }
        return data(list);
    }

    private JsonObject childDetail(Call call) throws ApiException {
        User user = call.user();
        JsonObject doll = find(mine(dolls, user), "w_id", call.require("wawa_id"), "娃娃不存在");
        JsonObject data = new JsonObject();
        for (String key : new String[]{"ctime", "gifticon", "giftname", "status", "remarks"}) {
            data.addProperty(key, text(doll, key));
        }
        data.addProperty("id", text(doll, "w_id"));
        data.addProperty("ori_id", text(doll, "hid"));
        data.addProperty("nums", 1);
        data.addProperty("msg", "");
        data.addProperty("is_receive", isReceived(doll) ? "1" : "0");
        JsonObject waybill = waybill(doll);
        data.addProperty("express", waybill == null ? "" : text(waybill, "kdname"));
        data.addProperty("ex_num", waybill == null ? "" : text(waybill, "kdno"));
        User giver = mServer.users().byId(text(doll, "source"));
        if (giver != null) {
            JsonObject source = new JsonObject();
            source.addProperty("uid", giver.id);
            source.addProperty("user_nicename", giver.nickname);
            source.addProperty("avatar_thumb", giver.avatar);
            data.add("source", source);
        } else {
            data.add("source", JsonNull.INSTANCE);
        }
        return data(data);
    }

    /** The user's dolls in store by kind (insertion order), oldest first within a kind. */
    private Map<String, List<JsonObject>> inStore(User user) {
        Map<String, List<JsonObject>> kinds = new LinkedHashMap<>();
        List<JsonObject> own = newestFirst(mine(dolls, user), "ctime");
        Collections.reverse(own);
        for (JsonObject doll : own) {
            if ("0".equals(text(doll, "status"))) {
                kinds.computeIfAbsent(text(doll, "wawa_type_id"), k -> new ArrayList<>()).add(doll);
            }
        }
        return kinds;
    }

    private JsonArray kinds(User user) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> kind : inStore(user).entrySet()) {
            JsonObject first = kind.getValue().get(0);
            JsonObject item = new JsonObject();
            item.addProperty("wawa_id", kind.getKey());
            item.addProperty("giftname", text(first, "giftname"));
            item.addProperty("gifticon", text(first, "gifticon"));
            item.addProperty("needcoin", text(first, "needcoin"));
            item.addProperty("total", String.valueOf(kind.getValue().size()));
            list.add(item);
        }
        return list;
    }

    /**
     * The dolls a w_list names (checked against the user's dolls in store), or with dollsWanted=false
     * the w_list itself once checked (the answer of "mail", sent back in set_mail).
     */
    private JsonElement wList(User user, String wList, boolean dollsWanted) throws ApiException {
        Map<String, List<JsonObject>> kinds = inStore(user);
        JsonArray taken = new JsonArray();
        for (String pair : wList.split(",")) {
            String[] parts = pair.trim().split(":");
            int count = parts.length == 2 ? toInt(parts[1]) : 0;
            List<JsonObject> kind = kinds.get(parts[0]);
            if (count <= 0) {
                throw new ApiException(AccountApi.BAD_PARAM, "娃娃列表格式错误: " + wList);
            }
            if (kind == null || kind.size() < count) {
                throw new ApiException(NOT_ENOUGH, "娃娃数量不足");
            }
            for (int i = 0; i < count; i++) {
                taken.add(kind.remove(0));
            }
        }
        return dollsWanted ? taken : new JsonPrimitive(wList);
    }

    private JsonObject setCoin(Call call) throws ApiException {
        User user = call.user();
        long coins = 0;
        for (JsonElement e : wList(user, call.require("w_list"), true).getAsJsonArray()) {
            coins += toInt(text(e.getAsJsonObject(), "needcoin"));
            dolls.remove(e.getAsJsonObject());
        }
        user.coins += coins;
        return message("兑换成功，获得" + coins + "金币");
    }

    private JsonObject setMail(Call call) throws ApiException {
        User user = call.user();
        JsonObject address = address(user, call.require("addr_id"));
        String remark = call.param("remark") == null ? "" : call.param("remark");
        JsonArray taken = wList(user, call.require("w_list"), true).getAsJsonArray();
        Map<String, Integer> goods = new LinkedHashMap<>();
        for (JsonElement e : taken) {
            goods.merge(text(e.getAsJsonObject(), "giftname"), 1, Integer::sum);
        }
        JsonObject waybill = newWaybill(user, address, remark, goods);
        for (JsonElement e : taken) {
            JsonObject doll = e.getAsJsonObject();
            doll.addProperty("status", "1");
            doll.addProperty("remarks", remark);
            doll.addProperty("waybill_id", text(waybill, "waybill_id"));
        }
        return message("寄送申请已提交");
    }

    private JsonObject waybill(JsonObject doll) {
        for (JsonObject waybill : snapshot(waybills)) {
            if (text(waybill, "waybill_id").equals(text(doll, "waybill_id"))) {
                return waybill;
            }
        }
        return null;
    }

    private boolean isReceived(JsonObject doll) {
        JsonObject waybill = waybill(doll);
        return waybill != null && "2".equals(text(waybill, "status"));
    }

    private String video(JsonObject doll) {
        for (JsonObject game : snapshot(games)) {
            if (text(game, "id").equals(text(doll, "hid"))) {
                return text(game, "video");
            }
        }
        return "";
    }

    // ---- game records and appeals ----

    private JsonObject gameHistory(Call call) throws ApiException {
        JsonArray list = new JsonArray();
        for (JsonObject game : page(call, "size", newestFirst(mine(games, call.user()), "ctime"))) {
            JsonObject item = gameJson(game);
            item.remove("video");
            list.add(item);
        }
        return data(list);
    }

    private JsonObject game(User user, String hid) throws ApiException {
        return find(mine(games, user), "id", hid, "游戏记录不存在");
    }

    private static JsonObject gameJson(JsonObject game) {
        JsonObject item = new JsonObject();
        item.addProperty("hid", text(game, "id"));
        item.addProperty("user_id", text(game, "uid"));
        item.addProperty("room_id", text(game, "room_id"));
        item.addProperty("name", text(game, "giftname"));
        item.addProperty("img", text(game, "gifticon"));
        item.addProperty("ctime", text(game, "ctime"));
        item.addProperty("success", game.get("caught").getAsBoolean() ? "1" : "0");
        item.addProperty("video", text(game, "video"));
        return item;
    }

    private JsonObject addAppeal(Call call) throws ApiException {
        User user = call.user();
        JsonObject game = game(user, call.require("hid"));
        String reason = call.require("appeal_type");
        find(list("appeal_reasons"), "id", reason, "申诉原因不存在"); // checks the reason
        for (JsonObject appeal : snapshot(appeals)) {
            if (text(appeal, "hid").equals(text(game, "id"))) {
                throw new ApiException(BAD_STATE, "这一局已经申诉过了");
            }
        }
        JsonObject appeal = new JsonObject();
        appeal.addProperty("uid", user.id);
        appeal.addProperty("hid", text(game, "id"));
        appeal.addProperty("appeal_type", reason);
        appeal.addProperty("ctime", now());
        appeals.add(appeal);
        return message("申诉已提交，请等待处理");
    }

    // ---- addresses and waybills ----

    private JsonObject address(User user, String addrId) throws ApiException {
        return find(mine(addresses, user), "addr_id", addrId, "收货地址不存在");
    }

    private JsonObject addrAdd(Call call) throws ApiException {
        JsonObject address = new JsonObject();
        address.addProperty("addr_id", newId());
        address.addProperty("uid", call.user().id);
        fillAddress(call, address);
        addresses.add(address);
        return message("添加成功");
    }

    private JsonObject addrUpdate(Call call) throws ApiException {
        fillAddress(call, address(call.user(), call.require("addr_id")));
        return message("修改成功");
    }

    private static void fillAddress(Call call, JsonObject address) throws ApiException {
        for (String key : new String[]{"username", "mobile", "addr", "addr_info"}) {
            address.addProperty(key, call.require(key));
        }
    }

    private JsonObject newWaybill(User user, JsonObject address, String remark, Map<String, Integer> goods) {
        JsonObject waybill = new JsonObject();
        String id = newId();
        waybill.addProperty("waybill_id", id);
        waybill.addProperty("waybillno", "YD" + id);
        waybill.addProperty("uid", user.id);
        waybill.addProperty("status", "0");
        waybill.addProperty("uname", text(address, "username"));
        waybill.addProperty("phone", text(address, "mobile"));
        waybill.addProperty("addr", text(address, "addr"));
        waybill.addProperty("addr_info", text(address, "addr_info"));
        waybill.addProperty("remark", remark == null ? "" : remark);
        waybill.addProperty("ctime", now());
        for (String key : new String[]{"fhtime", "shtime", "kdname", "kdno"}) {
            waybill.addProperty(key, "");
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Integer> good : goods.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("name", good.getKey());
            item.addProperty("num", good.getValue());
            list.add(item);
        }
        waybill.add("goods", list);
        waybills.add(waybill);
        return waybill;
    }

    private JsonObject confirm(Call call) throws ApiException {
        JsonObject waybill = find(mine(waybills, call.user()), "waybillno", call.require("waybillno"), "运单不存在");
        if (!"1".equals(text(waybill, "status"))) {
            throw new ApiException(BAD_STATE, "2".equals(text(waybill, "status")) ? "已经确认过收货" : "运单尚未发货");
        }
        waybill.addProperty("status", "2");
        waybill.addProperty("shtime", now());
        return message("已确认收货");
    }

    // ---- points store, points and the mini-game ----

    private JsonObject gift(String id) throws ApiException {
        return find(gifts, "id", id, "礼品不存在");
    }

    private JsonObject shopList(Call call) throws ApiException {
        User user = call.user();
        JsonArray list = new JsonArray();
        for (JsonObject gift : page(call, "size", gifts)) {
            int people = 0;
            int number = 0;
            List<String> seen = new ArrayList<>();
            for (JsonObject exchange : snapshot(exchanges)) {
                if (text(exchange, "gift_id").equals(text(gift, "id")) && exchange.get("exchange").getAsInt() > 0) {
                    number += exchange.get("number_gift").getAsInt();
                    people += seen.contains(text(exchange, "uid")) ? 0 : 1;
                    seen.add(text(exchange, "uid"));
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("gift_id", text(gift, "id"));
            item.addProperty("name", text(gift, "name"));
            item.addProperty("img", text(gift, "img"));
            item.addProperty("quantity", gift.get("quantity").getAsInt());
            item.addProperty("exchange", gift.get("exchange").getAsInt());
            item.addProperty("number_people", people);
            item.addProperty("number_gift", String.valueOf(number));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("score", String.valueOf(user.score));
        data.add("list", list);
        return data(data);
    }

    private JsonObject giftDetails(Call call) throws ApiException {
        User user = call.user();
        JsonObject gift = gift(call.require("gift_id"));
        JsonObject data = new JsonObject();
        data.addProperty("gift_id", text(gift, "id"));
        for (String key : new String[]{"name", "img", "content", "quantity", "exchange"}) {
            data.addProperty(key, text(gift, key));
        }
        data.addProperty("score", String.valueOf(user.score));
        List<JsonObject> own = mine(addresses, user);
        if (own.isEmpty()) {
            data.add("addr_info", JsonNull.INSTANCE);
        } else {
            JsonObject addr = new JsonObject();
            addr.addProperty("user_id", user.id);
            addr.addProperty("username", text(own.get(0), "username"));
            addr.addProperty("addr_info", text(own.get(0), "addr") + text(own.get(0), "addr_info"));
            data.add("addr_info", addr);
        }
        return data(data);
    }

    private JsonObject exchange(Call call) throws ApiException {
        User user = call.user();
        JsonObject gift = gift(call.require("gift_id"));
        JsonObject address = address(user, call.require("addr_id"));
        int number = toInt(call.require("number"));
        int quantity = gift.get("quantity").getAsInt();
        long cost = (long) number * gift.get("exchange").getAsInt();
        if (number <= 0) {
            throw new ApiException(AccountApi.BAD_PARAM, "个数不能为0");
        }
        if (quantity < number) {
            throw new ApiException(NOT_ENOUGH, "库存不足");
        }
        if (user.score < cost) {
            throw new ApiException(NOT_ENOUGH, "积分不足");
        }
        user.score -= cost;
        gift.addProperty("quantity", quantity - number);
        addExchange(user, gift, number, cost);
        addScoreRecord(user, "兑换 " + text(gift, "name"), "expend", "-" + cost);
        Map<String, Integer> goods = new LinkedHashMap<>();
        goods.put(text(gift, "name"), number);
        newWaybill(user, address, call.param("remark"), goods);
        return message("兑换成功");
    }

    private void addExchange(User user, JsonObject gift, int number, long cost) {
        JsonObject exchange = new JsonObject();
        exchange.addProperty("uid", user.id);
        exchange.addProperty("gift_id", text(gift, "id"));
        exchange.addProperty("number_gift", number);
        exchange.addProperty("exchange", cost);
        exchange.addProperty("ctime", System.currentTimeMillis() / 1000);
        exchanges.add(exchange);
    }

    private void addScoreRecord(User user, String title, String type, String score) {
        JsonObject record = new JsonObject();
        record.addProperty("uid", user.id);
        record.addProperty("actiontitle", title);
        record.addProperty("addtime", System.currentTimeMillis() / 1000);
        record.addProperty("type", type);
        record.addProperty("score", score);
        scoreRecords.add(record);
    }

    private JsonObject forRecord(Call call) throws ApiException {
        JsonArray list = new JsonArray();
        for (JsonObject exchange : page(call, "size", newestFirst(mine(exchanges, call.user()), "ctime"))) {
            JsonObject gift = gift(text(exchange, "gift_id"));
            JsonObject item = new JsonObject();
            item.addProperty("name", text(gift, "name"));
            item.addProperty("img", text(gift, "img"));
            item.add("number_gift", exchange.get("number_gift"));
            item.add("exchange", exchange.get("exchange"));
            item.add("ctime", exchange.get("ctime"));
            list.add(item);
        }
        return data(list);
    }

    private JsonObject scoreGame(Call call) throws ApiException {
        User user = call.user();
        JsonArray scores = mSeed.getAsJsonArray("card_scores");
        int score = scores.get(mRandom.nextInt(scores.size())).getAsInt();
        user.score += score;
        addScoreRecord(user, "积分小游戏", "income", String.valueOf(score));
        JsonObject data = new JsonObject();
        data.addProperty("score", String.valueOf(score));
        data.addProperty("user_score", String.valueOf(user.score));
        JsonObject body = data(data);
        body.addProperty("msg", "恭喜获得" + score + "积分");
        return body;
    }

    // ---- gifts for dolls and my gifts ----

    private JsonObject giftConverList(Call call) throws ApiException {
        call.user();
        JsonArray list = new JsonArray();
        for (JsonObject gift : page(call, "size", gifts)) {
            JsonObject item = new JsonObject();
            for (String key : new String[]{"id", "name", "img", "convert_num", "quantity"}) {
                item.addProperty(key, text(gift, key));
            }
            list.add(item);
        }
        return data(list);
    }

    private JsonObject bodyNum(Call call) throws ApiException {
        User user = call.user();
        JsonObject gift = gift(call.require("gift_id"));
        JsonArray body = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> kind : inStore(user).entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("body_id", kind.getKey());
            item.addProperty("body_name", text(kind.getValue().get(0), "giftname"));
            item.addProperty("body_img", text(kind.getValue().get(0), "gifticon"));
            item.addProperty("count", kind.getValue().size());
            item.addProperty("checkCount", 0);
            body.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("gfit_id", text(gift, "id"));
        data.addProperty("gfit_name", text(gift, "name"));
        data.addProperty("gfit_img", text(gift, "img"));
        data.addProperty("convert_num", text(gift, "convert_num"));
        data.addProperty("user_id", user.id);
        data.add("body", body);
        return data(data);
    }

    private JsonObject giftConvert(Call call) throws ApiException {
        User user = call.user();
        JsonObject gift = gift(call.require("gift_id"));
        String[] ids = call.require("body_id").split(",");
        String[] nums = call.require("body_num").split(",");
        if (ids.length != nums.length) {
            throw new ApiException(AccountApi.BAD_PARAM, "body_id 与 body_num 个数不一致");
        }
        StringBuilder wList = new StringBuilder();
        int total = 0;
        for (int i = 0; i < ids.length; i++) {
            wList.append(i == 0 ? "" : ",").append(ids[i].trim()).append(':').append(nums[i].trim());
            total += toInt(nums[i].trim());
        }
        if (total != toInt(text(gift, "convert_num"))) {
            throw new ApiException(NOT_ENOUGH, "需要" + text(gift, "convert_num") + "个娃娃才能兑换");
        }
        if (gift.get("quantity").getAsInt() <= 0) {
            throw new ApiException(NOT_ENOUGH, "库存不足");
        }
        for (JsonElement e : wList(user, wList.toString(), true).getAsJsonArray()) {
            dolls.remove(e.getAsJsonObject());
        }
        gift.addProperty("quantity", gift.get("quantity").getAsInt() - 1);
        JsonObject mine = new JsonObject();
        mine.addProperty("id", newId());
        mine.addProperty("uid", user.id);
        mine.addProperty("gift_id", text(gift, "id"));
        mine.addProperty("type", "1");
        mine.addProperty("ctime", now());
        myGifts.add(mine);
        addExchange(user, gift, 1, 0);
        return message("兑换成功");
    }

    private JsonObject giftList(Call call) throws ApiException {
        String type = call.require("type");
        List<JsonObject> ofType = new ArrayList<>();
        for (JsonObject gift : newestFirst(mine(myGifts, call.user()), "ctime")) {
            if (type.equals(text(gift, "type"))) {
                ofType.add(gift);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject mine : page(call, "size", ofType)) {
            JsonObject gift = gift(text(mine, "gift_id"));
            JsonObject item = mine.deepCopy();
            item.addProperty("user_id", text(mine, "uid"));
            item.remove("uid");
            item.addProperty("name", text(gift, "name"));
            item.addProperty("img", text(gift, "img"));
            list.add(item);
        }
        return data(list);
    }

    private JsonObject mailGift(Call call) throws ApiException {
        User user = call.user();
        JsonObject address = address(user, call.require("address_id"));
        List<JsonObject> chosen = new ArrayList<>();
        Map<String, Integer> goods = new LinkedHashMap<>();
        for (String id : call.require("gift_id").split(",")) {
            JsonObject mine = find(mine(myGifts, user), "id", id.trim(), "礼品不存在");
            if (!"1".equals(text(mine, "type")) || chosen.contains(mine)) {
                throw new ApiException(BAD_STATE, "礼品已申请邮寄");
            }
            chosen.add(mine);
            goods.merge(text(gift(text(mine, "gift_id")), "name"), 1, Integer::sum);
        }
        JsonObject waybill = newWaybill(user, address, call.param("remark"), goods);
        for (JsonObject mine : chosen) {
            mine.addProperty("type", "2");
        }
        JsonObject body = data(waybill.get("waybillno"));
        body.addProperty("msg", "邮寄申请已提交");
        return body;
    }

    // ---- helpers ----

    private List<JsonObject> mine(List<JsonObject> items, User user) {
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject item : snapshot(items)) {
            if (user.id.equals(text(item, "uid"))) {
                own.add(item);
            }
        }
        return own;
    }

    private static List<JsonObject> snapshot(List<JsonObject> items) {
        synchronized (items) {
            return new ArrayList<>(items);
        }
    }

    private static List<JsonObject> newestFirst(List<JsonObject> items, String timeKey) {
        List<JsonObject> sorted = new ArrayList<>(items);
        sorted.sort((a, b) -> Long.compare(toLong(text(b, timeKey)), toLong(text(a, timeKey))));
        return sorted;
    }

    /** One page (page from 1, size from sizeKey, default 10) of items. */
    private static List<JsonObject> page(Call call, String sizeKey, List<JsonObject> items) {
        int size = Math.max(1, call.intParam(sizeKey, 10));
        int from = (Math.max(1, call.intParam("page", 1)) - 1) * size;
        List<JsonObject> all = snapshot(items);
        return from >= all.size() ? new ArrayList<JsonObject>() : all.subList(from, Math.min(all.size(), from + size));
    }

    private static JsonArray toArray(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            JsonObject copy = item.deepCopy();
            copy.remove("uid");
            array.add(copy);
        }
        return array;
    }

    private static JsonObject find(List<JsonObject> items, String key, String value, String missing) throws ApiException {
        for (JsonObject item : snapshot(items)) {
            if (text(item, key).equals(value)) {
                return item;
            }
        }
        throw new ApiException(NOT_FOUND, missing);
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long toLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private String newId() {
        return String.valueOf(++mNextId);
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static JsonObject data(JsonElement data) {
        JsonObject body = new JsonObject();
        body.add("data", data == null ? new JsonArray() : data);
        return body;
    }

    private static JsonObject message(String msg) {
        JsonObject body = new JsonObject();
        body.addProperty("msg", msg);
        return body;
    }
}
