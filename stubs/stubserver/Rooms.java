// Stand-in server for the app's backend: the doll categories, the claw-machine rooms with their
// queues and games, the finished games (recent catches, caught dolls, leaderboards), notices and
// favourites, shared by HomeApi and GameApi (Rooms.of(server)). Seeded from seed/home.json:
//   categories [{id, giftname, label, spendcoin (coins a go), needcoin (the doll's value)}],
//   rooms [{id, type (category id), no, status (0 idle, 1 restocking, 2/4 maintenance), doll [x, y],
//           player (optional: a seed user whose game runs from the start)}],
//   audience {room id: [user ids]}, catches [{room, uid, caught, ago (seconds), video}],
//   notices [{type "1" catch / "3" points, user, user2, content, ago}], plus banners, gifts,
//   service_texts, quick, keywords and service_switch read by the areas.
// Changes come from the handlers (one at a time), the claw machines' TCP threads and the timers,
// all under this object's lock.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class Rooms {

    public static final int IDLE = 0;
    public static final int RESTOCKING = 1;
    public static final int GAMING = 3;

    public static class Category {
        public String id;
        public String giftname;
        public String label;
        public int spendcoin;
        public int needcoin;
    }

    public static class Room {
        public String id;
        public String roomNo;
        public Category category;
        /** 0 idle, 1 restocking, 2/4 maintenance, 3 gaming (a game runs or a player holds the machine). */
        public int status;
        public int dollX;
        public int dollY;
        /** The game running now, or null. */
        public Play play;
        /** The user the machine waits for (after "your turn", or the last player for "play again"). */
        public String turn;
        public int turnToken;
        /** Booked users, first to play first; the turn holder is not in it. */
        public final List<String> queue = new ArrayList<>();
        /** user id -> when the user entered the room (seconds). */
        public final Map<String, Long> audience = new LinkedHashMap<>();
        public long lastCtime;
        public ClawMachine machine;

        /** People waiting for the machine, as the room list shows them. */
        public int waiting() {
            return queue.size();
        }
    }

    /** A game in progress: the shared game record and the claw's cell (starts at 0,0). */
    public static class Play {
        public JsonObject game;
        public String uid;
        public String ctime;
        public int x;
        public int y;
    }

    public final StubServer server;
    public final JsonObject seed;
    public final Map<String, Category> categories = new LinkedHashMap<>();
    public final Map<String, Room> rooms = new LinkedHashMap<>();
    /** Finished games, oldest first: the shared game records (see StubServer.onGameEnd). */
    public final List<JsonObject> games = new ArrayList<>();
    /** Marquee notices (NewNotice), oldest first. */
    public final List<JsonObject> notices = new ArrayList<>();
    /** Customer-service requests received (room_game_service): "room user: text". */
    public final List<String> serviceRequests = new ArrayList<>();
    /** user id -> favourite category ids (type 1) and room ids (type 2). */
    public final Map<String, Set<String>> favouriteTypes = new HashMap<>();
    public final Map<String, Set<String>> favouriteRooms = new HashMap<>();
    private long mNextId = 1;

    private static final Map<StubServer, Rooms> ALL = new WeakHashMap<>();

    /** The rooms of a server, loaded from the seed on first use. */
    public static synchronized Rooms of(StubServer server) {
        Rooms rooms = ALL.get(server);
        if (rooms == null) {
            rooms = new Rooms(server);
            ALL.put(server, rooms);
        }
        return rooms;
    }

    private Rooms(StubServer server) {
        this.server = server;
        seed = Seed.load("home");
        long now = now();
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            JsonObject j = e.getAsJsonObject();
            Category c = new Category();
            c.id = j.get("id").getAsString();
            c.giftname = j.get("giftname").getAsString();
            c.label = j.get("label").getAsString();
            c.spendcoin = j.get("spendcoin").getAsInt();
            c.needcoin = j.get("needcoin").getAsInt();
            categories.put(c.id, c);
        }
        for (JsonElement e : seed.getAsJsonArray("rooms")) {
            JsonObject j = e.getAsJsonObject();
            Room r = new Room();
            r.id = j.get("id").getAsString();
            r.roomNo = j.get("no").getAsString();
            r.category = categories.get(j.get("type").getAsString());
            r.status = j.get("status").getAsInt();
            r.dollX = j.getAsJsonArray("doll").get(0).getAsInt();
            r.dollY = j.getAsJsonArray("doll").get(1).getAsInt();
            rooms.put(r.id, r);
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("audience").entrySet()) {
            for (JsonElement uid : e.getValue().getAsJsonArray()) {
                rooms.get(e.getKey()).audience.put(uid.getAsString(), now);
            }
        }
        for (JsonElement e : seed.getAsJsonArray("catches")) {
            JsonObject j = e.getAsJsonObject();
            JsonObject game = newGame(rooms.get(j.get("room").getAsString()), j.get("uid").getAsString(),
                    now - j.get("ago").getAsLong());
            game.addProperty("caught", j.get("caught").getAsBoolean());
            game.addProperty("video", j.get("video").getAsString());
            games.add(game);
        }
        games.sort((a, b) -> Long.compare(a.get("ctime").getAsLong(), b.get("ctime").getAsLong()));
        for (JsonElement e : seed.getAsJsonArray("notices")) {
            JsonObject j = e.getAsJsonObject();
            User user2 = j.has("user2") ? user(j.get("user2").getAsString()) : null;
            notices.add(notice(j.get("type").getAsString(), user(j.get("user").getAsString()), user2,
                    j.get("content").getAsString(), now - j.get("ago").getAsLong()));
        }
        notices.sort((a, b) -> Long.compare(a.get("ctime").getAsLong(), b.get("ctime").getAsLong()));
    }

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    public User user(String id) {
        return server.users().byId(id);
    }

    public synchronized String nextId() {
        return String.valueOf(mNextId++);
    }

    /** A game record of the user in the room (not yet caught, no video). */
    public JsonObject newGame(Room room, String uid, long ctime) {
        JsonObject game = new JsonObject();
        game.addProperty("id", nextId());
        game.addProperty("uid", uid);
        game.addProperty("room_id", room.id);
        game.addProperty("wawa_type_id", room.category.id);
        game.addProperty("giftname", room.category.giftname);
        game.addProperty("gifticon", dollImage(room.category));
        game.addProperty("needcoin", room.category.needcoin);
        game.addProperty("caught", false);
        game.addProperty("ctime", ctime);
        game.addProperty("video", "");
        return game;
    }

    public String dollImage(Category category) {
        return server.imageUrl("doll_" + category.id);
    }

    /** A marquee notice: type "1" (user + content) or "3" (user, content, user2). */
    public JsonObject notice(String type, User user, User user2, String content, long ctime) {
        JsonObject n = new JsonObject();
        n.addProperty("notice_id", nextId());
        n.addProperty("title", "");
        n.addProperty("content", content);
        n.addProperty("desc", "");
        n.addProperty("type", type);
        n.addProperty("user_id", user.id);
        n.addProperty("user", user.nickname);
        n.addProperty("avatar_thumb", user.avatar);
        n.addProperty("to_user_id", user2 == null ? "" : user2.id);
        n.addProperty("user2", user2 == null ? "" : user2.nickname);
        n.addProperty("avatar_thumb2", user2 == null ? "" : user2.avatar);
        n.addProperty("ctime", ctime);
        n.addProperty("status", "1");
        n.addProperty("status_name", "");
        return n;
    }

    /** Adds a notice and sends it to everyone signed in (IM 12 for a catch, 20 for points). */
    public synchronized void publish(int imType, JsonObject notice) {
        notices.add(notice);
        JsonObject msg = im(imType);
        msg.add("new_notice", notice);
        server.sendToGroup("0", msg.toString());
    }

    /** Finished games of a user (caught only if asked), newest first. */
    public synchronized List<JsonObject> gamesOf(String uid, String roomId, boolean caughtOnly) {
        List<JsonObject> list = new ArrayList<>();
        for (int i = games.size() - 1; i >= 0; i--) {
            JsonObject g = games.get(i);
            if ((uid == null || uid.equals(g.get("uid").getAsString()))
                    && (roomId == null || roomId.equals(g.get("room_id").getAsString()))
                    && (!caughtOnly || g.get("caught").getAsBoolean())) {
                list.add(g);
            }
        }
        return list;
    }

    public Set<String> favourites(String uid, boolean rooms) {
        Map<String, Set<String>> map = rooms ? favouriteRooms : favouriteTypes;
        Set<String> set = map.get(uid);
        if (set == null) {
            set = new LinkedHashSet<>();
            map.put(uid, set);
        }
        return set;
    }

    /** The room's status, sent to everyone (IM 15) when it changes. */
    public synchronized void setStatus(Room room, int status) {
        if (room.status != status) {
            room.status = status;
            JsonObject msg = im(15);
            msg.addProperty("room_ids", room.id);
            msg.addProperty("status", String.valueOf(status));
            server.sendToGroup("0", msg.toString());
        }
    }

    /** The room's queue length, sent to everyone (IM 18). */
    public synchronized void queueChanged(Room room) {
        JsonObject msg = im(18);
        msg.addProperty("room_ids", room.id);
        msg.addProperty("room_nums", String.valueOf(room.waiting()));
        server.sendToGroup("0", msg.toString());
    }

    public static JsonObject im(int type) {
        JsonObject msg = new JsonObject();
        msg.addProperty("type", type);
        return msg;
    }

    /** A user as the beans show one (fromuser, now_user ...). */
    public static JsonObject brief(User u) {
        JsonObject j = new JsonObject();
        j.addProperty("id", u.id);
        j.addProperty("user_nicename", u.nickname);
        j.addProperty("avatar", u.avatar);
        j.addProperty("avatar_thumb", u.avatar);
        return j;
    }

    /** A page (from 1) of a list. */
    public static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.max(page - 1, 0) * size;
        return from >= list.size() ? new ArrayList<T>() : list.subList(from, Math.min(from + size, list.size()));
    }

    public static JsonArray array(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject j : list) {
            array.add(j);
        }
        return array;
    }
}
