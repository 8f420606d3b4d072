/*
 * Drives GameActivity under Robolectric against the rooms of the StandIn server. Tests log in,
 * enter a room the way enter() does, and work the start button, the screen-capture prompt, the
 * direction buttons and the result dialogs. They then check both the screen and the server-side
 * Rooms state: play, queue, machine, games and coins. Other players are simulated by as(), which
 * posts to the room API under another user id. Each opened controller is kept in mOpened and torn
 * down in leave(), and because the app works on other threads, steps are followed by StandIn.idle
 * or idleUntil polling a condition.
 */
package cn.ralvefen.taizhouwawaji.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.SoundPool;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.StandIn;
import cn.ralvefen.taizhouwawaji.game.activity.GameActivity;
import cn.ralvefen.taizhouwawaji.game.dialog.CountDownDialog;
import cn.ralvefen.taizhouwawaji.home.widget.CatchFailureDialog;
import cn.ralvefen.taizhouwawaji.home.widget.CatchSuccessDialog;
import cn.ralvefen.taizhouwawaji.record.TestRecordActivity;
import cn.ralvefen.taizhouwawaji.utils.FileUtil;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.ui.widget.DanmakuView;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.Rooms;
import stubserver.User;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The play jobs in a room (issue 8): start, queue, steer and grab, result, recording, sounds. */
@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {

    /**
     * Gives the tests the server (standIn.server), logins and requests made as other users.
     */
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Controllers opened by enter(), closed in leave() in the order they were opened.
     */
    private final List<ActivityController<?>> mOpened = new ArrayList<>();

    /** Leaves the rooms (their presenters would otherwise keep taking the IM messages of later tests). */
    @After
    public void leave() {
        // pause, stop and destroy run in lifecycle order; the idle afterwards lets work posted
        // during teardown run before the next test.
        for (ActivityController<?> controller : mOpened) {
            controller.pause().stop().destroy();
        }
        StandIn.idle();
    }

    /** Enters a room as GoRoomActivity does: room_info, then the game screen. */
    GameActivity enter(String roomId) {
        // room_info is fetched synchronously with blockingFirst and its data becomes the intent's
        // extras; setup() then takes the activity through create, start and resume.
        Intent intent = GameActivity.newIntent(RuntimeEnvironment.getApplication(),
                GameProto.get().rx_room_info(roomId).blockingFirst().data);
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        mOpened.add(controller);
        StandIn.idle();
        return controller.get();
    }

    /**
     * Reads the current text of a TextView by id; a view of another type fails with
     * ClassCastException.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Idles after the click so the asynchronous work it starts can run before the caller checks
     * anything.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        StandIn.idle();
    }

    /** Answers the screen-capture prompt that the last start opened, as the user would. */
    static void answerPrompt(GameActivity activity, int resultCode, Intent data) {
        // The prompt is recorded as a start for result; getNextStartedActivityForResult consumes
        // it, so each prompt can be answered once, and the assertion fails if the click opened
        // none.
        ShadowActivity.IntentForResult prompt = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("screen-capture prompt", prompt);
        shadowOf(activity).receiveResult(prompt.intent, resultCode, data);
        StandIn.idle();
    }

    /** Start with the prompt refused: the control panel shows. */
    static void start(GameActivity activity, int startButton) {
        // RESULT_CANCELED with no data means nothing is recorded, but the game still starts; the
        // wait ends once layout_playing is visible.
        click(activity, startButton);
        answerPrompt(activity, Activity.RESULT_CANCELED, null);
        StandIn.idleUntil(() -> activity.findViewById(R.id.layout_playing).getVisibility() == View.VISIBLE);
    }

    static <T extends Dialog> T shownDialog(Class<T> type) {
        // Only the newest dialog counts: the wait ends when it is of the given class and showing,
        // and that dialog is returned.
        StandIn.idleUntil(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /**
     * Server-side room state, so tests can assert on it and change it, for example by closing a
     * room's machine.
     */
    private Rooms.Room room(String id) {
        return Rooms.of(standIn.server).rooms.get(id);
    }

    private User user(String id) {
        return standIn.server.users().byId(id);
    }

    /** Another player's request to the room API, from another device. */
    private String as(String uid, String api, String roomId, String... more) throws Exception {
        // The form is flat name/value pairs, with api_name and room_id first. For example,
        // as("10002", "room_game_cmd", "101", "cmd", "grab") posts api_name=room_game_cmd,
        // room_id=101 and cmd=grab for user 10002.
        List<String> form = new ArrayList<>(Arrays.asList("api_name", api, "room_id", roomId));
        form.addAll(Arrays.asList(more));
        return standIn.as(uid, "/api/room/api", form.toArray(new String[0])).toString();
    }

    /** Waits for the danmaku (DanmakuMgr adds them on its own thread) to be the last one shown. */
    static void danmaku(Activity activity, String text) {
        // Only the text of the last item is compared, so an earlier danmaku with the same text
        // does not end the wait.
        DanmakuView view = (DanmakuView) activity.findViewById(R.id.danmaku_view);
        StandIn.idleUntil(() -> {
            List<BaseDanmaku> danmakus = view.getDanmakus().getItems();
            return !danmakus.isEmpty() && text.equals(danmakus.get(danmakus.size() - 1).text.toString());
        });
    }

    /**
     * The last entry of the server's games list; get() throws when no game has been played.
     */
    private JsonObject lastGame() {
        List<JsonObject> games = Rooms.of(standIn.server).games;
        return games.get(games.size() - 1);
    }

    private void steer(GameActivity activity, int... buttons) {
        // Always waits on room 101's machine, so steer() suits only tests in room 101; presses go
        // out after the connection is up.
        StandIn.idleUntil(() -> room("101").machine.connected());
        for (int button : buttons) {
            StandIn.press(activity.findViewById(button));
        }
    }

    @Test
    public void startCostsTheRoomsPriceAndTooFewCoinsStartsNoGame() {
        // 15 coins are fewer than the room's price, so the first start must fail on the server's
        // side.
        standIn.login("13800138000", "123456");
        User me = user("10001");
        me.coins = 15;
        GameActivity activity = enter("101");
        assertEquals(activity.getString(R.string.start_fuck_baby), text(activity, R.id.tv_start_game));

        click(activity, R.id.btn_start_game);
        answerPrompt(activity, Activity.RESULT_CANCELED, null);
        // The refused start leaves the waiting layout, no play on the server and the coins
        // unchanged.
        StandIn.idleUntil(() -> "金币不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_waiting).getVisibility());
        assertNull(room("101").play);
        assertEquals(15, me.coins);

        me.coins = 500;
        start(activity, R.id.btn_start_game);
        // text47 is toasted when the prompt is refused; the granted-prompt test checks that it is
        // not.
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.text47)));
        assertEquals("30", text(activity, R.id.tv_count_down));
        // 500 − 480 shows that one game in room 101 costs 20 coins.
        assertEquals(480, me.coins);
        assertEquals("10001", room("101").play.uid);
        StandIn.idleUntil(() -> room("101").machine.connected());
        // The balance label is refreshed only after the machine connects, so both waits are
        // needed.
        StandIn.idleUntil(() -> text(activity, R.id.tv_balance).equals(activity.getString(R.string.x_coin, 480)));
    }

    @Test
    public void bookAndCancelWhileAnotherPlaysThenYourTurnStartsTheGame() throws Exception {
        standIn.login("13800138000", "123456");
        // User 10002 plays first, so the button offers booking and the player panel shows that
        // player's nickname.
        as("10002", "room_game_start", "101");
        GameActivity activity = enter("101");
        assertEquals(activity.getString(R.string.yuyue_zhuawawa), text(activity, R.id.tv_start_game));
        assertEquals("小美", text(activity, R.id.tv_nickname));

        // The first click books, the second cancels and the third books again; the server queue is
        // checked after each click.
        click(activity, R.id.btn_start_game);
        StandIn.idleUntil(() -> text(activity, R.id.tv_start_game).equals(activity.getString(R.string.quxiao_yuyue_zhuawawa)));
        assertEquals("预约成功，前面还有0人", ShadowToast.getTextOfLatestToast());
        assertEquals("[10001]", room("101").queue.toString());
        click(activity, R.id.btn_start_game);
        StandIn.idleUntil(() -> text(activity, R.id.tv_start_game).equals(activity.getString(R.string.yuyue_zhuawawa)));
        assertEquals("已取消预约", ShadowToast.getTextOfLatestToast());
        assertTrue(room("101").queue.isEmpty());
        click(activity, R.id.btn_start_game);
        StandIn.idleUntil(() -> room("101").queue.contains("10001"));

        // the other player grabs and leaves the machine: the server says it is our turn (IM 11)
        as("10002", "room_game_cmd", "101", "cmd", "grab");
        // The other player's grab hides the player panel and shows a failure danmaku with their
        // nickname.
        StandIn.idleUntil(() -> activity.findViewById(R.id.layout_player_info).getVisibility() == View.GONE);
        danmaku(activity, activity.getString(R.string.danmaku_failure, "小美"));
        // When that player leaves, the server hands the turn to the queued user and the app shows
        // CountDownDialog; its start button opens the prompt like the main start button.
        as("10002", "room_game_cancel", "101");
        Dialog countDown = shownDialog(CountDownDialog.class);
        countDown.findViewById(R.id.btn_start).performClick();
        StandIn.idle();
        answerPrompt(activity, Activity.RESULT_CANCELED, null);
        StandIn.idleUntil(() -> room("101").play != null && "10001".equals(room("101").play.uid));
    }

    @Test
    public void steerAndGrabOverTcpCatchesTheDoll() {
        standIn.login("13800138000", "123456");
        GameActivity activity = enter("101");
        start(activity, R.id.btn_start_game);
        // the doll of room 101 lies in cell (2,3); the claw starts in (0,0)
        steer(activity, R.id.btn_right, R.id.btn_right, R.id.btn_up, R.id.btn_up, R.id.btn_up, R.id.btn_go);

        // Two rights and three ups take the claw from (0,0) to (2,3); those five moves plus the
        // grab are the six TCP commands counted below.
        CatchSuccessDialog dialog = shownDialog(CatchSuccessDialog.class);
        assertEquals(activity.getString(R.string.zhuazhong_x_w, "皮卡丘"), ((TextView) dialog.findViewById(R.id.tv_result)).getText().toString());
        StandIn.idleUntil(() -> ((ImageView) dialog.findViewById(R.id.img_show)).getDrawable() instanceof GlideDrawable);
        assertEquals(6, room("101").machine.tcpCommands);
        assertTrue(lastGame().get("caught").getAsBoolean());
        // The game must also head the list gamesOf returns for user 10001 with these arguments.
        assertEquals(lastGame(), Rooms.of(standIn.server).gamesOf("10001", null, true).get(0));
        // After a catch the screen goes back to the waiting layout.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_waiting).getVisibility());
    }

    @Test
    public void withTcpDownCommandsGoOverHttpAndTheCountdownGrabs() {
        // Time-based Rx work on the new-thread scheduler runs on this virtual clock; reset in
        // finally restores the default schedulers for later tests.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setNewThreadSchedulerHandler(scheduler -> clock);
        try {
            standIn.login("13800138000", "123456");
            // With room 102's machine closed, steering and grabbing must go over HTTP.
            room("102").machine.close();
            GameActivity activity = enter("102");
            start(activity, R.id.btn_start_game);
            // the doll of room 102 lies in cell (1,1)
            StandIn.press(activity.findViewById(R.id.btn_right));
            StandIn.press(activity.findViewById(R.id.btn_up));
            // The server's own play position confirms that the HTTP moves reached (1,1), where
            // room 102's doll lies.
            StandIn.idleUntil(() -> room("102").play.x == 1 && room("102").play.y == 1);

            // After 21 virtual seconds the countdown reads 10; ten more seconds end it, and the
            // app grabs by itself.
            clock.advanceTimeBy(21, TimeUnit.SECONDS);
            StandIn.idle();
            assertEquals("10", text(activity, R.id.tv_count_down));
            clock.advanceTimeBy(10, TimeUnit.SECONDS);
            shownDialog(CatchSuccessDialog.class);
            assertNull(room("102").play);
            assertTrue(lastGame().get("caught").getAsBoolean());
            // No TCP command shows that every command went over HTTP.
            assertEquals(0, room("102").machine.tcpCommands);
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void failureShowsTheResultPlayAgainStartsAnewAndClosingLeavesTheMachine() {
        standIn.login("13800138000", "123456");
        User me = user("10001");
        GameActivity activity = enter("101");
        start(activity, R.id.btn_start_game);
        // Coins added on the server while playing; the balance shown after the game must include
        // them.
        me.coins += 100; // recharged meanwhile
        steer(activity, R.id.btn_go);

        CatchFailureDialog failure = shownDialog(CatchFailureDialog.class);
        // 580 − 100 gives 480 left after the first game; replaying costs 20 more, hence 560 below.
        StandIn.idleUntil(() -> text(activity, R.id.tv_balance).equals(activity.getString(R.string.x_coin, 580)));
        danmaku(activity, activity.getString(R.string.danmaku_failure, "抓娃娃达人"));
        String firstGame = lastGame().get("id").getAsString();

        // Play again must start a new game, with a new id, not resume the old one.
        start(failure, R.id.btn_play_again, activity);
        assertNotEquals(firstGame, room("101").play.game.get("id").getAsString());
        assertEquals(560, me.coins);
        steer(activity, R.id.btn_go);
        // Closing the failure dialog leaves the machine: the room goes idle and has no turn.
        shownDialog(CatchFailureDialog.class).findViewById(R.id.btn_close).performClick();
        StandIn.idleUntil(() -> room("101").status == Rooms.IDLE);
        assertNull(room("101").turn);
    }

    /**
     * The start button is in the dialog, but the prompt still opens from the activity, so it is
     * answered there.
     */
    private static void start(Dialog dialog, int button, GameActivity activity) {
        dialog.findViewById(button).performClick();
        StandIn.idle();
        answerPrompt(activity, Activity.RESULT_CANCELED, null);
        StandIn.idleUntil(() -> activity.findViewById(R.id.layout_playing).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aRefusedPromptTellsTheCallerThatNothingIsRecorded() {
        standIn.login("13800138000", "123456");
        GameActivity activity = enter("101");
        List<Boolean> recording = new ArrayList<>();
        // The callback gets granted = false, and no projection is kept on the activity.
        activity.requestRecord((granted, projection) -> recording.add(granted));
        answerPrompt(activity, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList(false), recording);
        assertNull(activity.getMediaProjection());
    }

    /** A granted prompt: a MediaProjection as the system hands one out (its service side does nothing). */
    private static Intent grantedProjection() {
        // Builds an IMediaProjection proxy whose methods return the binder for IBinder, true for
        // boolean, 0 for int and null otherwise. attachInterface lets the platform's
        // MediaProjectionManager find this proxy locally when it reads the binder from the result
        // extra, so no system service is involved.
        Binder binder = new Binder();
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    return type == android.os.IBinder.class ? binder : type == boolean.class ? Boolean.TRUE : type == int.class ? 0 : null;
                });
        binder.attachInterface(projection, "android.media.projection.IMediaProjection");
        Bundle extras = new Bundle();
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", binder);
        return new Intent().putExtras(extras);
    }

    @Test
    public void aGrantedPromptRecordsTheGameAndUploadsTheVideo() throws Exception {
        standIn.login("13800138000", "123456");
        GameActivity activity = enter("101");
        click(activity, R.id.btn_start_game);
        // A granted prompt keeps a projection on the activity, and the text47 toast is not shown.
        answerPrompt(activity, Activity.RESULT_OK, grantedProjection());
        assertNotNull(activity.getMediaProjection());
        assertFalse(ShadowToast.showedToast(activity.getString(R.string.text47)));
        StandIn.idleUntil(() -> activity.findViewById(R.id.layout_playing).getVisibility() == View.VISIBLE);
        steer(activity, R.id.btn_right, R.id.btn_right, R.id.btn_up, R.id.btn_up, R.id.btn_up, R.id.btn_go);
        shownDialog(CatchSuccessDialog.class);

        JsonObject game = lastGame();
        // The server's game gets a video URL only once the upload is done.
        StandIn.idleUntil(() -> !game.get("video").getAsString().isEmpty());
        // The recording is kept in the temp_video cache as <room>_<game id>.mp4; the downloaded
        // video must match it byte for byte.
        File file = new File(FileUtil.getCacheDir("temp_video", false), "101_" + game.get("id").getAsString() + ".mp4");
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(game.get("video").getAsString()).build()).execute()) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), response.body().bytes());
        }
        // The room history must show the same video URL.
        assertEquals(game.get("video").getAsString(), GameProto.get().rxRoomHistory("101").blockingFirst().data.get(0).video);
    }

    @Test
    public void soundsAndMusicFollowTheSettings() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of each MediaPlayer the app creates, so the test can tell whether
        // background music was started.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // settings off (as saved by the settings screen): no music, no sounds
        user("10002").bgmusic = "2";
        user("10002").yx = "2";
        // This login belongs to user 10002, whose settings were just changed on the server.
        standIn.login("13900139000", "abc123");
        GameActivity quiet = enter("102");
        start(quiet, R.id.btn_start_game);
        // No player was created and the ready sound never played.
        assertTrue(players.isEmpty());
        assertFalse(shadowOf(soundPool(quiet)).wasResourcePlayed(R.raw.sound_ready_go));

        standIn.login("13800138000", "123456");
        // Gives the bgm stream a 60-second duration and no preparation delay, so the shadow player
        // can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("rtmp://127.0.0.1/live/bgm_1"), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        GameActivity activity = enter("101");
        // Music plays on entering the room; starting a game pauses it and plays the ready sound.
        StandIn.idleUntil(() -> players.size() == 1 && players.get(0).isReallyPlaying());
        start(activity, R.id.btn_start_game);
        assertTrue(shadowOf(soundPool(activity)).wasResourcePlayed(R.raw.sound_ready_go));
        assertFalse(players.get(0).isReallyPlaying());
        steer(activity, R.id.btn_go);
        shownDialog(CatchFailureDialog.class);
        // A failed grab plays the grab and failure sounds, and the music resumes afterwards.
        assertTrue(shadowOf(soundPool(activity)).wasResourcePlayed(R.raw.sound_grab));
        assertTrue(shadowOf(soundPool(activity)).wasResourcePlayed(R.raw.sound_failure));
        StandIn.idleUntil(() -> players.get(0).isReallyPlaying());
    }

    private static SoundPool soundPool(GameActivity activity) {
        // Follows the private fields mGamePresenter, mSoundPoolPlayer and mSoundPool by
        // reflection, so renaming any of them breaks this helper.
        Object presenter = ReflectionHelpers.getField(activity, "mGamePresenter");
        return ReflectionHelpers.getField(ReflectionHelpers.getField(presenter, "mSoundPoolPlayer"), "mSoundPool");
    }

    @Test
    public void testRecordActivityOpensWithItsLayout() {
        TestRecordActivity activity = Robolectric.buildActivity(TestRecordActivity.class).setup().get();
        // The first child of the content view is the page; its first child must show the
        // game_test_record text.
        ViewGroup page = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(activity.getString(R.string.game_test_record), ((TextView) page.getChildAt(0)).getText().toString());
    }
}
