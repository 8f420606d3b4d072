// Stand-in server for the app's backend, home area (CommonProto and LoginNetWorkHttp.rxOnline);
// all but Home.getHot take token:
//   /api/mywawa/api  api_name=index         page, size       -> doll categories with favourite state
//                    room                   wawa_type_id, page, size -> the category's rooms
//                    collectWawa            wawa_type_id;  collectRoom  room_id
//                    collectCancel          id, type ("1" category, "2" room)
//                    game_audience          room_id [, page, size]  -> who is in the room, total
//                    audience_detail        user_id          -> profile with games and catches
//                    audience_wawa          user_id, page    -> the user's caught dolls, 6 a page
//   /api/public/?service=Home.getHot        (no parameters)  -> banner slides
//   /api/notice/api  api_name=get_new_notice -> marquee notices, newest first
//   /api/score/api   api_name=score_send    touid, score     moves points (User.score); IM 20
//   /api/usercode/api api_name=online       the Home screen's online report
//   /api/set/api     api_name=get_quick / get_keyword  -> chat quick phrases / masked words
// Data: Rooms (seed/home.json).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeApi implements Area {

    public static final int AUDIENCE_WAWA_PAGE = 6;

    private StubServer mServer;
    private Rooms mRooms;

    @Override
    public void register(StubServer server) {
        mServer = server;
        mRooms = Rooms.of(server);
        String mywawa = "/api/mywawa/api";
        server.route(mywawa, "index", this::index);
        server.route(mywawa, "room", this::roomList);
        server.route(mywawa, "collectWawa", call -> collect(call, false, call.require("wawa_type_id")));
        server.route(mywawa, "collectRoom", call -> collect(call, true, call.require("room_id")));
        server.route(mywawa, "collectCancel", this::collectCancel);
        server.route(mywawa, "game_audience", this::audience);
        server.route(mywawa, "audience_detail", this::audienceDetail);
        server.route(mywawa, "audience_wawa", this::audienceWawa);
        server.route("/api/public", "Home.getHot", this::hot);
        server.route("/api/notice/api", "get_new_notice", this::notices);
        server.route("/api/score/api", "score_send", this::scoreSend);
        server.route("/api/usercode/api", "online", call -> {
            call.user();
            return message("");
        });
        server.route("/api/set/api", "get_quick", call -> {
            call.user();
            return data(mRooms.seed.get("quick"));
        });
        server.route("/api/set/api", "get_keyword", call -> {
            call.user();
            return data(mRooms.seed.get("keywords"));
        });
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

    private JsonObject index(Call call) throws ApiException {
        User me = call.user();
        List<JsonObject> list = new ArrayList<>();
        synchronized (mRooms) {
            for (Rooms.Category c : mRooms.categories.values()) {
                int rooms = 0;
                for (Rooms.Room r : mRooms.rooms.values()) {
                    rooms += r.category == c ? 1 : 0;
                }
                JsonObject j = new JsonObject();
                j.addProperty("wawa_type_id", c.id);
                j.addProperty("giftname", c.giftname);
                j.addProperty("spendcoin", c.spendcoin);
                j.addProperty("gifticon", mRooms.dollImage(c));
                j.addProperty("label", c.label);
                j.addProperty("room_num", rooms);
                j.addProperty("collect_status", mRooms.favourites(me.id, false).contains(c.id) ? 1 : 0);
                list.add(j);
            }
        }
        return data(Rooms.array(Rooms.page(list, call.intParam("page", 1), call.intParam("size", 10))));
    }

    private JsonObject roomList(Call call) throws ApiException {
        User me = call.user();
        String type = call.require("wawa_type_id");
        List<JsonObject> list = new ArrayList<>();
        synchronized (mRooms) {
            for (Rooms.Room r : mRooms.rooms.values()) {
                if (!r.category.id.equals(type)) {
                    continue;
                }
                JsonObject j = new JsonObject();
                j.addProperty("wawa_type_id", type);
                j.addProperty("giftname", r.category.giftname);
                j.addProperty("label", r.category.label);
                j.addProperty("gifticon", mRooms.dollImage(r.category));
                j.addProperty("room_id", r.id);
                j.addProperty("status", r.status);
                j.addProperty("room_no", r.roomNo);
                j.addProperty("wait_nums", r.waiting());
                j.addProperty("collect_status", mRooms.favourites(me.id, true).contains(r.id) ? 1 : 0);
                list.add(j);
            }
        }
        return data(Rooms.array(Rooms.page(list, call.intParam("page", 1), call.intParam("size", 100))));
    }

    private JsonObject collect(Call call, boolean room, String id) throws ApiException {
        User me = call.user();
        if (room ? !mRooms.rooms.containsKey(id) : !mRooms.categories.containsKey(id)) {
            throw new ApiException(1301, room ? "房间不存在" : "娃娃不存在");
        }
        synchronized (mRooms) {
            if (!mRooms.favourites(me.id, room).add(id)) {
                throw new ApiException(1401, "已经收藏过了");
            }
        }
        return message("收藏成功");
    }

    private JsonObject collectCancel(Call call) throws ApiException {
        User me = call.user();
        String type = call.require("type");
        if (!"1".equals(type) && !"2".equals(type)) {
            throw new ApiException(AccountApi.BAD_PARAM, "收藏类型错误: " + type);
        }
        synchronized (mRooms) {
            if (!mRooms.favourites(me.id, "2".equals(type)).remove(call.require("id"))) {
                throw new ApiException(1402, "没有收藏");
            }
        }
        return message("已取消收藏");
    }

    private JsonObject audience(Call call) throws ApiException {
        call.user();
        Rooms.Room room = mRooms.rooms.get(call.require("room_id"));
        if (room == null) {
            throw new ApiException(1301, "房间不存在");
        }
        List<JsonObject> list = new ArrayList<>();
        synchronized (mRooms) {
            for (Map.Entry<String, Long> e : room.audience.entrySet()) {
                User u = mRooms.user(e.getKey());
                JsonObject j = new JsonObject();
                j.addProperty("user_id", u.id);
                j.addProperty("user_nicename", u.nickname);
                j.addProperty("avatar", u.avatar);
                j.addProperty("count", mRooms.gamesOf(u.id, null, true).size());
                j.addProperty("ctime", e.getValue());
                j.addProperty("video", "");
                list.add(j);
            }
        }
        JsonObject body = data(Rooms.array(Rooms.page(list, call.intParam("page", 1), call.intParam("size", 10))));
        body.addProperty("total", list.size());
        return body;
    }

    private User someone(Call call) throws ApiException {
        call.user();
        User u = mRooms.user(call.require("user_id"));
        if (u == null) {
            throw new ApiException(LoginApi.NO_SUCH_USER, "用户不存在");
        }
        return u;
    }

    private JsonObject audienceDetail(Call call) throws ApiException {
        User u = someone(call);
        JsonObject d = new JsonObject();
        d.addProperty("user_id", u.id);
        d.addProperty("user_nicename", u.nickname);
        d.addProperty("avatar", u.avatar);
        d.addProperty("sex", u.sex);
        d.addProperty("ztotal", mRooms.gamesOf(u.id, null, false).size());
        d.addProperty("gtotal", mRooms.gamesOf(u.id, null, false).size() - mRooms.gamesOf(u.id, null, true).size());
        d.addProperty("total", mRooms.gamesOf(u.id, null, true).size());
        return data(d);
    }

    private JsonObject audienceWawa(Call call) throws ApiException {
        User u = someone(call);
        JsonArray list = new JsonArray();
        for (JsonObject g : Rooms.page(mRooms.gamesOf(u.id, null, true), call.intParam("page", 1), AUDIENCE_WAWA_PAGE)) {
            JsonObject j = new JsonObject();
            j.addProperty("w_id", g.get("id").getAsString());
            j.addProperty("giftname", g.get("giftname").getAsString());
            j.addProperty("gifticon", g.get("gifticon").getAsString());
            j.addProperty("needcoin", g.get("needcoin").getAsInt());
            j.addProperty("ctime", g.get("ctime").getAsLong());
            j.addProperty("video", g.get("video").getAsString());
            j.addProperty("status", 0);
            j.addProperty("is_receive", 0);
            list.add(j);
        }
        return data(list);
    }

    private JsonObject hot(Call call) {
        JsonArray slides = new JsonArray();
        for (JsonElement e : mRooms.seed.getAsJsonArray("banners")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject j = new JsonObject();
            j.addProperty("slide_pic", mServer.imageUrl(s.get("pic").getAsString()));
            j.addProperty("slide_url", s.get("url").getAsString());
            j.addProperty("slide_content", s.get("content").getAsString());
            slides.add(j);
        }
        JsonObject d = new JsonObject();
        d.add("slide", slides);
        return data(d);
    }

    private JsonObject notices(Call call) throws ApiException {
        call.user();
        List<JsonObject> list;
        synchronized (mRooms) {
            list = new ArrayList<>(mRooms.notices);
        }
        java.util.Collections.reverse(list);
        return data(Rooms.array(Rooms.page(list, 1, 20)));
    }

    private JsonObject scoreSend(Call call) throws ApiException {
        User me = call.user();
        User to = mRooms.user(call.require("touid"));
        int score = call.intParam("score", 0);
        if (to == null) {
            throw new ApiException(LoginApi.NO_SUCH_USER, "用户不存在");
        }
        if (to == me || score <= 0) {
            throw new ApiException(1403, to == me ? "不能赠送给自己" : "请选择赠送的积分");
        }
        if (me.score < score) {
            throw new ApiException(1404, "积分不足");
        }
        me.score -= score;
        to.score += score;
        mRooms.publish(20, mRooms.notice("3", me, to, "赠送了" + score + "积分给", Rooms.now()));
        return message("赠送积分成功");
    }
}
