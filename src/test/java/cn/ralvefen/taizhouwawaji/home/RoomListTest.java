package cn.ralvefen.taizhouwawaji.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.ralvefen.imsdk.event.MessageEvent;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.StandIn;
import cn.ralvefen.taizhouwawaji.game.activity.GameActivity;
import cn.ralvefen.taizhouwawaji.home.activity.HomeActivity;
import cn.ralvefen.taizhouwawaji.home.activity.RoomListActivity;
import stubserver.Rooms;

import static cn.ralvefen.taizhouwawaji.home.HomeTest.as;
import static cn.ralvefen.taizhouwawaji.home.HomeTest.find;
import static cn.ralvefen.taizhouwawaji.home.HomeTest.row;
import static cn.ralvefen.taizhouwawaji.home.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RoomListTest.DeviceTelephonyManager.class)
public class RoomListTest {

    @Rule
    public StandIn standIn = new StandIn();

    private ActivityController<GameActivity> mGame;

    @After
    public void forgetScreens() {
        if (mGame != null) {
            mGame.pause().stop().destroy();
        }
        MessageEvent.getInstance().clearMessageObservers();
    }

    /** As on a device, the first call-state callback comes through the main looper (after the game screen has its views). */
    @Implements(TelephonyManager.class)
    public static class DeviceTelephonyManager extends ShadowTelephonyManager {
        @Override
        protected void initListener(PhoneStateListener listener, int flags) {
            new Handler(Looper.getMainLooper()).post(() -> super.initListener(listener, flags));
        }
    }

    private RoomListActivity open() {
        HomeTest.signIn(standIn);
        return HomeTest.openRoomList(Robolectric.buildActivity(HomeActivity.class).setup().get());
    }

    private static String status(RecyclerView list, int position) {
        return text(row(list, position), R.id.tv_status);
    }

    @Test
    public void roomsShowStatusNumberAndQueueFollowTheServerAndOnlyOpenRoomsAreEntered() throws Exception {
        RoomListActivity activity = open();
        RecyclerView list = find(activity, R.id.recycler_view);
        assertEquals("皮卡丘", text(activity.findViewById(android.R.id.content), R.id.tv_name));
        assertEquals("空闲", status(list, 0));
        assertEquals(activity.getString(R.string.bianhao_x_paidui_x, "A01", 0), text(row(list, 0), R.id.tv_no_queue));
        assertEquals("空闲", status(list, 1));
        assertEquals("补货中", status(list, 2));
        assertEquals("维护中", status(list, 3));
        assertEquals(4, list.getAdapter().getItemCount());

        // another player starts in A01 (IM 15) and a third books a place (IM 18)
        as(standIn.server, "10002", "/api/room/api", "api_name", "room_game_start", "room_id", "101");
        StandIn.idleUntil(() -> "游戏中".equals(status(list, 0)));
        as(standIn.server, "10004", "/api/room/api", "api_name", "roomwait_edit", "room_id", "101");
        StandIn.idleUntil(() -> activity.getString(R.string.bianhao_x_paidui_x, "A01", 1).equals(text(row(list, 0), R.id.tv_no_queue)));

        row(list, 2).performClick();
        assertEquals("补货中，玩其他机器吧", ShadowToast.getTextOfLatestToast());
        row(list, 3).performClick();
        assertEquals("机器维护中", ShadowToast.getTextOfLatestToast());
        row(list, 0).performClick();
        StandIn.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent game = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("101", game.getStringExtra("room_id"));
        assertTrue(Rooms.of(standIn.server).rooms.get("101").audience.containsKey("10001"));
    }

    @Test
    public void yourTurnOnTheRoomListStartEntersTheRoomAndPlays() throws Exception {
        RoomListActivity activity = open();
        HomeTest.yourTurn(standIn.server);
        HomeTest.countDown().findViewById(R.id.btn_start).performClick();
        StandIn.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        mGame = Robolectric.buildActivity(GameActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the screen-capture prompt, refused
        ShadowActivity.IntentForResult prompt = shadowOf(mGame.get()).getNextStartedActivityForResult();
        shadowOf(mGame.get()).receiveResult(prompt.intent, Activity.RESULT_CANCELED, null);
        Rooms.Room room = Rooms.of(standIn.server).rooms.get("202");
        StandIn.idleUntil(() -> room.play != null && "10001".equals(room.play.uid));
    }
}
