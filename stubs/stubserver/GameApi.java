// Stand-in server for the app's backend, room and play area (GameProto, and CommonProto's room
// calls); all take token:
//   /api/room/api  api_name=room_info          room_id  -> RoomInfoBean (the caller joins the audience)
//                  room_history                 room_id  -> recent catches, newest first
//                  roomwait_edit                room_id  books, or cancels a booking (msg then has "取消")
//                  room_game_start              room_id  -> StartGameBean; costs the price; tcpIP/tcpPort
//                  room_game_cmd                room_id, cmd  (HTTP fallback of the TCP channel)
//                  room_game_cancel             room_id  gives up the machine held for the caller
//                  room_video_upload            room_id, game_id, file part "video"
//                  exit_room                    room_id  (also gives up a machine held for the caller)
//                  get_service_switch, room_service_text, room_game_service (room_id, service_text_id)
//   /api/virtualgift/api  gift_list; gift_send  room_id, id, touid, num (costs pay_coin x num; IM 13)
//   /api/billboard/api    billboard             room_id, size  -> catches per player in the room
// The play: room_game_start makes a game and opens the room's claw machine (ClawMachine). The claw
// starts in cell (0,0) of a 5 x 5 grid; left/right move x by one, up/down move y (kept inside).
// On grab (TCP, HTTP, or GAME_LIMIT seconds after the start) the game is caught when the claw's
// cell is the doll's cell of the room (seed "doll": [x, y]). Then: the record (Rooms.games,
// StubServer.gameEnded), IM 10 to the room, IM 12 notice on a catch, and the machine is held for
// the player HOLD seconds ("play again"); room_game_cancel or the end of that time passes it to the
// first booked user (IM 11 to group "0", who has TURN_WAIT seconds to start) or makes the room
// idle. Room status and queue changes go to group "0" as IM 15 / 18.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class GameApi implements Area {

    public static final int GRID = 5;
    public static final long GAME_LIMIT = 40;
    public static final long HOLD = 12;
    public static final long TURN_WAIT = 15;
    public static final int GAME_OVER = -1003;
    public static final int UNKNOWN_CMD = -1001;
    public static final int GIFT_FAILED = -1004;

    private StubServer mServer;
    private Rooms mRooms;
    private ScheduledExecutorService mTimer;

    @Override
    public void register(StubServer server) {
        mServer = server;
        mRooms = Rooms.of(server);
        mTimer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "stubserver-game-timer");
            thread.setDaemon(true);
            return thread;
        });
        server.onStop(() -> {
            mTimer.shutdownNow();
            synchronized (mRooms) {
                for (Rooms.Room room : mRooms.rooms.values()) {
                    room.machine.close();
                }
            }
        });
        String room = "/api/room/api";
        server.route(room, "room_info", call -> data(roomInfo(room(call), call.user())));
        server.route(room, "room_history", this::roomHistory);
        server.route(room, "roomwait_edit", this::roomwaitEdit);
        server.route(room, "room_game_start", call -> data(start(room(call), call.user())));
        server.route(room, "room_game_cmd", this::roomGameCmd);
        server.route(room, "room_game_cancel", this::roomGameCancel);
        server.route(room, "room_video_upload", this::videoUpload);
        server.route(room, "exit_room", this::exitRoom);
        server.route(room, "get_service_switch", call -> {
            call.user();
            JsonObject body = new JsonObject();
            body.add("data", mRooms.seed.get("service_switch"));
            return body;
        });
        server.route(room, "room_service_text", call -> {
            call.user();
            return data(mRooms.seed.get("service_texts"));
        });
        server.route(room, "room_game_service", this::roomGameService);
        server.route("/api/virtualgift/api", "gift_list", call -> {
            call.user();
            return data(giftList());
        });
        server.route("/api/virtualgift/api", "gift_send", this::giftSend);
        server.route("/api/billboard/api", "billboard", this::billboard);
        for (Rooms.Room r : mRooms.rooms.values()) {
            r.machine = new ClawMachine(facId(r), (sysnum, type) -> command(r, sysnum, type));
        }
        for (JsonElement e : mRooms.seed.getAsJsonArray("rooms")) {
            JsonObject j = e.getAsJsonObject();
            if (j.has("player")) {
                try {
                    start(mRooms.rooms.get(j.get("id").getAsString()), mRooms.user(j.get("player").getAsString()));
                } catch (ApiException ex) {
                    StubServer.log("seed game not started: " + ex.getMessage());
                }
            }
        }
    }

    private Rooms.Room room(Call call) throws ApiException {
        Rooms.Room room = mRooms.rooms.get(call.require("room_id"));
        if (room == null) {
            throw new ApiException(1301, "房间不存在");
        }
        return room;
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

    private static String facId(Rooms.Room room) {
        return "M" + room.id;
    }

    private JsonObject roomInfo(Rooms.Room room, User me) {
        synchronized (mRooms) {
            room.audience.putIfAbsent(me.id, Rooms.now());
            Rooms.Category c = room.category;
            JsonObject d = new JsonObject();
            d.addProperty("id", room.id);
            d.addProperty("room_no", room.roomNo);
            d.addProperty("room_name", c.giftname + " " + room.roomNo);
            d.addProperty("user_id", "");
            d.addProperty("type_id", c.id);
            d.addProperty("fac_id", facId(room));
            JsonArray img = new JsonArray();
            for (int i = 1; i <= 3; i++) {
                img.add(mServer.imageUrl("doll_" + c.id + "_" + i));
            }
            d.add("img", img);
            d.addProperty("needcoin", c.needcoin);
            d.addProperty("spendcoin", c.spendcoin);
            d.addProperty("max_user", "50");
            d.addProperty("all_wait_num", String.valueOf(room.queue.size()));
            d.addProperty("claw_count", String.valueOf(mRooms.gamesOf(null, room.id, false).size()));
            d.addProperty("zhuazhong_count", String.valueOf(mRooms.gamesOf(null, room.id, true).size()));
            d.addProperty("count", String.valueOf(room.audience.size()));
            Rooms.Play play = room.play;
            if (play != null) {
                d.add("now_user", Rooms.brief(mRooms.user(play.uid)));
                JsonObject game = new JsonObject();
                game.addProperty("id", play.game.get("id").getAsString());
                game.addProperty("coin", String.valueOf(c.spendcoin));
                game.addProperty("img", play.game.get("gifticon").getAsString());
                game.addProperty("name", c.giftname);
                game.addProperty("success", "0");
                game.addProperty("room_id", room.id);
                game.addProperty("user_id", play.uid);
                game.addProperty("gametime", "30");
                game.addProperty("status", "1");
                game.addProperty("ctime", Long.parseLong(play.ctime));
                d.add("now_game", game);
            } else {
                d.add("now_user", JsonNull.INSTANCE);
                d.add("now_game", JsonNull.INSTANCE);
            }
            d.addProperty("video1_pull", "rtmp://127.0.0.1/live/room" + room.id + "_1");
            d.addProperty("video2_pull", "rtmp://127.0.0.1/live/room" + room.id + "_2");
            d.addProperty("audio_pull", "rtmp://127.0.0.1/live/room" + room.id + "_audio");
            d.addProperty("audio_push", "rtmp://127.0.0.1/push/room" + room.id + "_" + me.id);
            d.addProperty("bgmusic", "rtmp://127.0.0.1/live/bgm_" + c.id);
            // my_wait_rownum: 1 = may start now, >= 2 = booked, 0 = may book
            int p = room.queue.indexOf(me.id);
            int held = room.turn != null ? 1 : 0;
            if (me.id.equals(room.turn) || room.play == null && room.turn == null && room.status == Rooms.IDLE) {
                d.addProperty("my_wait_rownum", 1);
                d.addProperty("front_wait_num", 0);
            } else if (p >= 0) {
                d.addProperty("my_wait_rownum", p + 2);
                d.addProperty("front_wait_num", p + held);
            } else {
                d.addProperty("my_wait_rownum", 0);
                d.addProperty("front_wait_num", room.queue.size() + held);
            }
            d.addProperty("device_id", facId(room));
            d.addProperty("is_show", "1");
            d.addProperty("giftname", c.giftname);
            d.addProperty("gifticon", mRooms.dollImage(c));
            d.addProperty("status", String.valueOf(room.status));
            return d;
        }
    }

    private JsonObject roomHistory(Call call) throws ApiException {
        call.user();
        JsonArray list = new JsonArray();
        for (JsonObject g : mRooms.gamesOf(null, room(call).id, true)) {
            User u = mRooms.user(g.get("uid").getAsString());
            JsonObject j = new JsonObject();
            j.addProperty("hid", g.get("id").getAsString());
            j.addProperty("success", 1);
            j.addProperty("img", g.get("gifticon").getAsString());
            j.addProperty("ctime", g.get("ctime").getAsLong());
            j.addProperty("room_id", g.get("room_id").getAsString());
            j.addProperty("user_id", u.id);
            j.addProperty("video", g.get("video").getAsString());
            j.addProperty("avatar_thumb", u.avatar);
            j.addProperty("user_nicename", u.nickname);
            list.add(j);
            if (list.size() == 20) {
                break;
            }
        }
        return data(list);
    }

    private JsonObject roomwaitEdit(Call call) throws ApiException {
        User me = call.user();
        Rooms.Room room = room(call);
        synchronized (mRooms) {
            if (room.play != null && me.id.equals(room.play.uid)) {
                throw new ApiException(1304, "您正在游戏中");
            }
            if (me.id.equals(room.turn)) {
                throw new ApiException(1308, "轮到您了，请直接开始游戏");
            }
            if (room.queue.remove(me.id)) {
                mRooms.queueChanged(room);
                return message("已取消预约");
            }
            checkOpen(room);
            if (room.play == null && room.turn == null) {
                throw new ApiException(1309, "机器空闲，请直接开始游戏");
            }
            room.queue.add(me.id);
            mRooms.queueChanged(room);
            return message("预约成功，前面还有" + (room.queue.size() - 1 + (room.turn != null ? 1 : 0)) + "人");
        }
    }

    private static void checkOpen(Rooms.Room room) throws ApiException {
        if (room.status == Rooms.RESTOCKING) {
            throw new ApiException(1302, "机器补货中，请稍后再来");
        }
        if (room.status != Rooms.IDLE && room.status != Rooms.GAMING) {
            throw new ApiException(1303, "机器维护中，请换一台");
        }
    }

    /** Starts a game of the user in the room: the price is paid, the machine opens. */
    private JsonObject start(Rooms.Room room, User user) throws ApiException {
        synchronized (mRooms) {
            checkOpen(room);
            if (room.play != null) {
                throw new ApiException(1305, user.id.equals(room.play.uid) ? "您正在游戏中" : "有人正在游戏，请先预约");
            }
            if (room.turn != null && !user.id.equals(room.turn)) {
                throw new ApiException(1305, "已有玩家排队，请先预约");
            }
            Rooms.Category c = room.category;
            if (user.coins < c.spendcoin) {
                throw new ApiException(1306, "金币不足，请先充值");
            }
            int port;
            try {
                port = room.machine.open();
            } catch (IOException e) {
                throw new ApiException(1310, "机器连接失败: " + e.getMessage());
            }
            user.coins -= c.spendcoin;
            room.lastCtime = Math.max(Rooms.now(), room.lastCtime + 1);
            final Rooms.Play play = new Rooms.Play();
            play.uid = user.id;
            play.ctime = String.valueOf(room.lastCtime);
            play.game = mRooms.newGame(room, user.id, room.lastCtime);
            room.play = play;
            room.turn = null;
            room.turnToken++;
            if (room.queue.remove(user.id)) {
                mRooms.queueChanged(room);
            }
            mRooms.setStatus(room, Rooms.GAMING);
            mTimer.schedule(() -> finish(room, play), GAME_LIMIT, TimeUnit.SECONDS);
            StubServer.log("game " + play.game.get("id").getAsString() + " of " + user.id + " in room " + room.id
                    + " (doll at " + room.dollX + "," + room.dollY + ")");

            JsonObject d = new JsonObject();
            d.addProperty("id", play.game.get("id").getAsString());
            d.addProperty("ctime", play.ctime);
            d.addProperty("room_id", room.id);
            d.addProperty("user_id", user.id);
            d.addProperty("success", "0");
            d.addProperty("gametime", "30");
            d.addProperty("usetime", "0");
            d.addProperty("mactype", "1");
            d.addProperty("img", mRooms.dollImage(c));
            d.addProperty("name", c.giftname);
            d.addProperty("video", "");
            d.addProperty("fac_id", facId(room));
            d.addProperty("move_time", "300");
            d.addProperty("top_time", "2000");
            d.addProperty("tcpIP", "127.0.0.1");
            d.addProperty("tcpPort", port);
            return d;
        }
    }

    /** A command for the room's machine (TCP: sysnum is the game's ctime); false when no such game runs. */
    private boolean command(Rooms.Room room, String sysnum, String type) {
        synchronized (mRooms) {
            Rooms.Play play = room.play;
            if (play == null || !play.ctime.equals(sysnum)) {
                return false;
            }
            switch (type) {
                case "left":
                    play.x = Math.max(play.x - 1, 0);
                    return true;
                case "right":
                    play.x = Math.min(play.x + 1, GRID - 1);
                    return true;
                case "up":
                    play.y = Math.min(play.y + 1, GRID - 1);
                    return true;
                case "down":
                    play.y = Math.max(play.y - 1, 0);
                    return true;
                case "grab":
                    finish(room, play);
                    return true;
                default:
                    return false;
            }
        }
    }

    private JsonObject roomGameCmd(Call call) throws ApiException {
        User me = call.user();
        Rooms.Room room = room(call);
        String cmd = call.require("cmd");
        synchronized (mRooms) {
            if (room.play == null || !me.id.equals(room.play.uid)) {
                throw new ApiException(GAME_OVER, "本局游戏已结束");
            }
            if (!command(room, room.play.ctime, cmd)) {
                throw new ApiException(UNKNOWN_CMD, "机器不支持该指令: " + cmd);
            }
            return message("");
        }
    }

    /** Ends the game with the claw where it is: caught or not, recorded, told to the room. */
    private void finish(Rooms.Room room, Rooms.Play play) {
        synchronized (mRooms) {
            if (room.play != play) {
                return;
            }
            boolean caught = play.x == room.dollX && play.y == room.dollY;
            room.play = null;
            play.game.addProperty("caught", caught);
            mRooms.games.add(play.game);
            User user = mRooms.user(play.uid);
            StubServer.log("game " + play.game.get("id").getAsString() + " ends with the claw at " + play.x + "," + play.y
                    + (caught ? ": caught" : ": missed"));
            JsonObject msg = Rooms.im(10);
            msg.addProperty("user_id", user.id);
            msg.addProperty("room_id", room.id);
            msg.addProperty("game_id", play.game.get("id").getAsString());
            msg.addProperty("success", caught ? "1" : "0");
            msg.addProperty("user_nicename", user.nickname);
            mServer.sendToGroup(room.id, msg.toString());
            if (caught) {
                mRooms.publish(12, mRooms.notice("1", user, null, "在" + room.roomNo + "抓中了" + room.category.giftname, Rooms.now()));
            }
            mServer.gameEnded(play.game);
            hold(room, user.id, HOLD);
        }
    }

    /** Keeps the machine for the user for some seconds; then it passes on. */
    private void hold(Rooms.Room room, String uid, long seconds) {
        room.turn = uid;
        final int token = ++room.turnToken;
        mTimer.schedule(() -> {
            synchronized (mRooms) {
                if (room.turn != null && room.turnToken == token) {
                    release(room);
                }
            }
        }, seconds, TimeUnit.SECONDS);
    }

    /** The machine passes to the first booked user (IM 11), or the room becomes idle. */
    private void release(Rooms.Room room) {
        room.turn = null;
        room.turnToken++;
        if (room.queue.isEmpty()) {
            mRooms.setStatus(room, Rooms.IDLE);
            return;
        }
        String next = room.queue.remove(0);
        hold(room, next, TURN_WAIT);
        JsonObject msg = Rooms.im(11);
        msg.addProperty("user_id", next);
        msg.addProperty("room_id", room.id);
        mServer.sendToGroup("0", msg.toString());
        mRooms.queueChanged(room);
    }

    private JsonObject roomGameCancel(Call call) throws ApiException {
        User me = call.user();
        Rooms.Room room = room(call);
        synchronized (mRooms) {
            if (me.id.equals(room.turn)) {
                release(room);
                return message("已放弃本轮游戏");
            }
            if (room.queue.remove(me.id)) {
                mRooms.queueChanged(room);
                return message("已取消预约");
            }
            throw new ApiException(1307, "没有可取消的游戏");
        }
    }

    private JsonObject videoUpload(Call call) throws ApiException {
        User me = call.user();
        Rooms.Room room = room(call);
        String gameId = call.require("game_id");
        byte[] video = call.file("video");
        if (video == null) {
            throw new ApiException(AccountApi.BAD_PARAM, "缺少参数: video");
        }
        synchronized (mRooms) {
            JsonObject game = room.play != null && gameId.equals(room.play.game.get("id").getAsString()) ? room.play.game : null;
            for (JsonObject g : mRooms.gamesOf(me.id, room.id, false)) {
                if (gameId.equals(g.get("id").getAsString())) {
                    game = g;
                }
            }
            if (game == null || !me.id.equals(game.get("uid").getAsString())) {
                throw new ApiException(1311, "没有这局游戏");
            }
            game.addProperty("video", mServer.putFile(room.id + "_" + gameId + ".mp4", video));
            return message("上传成功");
        }
    }

    private JsonObject exitRoom(Call call) throws ApiException {
        User me = call.user();
        Rooms.Room room = room(call);
        synchronized (mRooms) {
            room.audience.remove(me.id);
            if (me.id.equals(room.turn)) {
                release(room);
            }
        }
        return message("");
    }

    private JsonObject roomGameService(Call call) throws ApiException {
        User me = call.user();
        Rooms.Room room = room(call);
        String id = call.require("service_text_id");
        for (JsonElement e : mRooms.seed.getAsJsonArray("service_texts")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                synchronized (mRooms) {
                    mRooms.serviceRequests.add(room.id + " " + me.id + ": " + e.getAsJsonObject().get("content").getAsString());
                }
                StubServer.log("customer service request: room " + room.id + ", user " + me.id + ", text " + id);
                return message("已通知客服");
            }
        }
        throw new ApiException(1312, "没有这条客服消息");
    }

    private JsonArray giftList() {
        JsonArray list = new JsonArray();
        for (JsonElement e : mRooms.seed.getAsJsonArray("gifts")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject g = new JsonObject();
            g.addProperty("id", s.get("id").getAsString());
            g.addProperty("name", s.get("name").getAsString());
            g.addProperty("type_id", "1");
            g.addProperty("img", mServer.imageUrl("gift_" + s.get("id").getAsString()));
            g.addProperty("pay_coin", s.get("pay_coin").getAsInt());
            g.addProperty("is_del", "0");
            g.addProperty("is_show", "1");
            g.addProperty("convert_coin", "0");
            list.add(g);
        }
        return list;
    }

    private JsonObject giftSend(Call call) throws ApiException {
        User me = call.user();
        Rooms.Room room = room(call);
        String giftId = call.require("id");
        int num = call.intParam("num", 0);
        User to = mRooms.user(call.require("touid"));
        JsonObject gift = null;
        for (JsonElement e : giftList()) {
            if (giftId.equals(e.getAsJsonObject().get("id").getAsString())) {
                gift = e.getAsJsonObject();
            }
        }
        if (gift == null || to == null || num < 1) {
            throw new ApiException(AccountApi.BAD_PARAM, "礼物、数量或收礼人不正确");
        }
        long cost = (long) gift.get("pay_coin").getAsInt() * num;
        if (me.coins < cost) {
            throw new ApiException(GIFT_FAILED, "金币不足，礼物赠送失败");
        }
        me.coins -= cost;
        JsonObject g = new JsonObject();
        g.addProperty("id", giftId);
        g.addProperty("name", gift.get("name").getAsString());
        g.addProperty("img", gift.get("img").getAsString());
        g.addProperty("num", String.valueOf(num));
        JsonObject msg = Rooms.im(13);
        msg.add("fromuser", Rooms.brief(me));
        msg.add("touser", Rooms.brief(to));
        msg.add("gift", g);
        msg.addProperty("timestamp", String.valueOf(Rooms.now()));
        mServer.sendToGroup(room.id, msg.toString());
        msg.addProperty("type", "13");
        return data(msg);
    }

    private JsonObject billboard(Call call) throws ApiException {
        call.user();
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject g : mRooms.gamesOf(null, room(call).id, true)) {
            counts.merge(g.get("uid").getAsString(), 1, Integer::sum);
        }
        List<Map.Entry<String, Integer>> ranked = new ArrayList<>(counts.entrySet());
        ranked.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Integer> e : Rooms.page(ranked, 1, call.intParam("size", 10))) {
            User u = mRooms.user(e.getKey());
            JsonObject j = new JsonObject();
            j.addProperty("sort", list.size() + 1);
            j.addProperty("totalcount", e.getValue());
            j.addProperty("avatar", u.avatar);
            j.addProperty("user_nicename", u.nickname);
            list.add(j);
        }
        return data(list);
    }
}
