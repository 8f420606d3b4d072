/*
 * Drives the room list through the StandIn rule: each test logs in, opens HomeActivity, moves to
 * the room list, then acts on screens while changing or reading the server side through
 * standIn.server and Rooms. Server pushes such as game start, queue updates and your-turn reach
 * the screens asynchronously through MessageEvent, so the tests await them with StandIn.idleUntil
 * instead of asserting at once. Tests that go on into GameActivity keep its controller in mGame so
 * forgetScreens can tear it down, and every test ends by clearing the MessageEvent observers.
 */
package cn.ralvefen.taizhouwawaji.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.ralvefen.imsdk.event.MessageEvent;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.StandIn;
import cn.ralvefen.taizhouwawaji.game.activity.GameActivity;
import cn.ralvefen.taizhouwawaji.home.activity.HomeActivity;
import cn.ralvefen.taizhouwawaji.home.activity.RoomListActivity;
import cn.ralvefen.taizhouwawaji.home.activity.UserInformationActivity;
import cn.ralvefen.taizhouwawaji.home.activity.UserListActivity;
import cn.ralvefen.taizhouwawaji.home.widget.FuckSuccessDialog;
import stubserver.Rooms;
import stubserver.User;

import static cn.ralvefen.taizhouwawaji.home.HomeTest.click;
import static cn.ralvefen.taizhouwawaji.home.HomeTest.find;
import static cn.ralvefen.taizhouwawaji.home.HomeTest.row;
import static cn.ralvefen.taizhouwawaji.home.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoomListTest {

    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Set only by the tests that build a game screen; it stays null otherwise, which forgetScreens
     * checks before pausing, stopping and destroying it.
     */
    private ActivityController<GameActivity> mGame;

    @After
    public void forgetScreens() {
        if (mGame != null) {
            mGame.pause().stop().destroy();
        }
        // MessageEvent is reached through getInstance, one per process, so observers registered by
        // this test's activities would otherwise still receive the next test's IM messages.
        MessageEvent.getInstance().clearMessageObservers();
    }

    private RoomListActivity open() {
        // Signs in before Home is built so the screen starts with a session.
        standIn.login();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        RoomListActivity list = HomeTest.openRoomList(home.get());
        home.pause().stop(); // the room list covers Home, which stops taking IM messages
        return list;
    }

    private static String status(RecyclerView list, int position) {
        return text(row(list, position), R.id.tv_status);
    }

    @Test
    public void roomsShowStatusNumberAndQueueFollowTheServerAndOnlyOpenRoomsAreEntered() throws Exception {
        RoomListActivity activity = open();
        RecyclerView list = find(activity, R.id.recycler_view);
        View top = activity.findViewById(android.R.id.content);
        assertEquals("皮卡丘", text(top, R.id.tv_name));
        assertEquals("共4台", text(top, R.id.tv_machine_amount));
        // Four machines: rows 0 and 1 start "空闲", row 2 shows "补货中" and row 3 "维护中", and the
        // adapter holds exactly those four.
        assertEquals("空闲", status(list, 0));
        // Row 0 is room 101, numbered A01, with a queue of 0; the pushes below raise it to 1 and
        // then 2.
        assertEquals(activity.getString(R.string.bianhao_x_paidui_x, "A01", 0), text(row(list, 0), R.id.tv_no_queue));
        assertEquals("空闲", status(list, 1));
        assertEquals("补货中", status(list, 2));
        assertEquals("维护中", status(list, 3));
        assertEquals(4, list.getAdapter().getItemCount());

        // another player starts in A01 (IM 15) and a third books a place (IM 18)
        standIn.as("10002", "/api/room/api", "api_name", "room_game_start", "room_id", "101");
        // The other player's game start reaches the list only as a push, so the test waits for the
        // row's status to change.
        StandIn.idleUntil(() -> "游戏中".equals(status(list, 0)));
        standIn.as("10004", "/api/room/api", "api_name", "roomwait_edit", "room_id", "101");
        StandIn.idleUntil(() -> activity.getString(R.string.bianhao_x_paidui_x, "A01", 1).equals(text(row(list, 0), R.id.tv_no_queue)));
        // a queue message may list several rooms, in any order
        standIn.server.sendToGroup("0", "{\"type\":18,\"room_ids\":\"104,101\",\"room_nums\":\"0,2\"}");
        // Ids and counts pair by position: 104 gets 0 and 101 gets 2, so A01 must show 2 even
        // though 101 comes second in the list.
        StandIn.idleUntil(() -> activity.getString(R.string.bianhao_x_paidui_x, "A01", 2).equals(text(row(list, 0), R.id.tv_no_queue)));

        // Rows 2 and 3 each answer a tap with their own toast text; only row 0 is entered.
        click(row(list, 2));
        assertEquals("补货中，玩其他机器吧", ShadowToast.getTextOfLatestToast());
        click(row(list, 3));
        assertEquals("机器维护中", ShadowToast.getTextOfLatestToast());
        click(row(list, 0));
        StandIn.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent game = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("101", game.getStringExtra("room_id"));
        // Entering also records user 10001, the signed-in player, in room 101's audience on the
        // server.
        assertTrue(Rooms.of(standIn.server).rooms.get("101").audience.containsKey("10001"));
    }

    @Test
    public void yourTurnOnTheRoomListCancelGivesTheMachineBackAndStartEntersTheRoomAndPlays() throws Exception {
        RoomListActivity activity = open();
        Rooms.Room room = Rooms.of(standIn.server).rooms.get("202");
        // HomeTest.yourTurn makes the server offer room 202 to the player, which shows the
        // countdown dialog over the room list; cancelling must clear the room's turn before the
        // second offer is accepted.
        HomeTest.yourTurn(standIn);
        click(HomeTest.countDown().findViewById(R.id.btn_cancel));
        StandIn.idleUntil(() -> room.turn == null);
        HomeTest.yourTurn(standIn);
        click(HomeTest.countDown().findViewById(R.id.btn_start));
        StandIn.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The started intent is fed to a real GameActivity so the game screen carries the entry on
        // from here.
        mGame = Robolectric.buildActivity(GameActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        // Advances the main looper clock by one second so work that GameActivity posted with a
        // delay runs before the prompt is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the screen-capture prompt, refused
        ShadowActivity.IntentForResult prompt = shadowOf(mGame.get()).getNextStartedActivityForResult();
        // Refusing the capture still lets play begin: the wait passes once room 202 records 10001
        // as the player.
        shadowOf(mGame.get()).receiveResult(prompt.intent, Activity.RESULT_CANCELED, null);
        StandIn.idleUntil(() -> room.play != null && "10001".equals(room.play.uid));
    }

    /** Taps room A01 on the room list and opens the game screen it starts. */
    private GameActivity enterA01() {
        RoomListActivity list = open();
        click(row(find(list, R.id.recycler_view), 0));
        StandIn.idleUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        mGame = Robolectric.buildActivity(GameActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        return mGame.get();
    }

    @Test
    public void audienceListPagesAndARowOpensThatProfile() throws Exception {
        Rooms.Room room = Rooms.of(standIn.server).rooms.get("101");
        // Nine extra users join room 101's audience before entering, so the audience list has more
        // than one page.
        for (int i = 0; i < 9; i++) {
            room.audience.put(standIn.server.users().add(new User()).id, Rooms.now());
        }
        GameActivity game = enterA01();
        click(game.findViewById(R.id.iv_more));
        UserListActivity users = Robolectric.buildActivity(UserListActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        RecyclerView list = find(users, R.id.rv);
        assertEquals("小美", text(row(list, 0), R.id.item_title));
        assertEquals(users.getString(R.string.gongzhuazhong_x_ci, 9), text(row(list, 0), R.id.item_times));
        // The first page shows 10 rows; one load more adds 2 to make 12; the next load finds
        // nothing, toasts "没有更多数据了" and leaves 12.
        assertEquals(10, list.getAdapter().getItemCount());
        TwinklingRefreshLayout paging = find(users, R.id.twinkLy);
        StandIn.loadMoreFailing(paging);
        paging.startLoadMore();
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() == 12);
        paging.startLoadMore();
        StandIn.idleUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, list.getAdapter().getItemCount());

        click(row(list, 1));
        // Row 1 belongs to user 10004, so the profile screen is started with that user_id.
        assertEquals("10004", shadowOf(users).getNextStartedActivity().getStringExtra("user_id"));
    }

    @Test
    public void profileShowsTheUserAndPagesDollsAndGivingPointsMovesThem() throws Exception {
        GameActivity game = enterA01();
        // Waits for the first avatar to be shown before tapping it; it holds user 10002, whose
        // profile opens.
        StandIn.idleUntil(() -> game.findViewById(R.id.iv_avatar1).getVisibility() == View.VISIBLE);
        click(game.findViewById(R.id.iv_avatar1));
        UserInformationActivity profile = Robolectric.buildActivity(UserInformationActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        StandIn.idleUntil(() -> "小美".equals(text(profile.findViewById(android.R.id.content), R.id.name)));
        View page = profile.findViewById(android.R.id.content);
        assertEquals("ID：10002", text(page, R.id.ID));
        assertEquals("9", text(page, R.id.catch_number));
        assertEquals(R.mipmap.ic_lady, shadowOf(((ImageView) find(profile, R.id.img_sex)).getDrawable()).getCreatedFromResId());
        RecyclerView dolls = find(profile, R.id.rv);
        // Dolls load 6 at first, 3 more make 9, and the next load only shows the end-of-data
        // toast.
        StandIn.idleUntil(() -> dolls.getAdapter().getItemCount() == 6);
        assertEquals("招财猫", text(row(dolls, 0), R.id.item_name));
        TwinklingRefreshLayout paging = find(profile, R.id.twinkLy);
        paging.startLoadMore();
        StandIn.idleUntil(() -> dolls.getAdapter().getItemCount() == 9);
        paging.startLoadMore();
        StandIn.idleUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));

        click(profile.findViewById(R.id.tv_send));
        Dialog give = ShadowDialog.getLatestDialog();
        // Committing before a row is chosen only toasts qingxuanzezengsongjifen.
        click(give.findViewById(R.id.btn_commit));
        assertEquals(profile.getString(R.string.qingxuanzezengsongjifen), ShadowToast.getTextOfLatestToast());
        click(row((RecyclerView) give.findViewById(R.id.recycler_view), 0));
        User me = standIn.server.users().byId("10001");
        // The sender's balance is set on the server record between taps, so each commit is judged
        // against it: with 5 the gift is refused and 10002 keeps 300.
        me.score = 5;
        click(give.findViewById(R.id.btn_commit));
        StandIn.idleUntil(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(300, standIn.server.users().byId("10002").score);
        me.score = 1200;
        click(give.findViewById(R.id.btn_commit));
        // With 1200 the gift goes through, the give dialog closes and FuckSuccessDialog shows the
        // result.
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof FuckSuccessDialog);
        assertEquals("赠送积分成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_result)).getText().toString());
        assertFalse(give.isShowing());
        // Row 0 moves 10 points: 1200 - 10 = 1190 for the sender and 300 + 10 = 310 for 10002.
        assertEquals(1190, me.score);
        assertEquals(310, standIn.server.users().byId("10002").score);
    }
}
