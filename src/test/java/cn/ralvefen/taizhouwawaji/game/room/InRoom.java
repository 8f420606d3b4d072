/*
 * JUnit rule for the room tests, extending StandIn. open() builds GameActivity the way the app
 * does, and enter() also waits until the IM relay lists the logged-in IM user as a member of the
 * room's group. before() installs an RxJava error handler that collects undeliverable errors in
 * mCrashes; after() destroys the opened rooms, resets RxJava and the base rule, and then fails the
 * test with the first crash. Peer is a second IM member that logs in, joins, sends and polls the
 * relay over HTTP form posts.
 */
package cn.ralvefen.taizhouwawaji.game.room;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.StandIn;
import cn.ralvefen.taizhouwawaji.game.GameProto;
import cn.ralvefen.taizhouwawaji.game.activity.GameActivity;
import cn.ralvefen.taizhouwawaji.game.fragment.GameFragment;
import com.tencent.imsdk.TIMManager;
import io.reactivex.plugins.RxJavaPlugins;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.StubServer;
import stubserver.User;

import static org.robolectric.Shadows.shadowOf;

/** The test rule for the room jobs: StandIn, rooms entered as the app enters them (left after the test), a second IM member. */
public class InRoom extends StandIn {

    /**
     * Controllers from open(); after() destroys those that are not already destroyed.
     */
    private final List<ActivityController<GameActivity>> mOpened = new ArrayList<>();
    /** Errors that the app's Rx chains could not deliver: on a device they end the app. */
    private final List<Throwable> mCrashes = new CopyOnWriteArrayList<>();

    /** room_info, then GameActivity with its extras, as GoRoomActivity.goToRoom does. */
    ActivityController<GameActivity> open(String roomId) {
        ActivityController<GameActivity> c = Robolectric.buildActivity(GameActivity.class, GameActivity.newIntent(
                RuntimeEnvironment.getApplication(), GameProto.get().rx_room_info(roomId).blockingFirst().data)).setup();
        mOpened.add(c);
        return c;
    }

    /** Opens the room and waits until its IM group is joined. */
    GameActivity enter(String roomId) {
        GameActivity a = open(roomId).get();
        // The app's IM login identity; the relay lists it among the group's members once the app
        // has joined.
        String me = TIMManager.getInstance().getLoginUser();
        idleUntil(() -> server.relay().members(roomId).contains(me));
        idle();
        return a;
    }

    /** Taps a view and lets the click's work run. */
    static void click(View v) {
        v.performClick();
        idle();
    }

    /** Starts a game as the player does, refusing the screen-capture prompt. */
    static void play(GameActivity a) {
        click(a.findViewById(R.id.btn_start_game));
        // If the click opened no prompt, prompt is null and the next line throws
        // NullPointerException.
        ShadowActivity.IntentForResult prompt = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(prompt.intent, Activity.RESULT_CANCELED, null);
        idleUntil(() -> shown(a, R.id.layout_playing));
    }

    @Override
    protected void before() throws Exception {
        super.before();
        // Installed after the base setup, so it replaces any handler that setup left behind.
        RxJavaPlugins.setErrorHandler(mCrashes::add);
    }

    @Override
    protected void after() {
        // The copy is taken before teardown, so only errors raised while the test ran are
        // reported.
        List<Throwable> crashes = new ArrayList<>(mCrashes);
        for (ActivityController<GameActivity> c : mOpened) {
            // A test may already have closed the room, and destroying it again is skipped.
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        idle();
        // The handler is removed before the base teardown, and the crash is thrown only after it,
        // so the base cleanup always runs.
        RxJavaPlugins.reset();
        super.after();
        if (!crashes.isEmpty()) {
            throw new AssertionError("the app crashed", crashes.get(0));
        }
    }

    static GameFragment game(Activity a) {
        // The fragment is looked up by the tag "GameFragment"; the result is null if no fragment
        // has that tag.
        return (GameFragment) ((GameActivity) a).getSupportFragmentManager().findFragmentByTag("GameFragment");
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The texts of the view textId in each shown row of a list. */
    static List<String> rows(View list, int textId) {
        RecyclerView rv = (RecyclerView) list;
        // Measures 1080 px wide and at most 4000 px high, then lays out, so the adapter binds the
        // rows that fit; rows beyond that height are not listed.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            texts.add(((TextView) rv.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /**
     * Follows a chain of field names; for example, field(a, "mGamePresenter", "mSoundPoolPlayer")
     * reads the presenter, then its player. An empty path returns o, and the unchecked cast fails
     * only where the caller uses the value.
     */
    static <T> T field(Object o, String... path) {
        Object v = o;
        for (String name : path) {
            v = ReflectionHelpers.getField(v, name);
        }
        @SuppressWarnings("unchecked") T t = (T) v;
        return t;
    }

    /** Another member of a room's IM group, talking to the relay as the IM client does. */
    static final class Peer {
        private static final OkHttpClient HTTP = new OkHttpClient();
        private final String mBase;
        private final String mSession;
        /**
         * Sequence number of the last polled message, sent as ack so the next poll returns only
         * newer ones; it starts at 0.
         */
        private long mAck;

        Peer(StubServer server, String userId, String group) {
            mBase = server.baseUrl();
            User u = server.users().byId(userId);
            // The signature is the hex SHA-256 of "tls:" + timUid + ":" + timPwd; the session
            // returned is used to join the group and for every later call.
            mSession = post("/im/login", "identifier", u.timUid, "sig", sha256("tls:" + u.timUid + ":" + u.timPwd))
                    .get("session").getAsString();
            post("/im/join", "session", mSession, "group", group);
        }

        void send(String group, String text) {
            // One Text element carries the whole text; received() parses such texts as JSON, so
            // group texts are expected to be JSON objects.
            JsonArray elems = new JsonArray();
            JsonObject elem = new JsonObject();
            elem.addProperty("type", "Text");
            elem.addProperty("text", text);
            elems.add(elem);
            post("/im/send", "session", mSession, "group", group, "elems", elems.toString());
        }

        /** The texts received since the last call. */
        List<JsonObject> received() {
            List<JsonObject> texts = new ArrayList<>();
            // wait=0 makes the poll return at once. Each message moves mAck to its seq, and only
            // its first element's text is parsed; a text that is not a JSON object throws.
            for (JsonElement m : post("/im/poll", "session", mSession, "ack", String.valueOf(mAck), "wait", "0")
                    .getAsJsonArray("messages")) {
                mAck = m.getAsJsonObject().get("seq").getAsLong();
                texts.add(new JsonParser().parse(m.getAsJsonObject().getAsJsonArray("elems").get(0)
                        .getAsJsonObject().get("text").getAsString()).getAsJsonObject());
            }
            return texts;
        }

        /** Waits until a received text has the type, and returns it. */
        JsonObject await(int type) {
            // A one-element array lets the lambda hand back its result. Within one poll the last
            // match wins, and the other messages polled are consumed, so a later call won't see
            // them.
            JsonObject[] found = new JsonObject[1];
            StandIn.idleUntil(() -> {
                for (JsonObject t : received()) {
                    if (t.get("type").getAsInt() == type) {
                        found[0] = t;
                    }
                }
                return found[0] != null;
            });
            return found[0];
        }

        private JsonObject post(String path, String... kv) {
            FormBody.Builder form = new FormBody.Builder();
            // Arguments alternate name and value; an odd count throws
            // ArrayIndexOutOfBoundsException.
            for (int i = 0; i < kv.length; i += 2) {
                form.add(kv[i], kv[i + 1]);
            }
            try (okhttp3.Response r = HTTP.newCall(new Request.Builder().url(mBase + path).post(form.build()).build()).execute()) {
                JsonObject answer = new JsonParser().parse(r.body().string()).getAsJsonObject();
                // Any answer whose code is not 1 fails the test with the path and the body; I/O
                // errors fail it too.
                if (answer.get("code").getAsInt() != 1) {
                    throw new AssertionError(path + ": " + answer);
                }
                return answer;
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        }

        private static String sha256(String s) {
            try {
                // BigInteger(1, …) reads the digest as a positive number, and %064x pads it with
                // leading zeros to 64 hex digits.
                return String.format("%064x", new BigInteger(1,
                        MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))));
            } catch (java.security.NoSuchAlgorithmException e) {
                throw new AssertionError(e);
            }
        }
    }
}
