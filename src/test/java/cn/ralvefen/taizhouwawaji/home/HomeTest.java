/*
 * Tests the home screen against a local test server: the category grid and its paging, the banner,
 * the notice marquee, favourites on categories and rooms, and the your-turn countdown raised while
 * on home. The StandIn rule supplies the server, login and HTTP requests in other users' names.
 * StandIn.idleUntil waits for asynchronous loads. The static helpers (row, find, click, text,
 * openRoomList, yourTurn, countDown) are package-visible so other home tests can reuse them.
 */
package cn.ralvefen.taizhouwawaji.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.youth.banner.Banner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.StandIn;
import cn.ralvefen.taizhouwawaji.home.activity.BannerDetailActivity;
import cn.ralvefen.taizhouwawaji.game.dialog.CountDownDialog;
import cn.ralvefen.taizhouwawaji.home.activity.HomeActivity;
import cn.ralvefen.taizhouwawaji.home.activity.RoomListActivity;
import cn.ralvefen.taizhouwawaji.home.adapter.MarqueeAdapter;
import cn.ralvefen.taizhouwawaji.home.bean.NewNotice;
import cn.ralvefen.taizhouwawaji.home.service.OnlineStateService;
import cn.ralvefen.taizhouwawaji.mine.activity.MineActivity;
import stubserver.Rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * A new rule per test, so server data such as categories and favourites changed here does not
     * reach later tests.
     */
    @Rule
    public StandIn standIn = new StandIn();

    /** Screens of earlier tests stay registered with the IM singleton unless destroyed. */
    /** The view of a list row, laid out. */
    static View row(RecyclerView list, int position) {
        // Waits until the adapter has the row, then lays the list out at a fixed 720x4000 size.
        // Without a layout, findViewHolderForAdapterPosition has no holder to return and this
        // would throw on null.
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(Activity activity, int id) {
        // The cast is unchecked, so a wrong type only fails where the result is used.
        return (T) activity.findViewById(id);
    }

    /** A tap, then the main looper runs (ButterKnife's click debounce resets there). */
    static void click(View view) {
        // performClick runs the listener at once; the idle that follows then runs what it posted.
        view.performClick();
        StandIn.idle();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsCategoriesBannerAndGrowingMarqueeAndOpensMine() throws Exception {
        standIn.login();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView grid = find(home, R.id.recycler_view);
        // Row 0 is a header, so the first category is at position 1; the grid holds the header and
        // four categories.
        View first = row(grid, 1);
        assertEquals(5, grid.getAdapter().getItemCount());
        assertEquals("皮卡丘", text(first, R.id.tv_name));
        assertEquals("20币/次", text(first, R.id.tv_price));
        assertEquals("收藏", text(first, R.id.tv_favorite));

        // the banner turns before a refresh loads its slides again
        ViewPager slides = (ViewPager) ((Banner) find(home, R.id.banner)).getChildAt(0);
        StandIn.idleUntil(() -> slides.getAdapter().getCount() == 3);
        assertEquals(0, slides.getCurrentItem());
        // Advancing the main looper 4 seconds turns the banner from slide 0 to slide 1 with no
        // touch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(1, slides.getCurrentItem());

        TwinklingRefreshLayout refresh = find(home, R.id.refreshLayout);
        refresh.startLoadMore();
        // With every category already loaded, loading more only shows the no-more-data toast and
        // adds nothing.
        StandIn.idleUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, grid.getAdapter().getItemCount());
        // The price is changed on the server, so only a refresh can show 25 instead of 20.
        Rooms.of(standIn.server).categories.get("1").spendcoin = 25;
        refresh.startRefresh();
        StandIn.idleUntil(() -> "25币/次".equals(text(row(grid, 1), R.id.tv_price)));

        MarqueeAdapter<NewNotice> marquee = (MarqueeAdapter<NewNotice>) ((RecyclerView) find(home, R.id.rv_message)).getAdapter();
        StandIn.idleUntil(() -> marquee.getData().size() == 3);
        // A points gift made by another user through the API adds a fourth notice to the marquee,
        // split into the user and the content.
        assertEquals(1, standIn.as("10002", "/api/score/api", "api_name", "score_send", "touid", "10004", "score", "10").get("code").getAsInt());
        StandIn.idleUntil(() -> marquee.getData().size() == 4);
        assertEquals("赠送了10积分给", marquee.getData().get(3).content);
        assertEquals("小美", marquee.getData().get(3).user);

        // Home starts the online state service when it opens.
        assertEquals(OnlineStateService.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());
        click(home.findViewById(R.id.btn_mine));
        assertEquals(MineActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
        // Seven more categories make eleven, so the first page of ten fills the grid to 11 rows
        // with the header and one category is left for page 2.
        for (int i = 0; i < 7; i++) {
            Rooms.Category more = new Rooms.Category();
            more.id = "9" + i;
            more.giftname = "娃娃" + i;
            Rooms.of(standIn.server).categories.put(more.id, more);
        }
        standIn.login();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView grid = find(home, R.id.recycler_view);
        StandIn.idleUntil(() -> grid.getAdapter().getItemCount() == 11); // a header and page 1
        TwinklingRefreshLayout refresh = find(home, R.id.refreshLayout);
        // The next load-more request fails once. A retry must ask for page 2 again; if the page
        // number advanced on failure, the eleventh category would never load.
        StandIn.loadMoreFailing(refresh);
        refresh.startLoadMore();
        StandIn.idleUntil(() -> grid.getAdapter().getItemCount() == 12);
        // The retried page adds the last category, the one with index 6, at position 11.
        assertEquals("娃娃6", text(row(grid, 11), R.id.tv_name));
    }

    @Test
    public void favouritesOfACategoryAndARoomFlipAndStayOnTheServer() throws Exception {
        standIn.login();
        Rooms rooms = Rooms.of(standIn.server);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView grid = find(home, R.id.recycler_view);
        // Each tap flips the favourite on the server; the label and a toast follow the reply.
        click(row(grid, 1).findViewById(R.id.tv_favorite));
        StandIn.idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("取消", text(row(grid, 1), R.id.tv_favorite));
        // The second argument of favourites picks the room list (true) or the category list
        // (false).
        assertTrue(rooms.favourites("10001", false).contains("1"));
        click(row(grid, 1).findViewById(R.id.tv_favorite));
        StandIn.idleUntil(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("收藏", text(row(grid, 1), R.id.tv_favorite));
        assertTrue(rooms.favourites("10001", false).isEmpty());

        RoomListActivity list = openRoomList(home);
        RecyclerView roomsView = find(list, R.id.recycler_view);
        // Rooms have no header row, so the first room is at position 0.
        click(row(roomsView, 0).findViewById(R.id.tv_favorite));
        StandIn.idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("取消", text(row(roomsView, 0), R.id.tv_favorite));
        assertTrue(rooms.favourites("10001", true).contains("101"));
        click(row(roomsView, 0).findViewById(R.id.tv_favorite));
        StandIn.idleUntil(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("收藏", text(row(roomsView, 0), R.id.tv_favorite));
        assertTrue(rooms.favourites("10001", true).isEmpty());
    }

    /** Taps the first category on Home and opens the room list it starts. */
    static RoomListActivity openRoomList(HomeActivity home) {
        // The tap goes to row 1, the first category, because row 0 is the header.
        click(row(find(home, R.id.recycler_view), 1));
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(RoomListActivity.class, intent).setup().get();
    }

    @Test
    public void bannerSlidesOpenTheirLinkOrTheirContent() {
        standIn.login();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager slides = (ViewPager) ((Banner) find(home, R.id.banner)).getChildAt(0);
        // Two pages are created as children of the pager, so both are clicked without swiping.
        StandIn.idleUntil(() -> slides.getChildCount() == 2);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            click(slides.getChildAt(i));
            WebView page = find(Robolectric.buildActivity(BannerDetailActivity.class,
                    shadowOf(home).getNextStartedActivity()).setup().get(), R.id.webView);
            // A slide with a link loads a URL, and one without loads its HTML content, so
            // whichever is set is collected.
            shown.add(shadowOf(page).getLastLoadedUrl() != null ? shadowOf(page).getLastLoadedUrl()
                    : shadowOf(page).getLastLoadDataWithBaseURL().data);
        }
        assertTrue(shown.contains(standIn.server.baseUrl() + "/img/banner_page_1.png"));
        assertTrue(shown.contains("<h3>新人福利</h3><p>注册即送100币，邀请好友再得20币。</p>"));
    }

    /** Makes it this user's turn in room 202: someone plays, this user books, the player gives up. */
    static void yourTurn(StandIn standIn) throws Exception {
        // User 10002 starts playing room 202, and 10001 books the next turn while the machine is
        // busy.
        assertEquals(1, standIn.as("10002", "/api/room/api", "api_name", "room_game_start", "room_id", "202").get("code").getAsInt());
        assertEquals(1, standIn.as("10001", "/api/room/api", "api_name", "roomwait_edit", "room_id", "202").get("code").getAsInt());
        standIn.as("10002", "/api/room/api", "api_name", "room_game_cmd", "room_id", "202", "cmd", "grab");
        // The player grabs and then gives up, which passes the turn to 10001 and should raise the
        // countdown wherever the app is.
        standIn.as("10002", "/api/room/api", "api_name", "room_game_cancel", "room_id", "202");
    }

    /** The countdown dialog once it shows, after it has ticked once. */
    static CountDownDialog countDown() {
        // Waits until a CountDownDialog is both the latest dialog and showing, then checks that it
        // starts at 5 seconds.
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CountDownDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("5秒", ((TextView) dialog.findViewById(R.id.tv_count_down)).getText().toString());
        // Returning only after the text reaches 4 seconds shows that the countdown is ticking.
        StandIn.idleUntil(() -> "4秒".equals(((TextView) dialog.findViewById(R.id.tv_count_down)).getText().toString()));
        return (CountDownDialog) dialog;
    }

    @Test
    public void yourTurnOnHomeCountsDownAndCancelGivesTheMachineBack() throws Exception {
        standIn.login();
        Robolectric.buildActivity(HomeActivity.class).setup();
        yourTurn(standIn);
        Rooms.Room room = Rooms.of(standIn.server).rooms.get("202");
        // After yourTurn the server holds room 202 for this user.
        assertEquals("10001", room.turn);
        click(countDown().findViewById(R.id.btn_cancel));
        // Cancelling in the countdown frees the turn, and the room's status on the server goes
        // back to idle.
        StandIn.idleUntil(() -> room.turn == null);
        assertEquals(Rooms.IDLE, room.status);
    }
}
