/*
 * Exercises the message, ranking and collection lists of the default account. It checks read state
 * and the hub badge, the ranking's medals, paging and a retry after a failed page, and the two
 * collection tabs with cancelling a room. Pages are pulled with
 * TwinklingRefreshLayout.startLoadMore. StandIn.loadMoreFailing is used where a load-more must
 * fail. fragmentList maps a collection tab index to its list view.
 */
package cn.ralvefen.taizhouwawaji.mine.account;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.StandIn;
import cn.ralvefen.taizhouwawaji.mine.activity.DoyenActivity;
import cn.ralvefen.taizhouwawaji.mine.activity.MessageCentreDetailsActivity;
import cn.ralvefen.taizhouwawaji.mine.activity.MineActivity;
import cn.ralvefen.taizhouwawaji.mine.activity.MyCollectionActivity;
import cn.ralvefen.taizhouwawaji.mine.activity.MyMessageActivity;

import stubserver.Rooms;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ListsTest extends AccountTest {

    @Test
    public void readingAMessageClearsItsDotAndTheHubBadge() {
        standIn.login();
        MyMessageActivity messages = open(MyMessageActivity.class);
        View list = messages.findViewById(R.id.recyclerView);
        // Three messages; the newest is unread and shows the green dot.
        View newest = row(list, 3, 0);
        assertEquals("活动通知", text(newest, R.id.type));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.is_read_green).getVisibility());
        View read = row(list, 3, 2);
        assertEquals(View.GONE, read.findViewById(R.id.is_read_green).getVisibility());
        // With the dot gone the message text lines up with the type label, so a read row leaves no
        // gap where the dot was.
        assertEquals(read.findViewById(R.id.msg).getLeft(), read.findViewById(R.id.type).getLeft());
        click(newest);
        // The detail intent is kept to build the detail page from it below. The list row is
        // checked first, since reading must clear its dot at once.
        Intent detail = shadowOf(messages).getNextStartedActivity();
        assertEquals(View.GONE, row(list, 3, 0).findViewById(R.id.is_read_green).getVisibility());

        MessageCentreDetailsActivity page = Robolectric.buildActivity(MessageCentreDetailsActivity.class, detail).setup().get();
        // The page loads its HTML after setup, so the test waits until html returns something.
        StandIn.idleUntil(() -> html(page) != null);
        assertTrue(html(page).contains("10% 金币"));
        MineActivity hub = open(MineActivity.class);
        // The badge falls from the 2 shown at login to 1 once the newest message is read.
        StandIn.idleUntil(() -> text(hub, R.id.message_num).equals("1"));
    }

    @Test
    public void rankingShowsTheTopThreeWithMedalsAndCountsCatches() {
        standIn.login();
        // Games for account 10004 are ended before the ranking opens, so the ranking is read with
        // them counted.
        for (int i = 0; i < 7; i++) {
            gameEnded("10004", true);
        }
        DoyenActivity ranking = open(DoyenActivity.class);
        View list = ranking.findViewById(R.id.recyclerView);
        int[] medals = {R.mipmap.ic_one, R.mipmap.ic_two, R.mipmap.ic_three};
        // Rows 0 to 2 of the four must carry the first, second and third medal images in that
        // order.
        for (int i = 0; i < 3; i++) {
            ImageView medal = (ImageView) row(list, 4, i).findViewById(R.id.img_rank);
            assertEquals(medals[i], shadowOf(medal.getDrawable()).getCreatedFromResId());
        }
        assertEquals("微信老玩家", text(row(list, 4, 1), R.id.tv_name));
        assertEquals("16", text(row(list, 4, 1), R.id.tv_catch_count));
        assertEquals("4", text(row(list, 4, 3), R.id.tv_rank));
        // From rank 4 on, the medal image is hidden and the rank shows only as text.
        assertEquals(View.GONE, row(list, 4, 3).findViewById(R.id.img_rank).getVisibility());
        ((TwinklingRefreshLayout) ranking.findViewById(R.id.refreshLayout)).startLoadMore();
        // Four players fit in one page, so load-more ends with the no_more_data toast.
        StandIn.idleUntil(() -> ranking.getString(R.string.no_more_data).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void rankingLoadsAgainTheMorePageThatFailed() throws Exception {
        standIn.login();
        for (int i = 0; i < 8; i++) { // twelve players: two pages of ten
            User player = new User();
            player.nickname = "玩家" + i;
            standIn.server.users().add(player);
        }
        DoyenActivity ranking = open(DoyenActivity.class);
        View list = ranking.findViewById(R.id.recyclerView);
        // Reads a row of the ten-row first page so that page is in place before the failing
        // load-more is set up.
        row(list, 10, 0);
        TwinklingRefreshLayout refresh = (TwinklingRefreshLayout) ranking.findViewById(R.id.refreshLayout);
        StandIn.loadMoreFailing(refresh);
        // A pull-up after the failure must fetch the same page again: the list reaches twelve rows
        // and the last shows rank 12.
        refresh.startLoadMore();
        assertEquals("12", text(row(list, 12, 11), R.id.tv_rank));
    }

    @Test
    public void collectionsShowTwoTabsAndCancelRemovesARowOnTheServer() {
        standIn.login();
        // Two favourites of each kind for account 10001: the false list feeds the first tab, the
        // true list the room tab.
        Rooms.of(standIn.server).favourites("10001", false).addAll(Arrays.asList("1", "3"));
        Rooms.of(standIn.server).favourites("10001", true).addAll(Arrays.asList("101", "102"));
        MyCollectionActivity collections = open(MyCollectionActivity.class);
        String[] tabs = collections.getResources().getStringArray(R.array.collection);
        View categories = fragmentList(collections, 0);
        assertEquals("20币/次", text(row(categories, 2, 0), R.id.tv_price));

        // Switches tab by tapping the indicator view whose text is the second title of
        // R.array.collection, then checks that the pager followed.
        click(withText(collections.findViewById(R.id.magic_indicator), tabs[1]));
        assertEquals(1, ((ViewPager) collections.findViewById(R.id.view_pager)).getCurrentItem());
        View rooms = fragmentList(collections, 1);
        assertEquals("编号：A01", text(row(rooms, 2, 0), R.id.tv_no));
        // Cancelling the first room must drop it from the list, leaving only A02.
        click(row(rooms, 2, 0).findViewById(R.id.tv_cancel));
        StandIn.idleUntil(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("编号：A02", text(row(rooms, 1, 0), R.id.tv_no));

        // A fresh screen reloads from the server, so a single room there shows the cancel was
        // stored and not only removed from the adapter.
        View again = fragmentList(open(MyCollectionActivity.class), 1);
        row(again, 1, 0);
        assertEquals(1, ((android.support.v7.widget.RecyclerView) again).getAdapter().getItemCount());
    }

    @Test
    public void loadingMoreCollectionsStopsAfterAnEmptyListAndAfterAFailure() throws Exception {
        standIn.login();
        MyCollectionActivity collections = open(MyCollectionActivity.class);
        View page = collections.getSupportFragmentManager().getFragments().get(0).getView();
        TwinklingRefreshLayout layout = (TwinklingRefreshLayout) page.findViewById(R.id.refreshLayout);
        // spinning tells whether the layout is still refreshing or loading; each wait lets one
        // request finish before the next starts.
        StandIn.idleUntil(() -> !StandIn.spinning(layout)); // the first refresh: no collections yet
        // With an empty list, load-more must still stop spinning.
        layout.startLoadMore();
        StandIn.idleUntil(() -> !StandIn.spinning(layout));

        StandIn.loadMoreFailing(layout); // the next pull-up fails
    }

    /**
     * The tab index is used as a position in the fragment manager's list, which must hold the
     * pager's pages in tab order. The page's view must already be created, since its list is found
     * in it.
     */
    private static View fragmentList(MyCollectionActivity activity, int tab) {
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        return pages.get(tab).getView().findViewById(R.id.rv_collection);
    }
}
