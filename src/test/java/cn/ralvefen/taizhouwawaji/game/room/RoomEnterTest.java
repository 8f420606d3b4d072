/*
 * Drives the game room screen through a local test server and checks what entering, leaving,
 * switching cameras, phone calls and the ping do to its views, players and server state. Each test
 * logs in through the InRoom rule and then opens a room. The server records the rest: room and
 * play state, relay group members, and the messages a second user, joined through InRoom.Peer,
 * receives. StandIn.idleUntil runs the app's background work until a condition holds, so
 * assertions on asynchronous results come after it. Player state is read from private fields with
 * InRoom.field, which follows a chain of field names.
 */
package cn.ralvefen.taizhouwawaji.game.room;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.util.DataSource;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.StandIn;
import cn.ralvefen.taizhouwawaji.game.GameProto;
import cn.ralvefen.taizhouwawaji.game.activity.GameActivity;
import cn.ralvefen.taizhouwawaji.game.fragment.GameFragment;
import stubserver.Rooms;

import static cn.ralvefen.taizhouwawaji.game.room.InRoom.field;
import static cn.ralvefen.taizhouwawaji.game.room.InRoom.shown;
import static cn.ralvefen.taizhouwawaji.game.room.InRoom.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoomEnterTest {

    /**
     * A new rule instance per test, so each test starts from its own login and server state.
     */
    @Rule
    public InRoom room = new InRoom();

    @Test
    public void enterShowsPriceBalancePlayerAndStreamsAndTellsTheGroup() {
        room.login();
        // The peer joins room 201's group before this user enters, so it is already listening when
        // the enter notice goes out.
        InRoom.Peer peer = new InRoom.Peer(room.server, "10002", "201");
        GameActivity a = room.enter("201");
        // Waits for a message of type 3, the same type as the enter notice sent by hand in
        // RoomSocialTest, and checks that it names this user, 10001.
        assertEquals("10001", peer.await(3).get("user_id").getAsString());

        // The balance is loaded asynchronously, so the test waits for it; the later fields are
        // checked once it has arrived.
        StandIn.idleUntil(() -> text(a, R.id.tv_balance).equals(a.getString(R.string.x_coin, 500)));
        assertEquals(a.getString(R.string.x_coin_per, 10), text(a, R.id.tv_price));
        assertEquals(a.getString(R.string.yuyue_zhuawawa), text(a, R.id.tv_start_game));
        assertTrue(shown(a, R.id.layout_player_info));
        // The player panel shows whoever the server says is playing room 201, so the expected
        // nickname comes from the server's user 10004 and is not a literal.
        assertEquals(room.server.users().byId("10004").nickname, text(a, R.id.tv_nickname));

        GameFragment game = InRoom.game(a);
        // Room 201 has three streams: two camera feeds (_1, _2) and one audio feed.
        assertEquals("rtmp://127.0.0.1/live/room201_1", field(game, "mPlayItem1", "mLivePlayer", "mPlayUrl"));
        assertEquals("rtmp://127.0.0.1/live/room201_2", field(game, "mPlayItem2", "mLivePlayer", "mPlayUrl"));
        assertEquals("rtmp://127.0.0.1/live/room201_audio", field(game, "mPlayerItem", "mLivePlayer", "mPlayUrl"));
        // Only the first camera plays on entry, muted; sound comes from the audio player, which
        // stays unmuted.
        assertTrue(field(game, "mPlayItem1", "mLivePlayer", "mPlaying"));
        assertTrue(field(game, "mPlayItem1", "mLivePlayer", "mMute"));
        assertFalse(field(game, "mPlayerItem", "mLivePlayer", "mMute"));
    }

    @Test
    public void aFailedGroupJoinSaysSoAndLeaves() throws Exception {
        room.login();
        // The room info is fetched while the server is still reachable, so the intent carries real
        // data and only the later group join fails.
        Intent intent = GameActivity.newIntent(RuntimeEnvironment.getApplication(),
                GameProto.get().rx_room_info("101").blockingFirst().data);
        // From here on the server and its IM relay can't be reached, so the group join fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            // Binding port 0 takes a free port, and the try block closes it again, so every
            // request to the address set here is refused.
            System.setProperty("wawaji.server", "http://127.0.0.1:" + closed.getLocalPort());
        }
        GameActivity a = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        // The failure is reported asynchronously, so the test waits until an AlertDialog is the
        // latest dialog before reading its message.
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.enter_room_failed),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The activity only finishes after the click's queued work runs on the main looper.
        StandIn.idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void switchingCameraShowsAndPlaysTheOtherAndMirrorsTheDirections() {
        room.login();
        GameActivity a = room.enter("101");
        GameFragment game = InRoom.game(a);
        InRoom.click(a.findViewById(R.id.btn_switch_camera));
        assertTrue(shown(a, R.id.video_view2));
        assertFalse(shown(a, R.id.video_view1));
        // The hidden camera's player is paused, not stopped, and the shown one resumes.
        assertTrue(field(game, "mPlayItem1", "mLivePlayer", "mPaused"));
        assertFalse(field(game, "mPlayItem2", "mLivePlayer", "mPaused"));

        InRoom.play(a);
        // The server's play record for room 101 holds the claw position; InRoom.play has already
        // started a game.
        Rooms.Play play = Rooms.of(room.server).rooms.get("101").play;
        StandIn.press(a.findViewById(R.id.btn_left));
        StandIn.press(a.findViewById(R.id.btn_down));
        // In RoomSocialTest, right and up each add 1 to x and y. Here left and down reach (1,1)
        // from the same start, so on the second camera each direction is mirrored.
        StandIn.idleUntil(() -> play.x == 1 && play.y == 1);
    }

    @Test
    public void backLeavesTheRoomAndTheGroup() throws Exception {
        room.login();
        InRoom.Peer peer = new InRoom.Peer(room.server, "10002", "201");
        ActivityController<GameActivity> c = room.open("201");
        // Group membership on the relay is tracked by the IM uid, not the app's user id.
        String me = room.server.users().byId("10001").timUid;
        // Back is pressed only after the join has finished, so the leave has a membership to undo.
        StandIn.idleUntil(() -> room.server.relay().members("201").contains(me));
        c.get().onBackPressed();
        assertTrue(c.get().isFinishing());
        // The lifecycle is driven to destroy before the leave notice is awaited, so the notice is
        // expected no earlier than destroy.
        c.pause().stop().destroy();
        // Type 4 is the leave notice, the counterpart of type 3 on entry.
        assertEquals("10001", peer.await(4).get("user_id").getAsString());
        StandIn.idleUntil(() -> !room.server.relay().members("201").contains(me));
        // Leaving also removes this user from the server's audience of room 201, not only from the
        // relay group.
        assertFalse(Rooms.of(room.server).rooms.get("201").audience.containsKey("10001"));
    }

    @Test
    public void theBackButtonWhilePlayingAsksFirstAndLeavingGrabs() {
        room.login();
        GameActivity a = room.enter("101");
        InRoom.play(a);
        InRoom.click(a.findViewById(R.id.btn_back));
        // During a game, back does not finish the activity; it asks first.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.leave_but_gaming), ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // The negative button keeps the user in the room and the game.
        InRoom.click(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(a.isFinishing());

        InRoom.click(a.findViewById(R.id.btn_back));
        InRoom.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(a.isFinishing());
        // Confirming finishes the activity, and the server's play record for room 101 is cleared
        // asynchronously.
        StandIn.idleUntil(() -> Rooms.of(room.server).rooms.get("101").play == null);
    }

    @Test
    public void ringingMutesAndPausesAndIdleRestores() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The create listener collects the shadow of every MediaPlayer the room creates, so the
        // background music player can be inspected.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // ShadowMediaPlayer only prepares data sources that have media info registered; this gives
        // the music stream a 60-second duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("rtmp://127.0.0.1/live/bgm_2"), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        room.login();
        GameActivity a = room.enter("201");
        // Exactly one player is expected, the background music, and it must already be playing
        // before the call state changes.
        StandIn.idleUntil(() -> players.size() == 1 && players.get(0).isReallyPlaying());
        GameFragment game = InRoom.game(a);
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) a.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE));

        // Setting the call state notifies the app's phone listener synchronously, so the checks
        // below need no idling.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(field(game, "mPlayerItem", "mLivePlayer", "mMute"));
        // A ringing call mutes the audio stream, pauses the pusher and stops the music; idle
        // undoes all three.
        assertTrue(field(game, "mPusherItem", "mPaused"));
        assertFalse(players.get(0).isReallyPlaying());

        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(field(game, "mPlayerItem", "mLivePlayer", "mMute"));
        assertFalse(field(game, "mPusherItem", "mPaused"));
        assertTrue(players.get(0).isReallyPlaying());
    }

    @Test
    public void theSignalIconFollowsThePing() {
        room.login();
        GameActivity a = room.enter("101");
        GameFragment game = InRoom.game(a);
        ImageView icon = (ImageView) a.findViewById(R.id.iv_signal);
        // A ping of 80 gives the middling icon without the bad-signal banner; -1 counts as bad and
        // shows the banner.
        game.setNetSignal(80);
        assertEquals(R.mipmap.ic_signal_soso, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertFalse(shown(a, R.id.layout_bad_signal));
        game.setNetSignal(-1);
        assertEquals(R.mipmap.ic_signal_bad, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertTrue(shown(a, R.id.layout_bad_signal));
        // the next round trip to www.baidu.com (127.0.0.1 here) is short
        StandIn.idleUntil(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.mipmap.ic_signal_good);
        // Once the next measured ping is short, the good icon returns and the banner hides again.
        assertFalse(shown(a, R.id.layout_bad_signal));
    }
}
