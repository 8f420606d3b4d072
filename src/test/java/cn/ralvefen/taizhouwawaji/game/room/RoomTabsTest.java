/*
 * Checks the three tabs under the room video (doll details, recent catches, leaders), recent-catch
 * replay, and customer service requests from the room. Tabs are selected by tapping their title in
 * the magic indicator. Each tab's content is found by reading the fragment kept in a private
 * GameActivity field and searching its view. Lists are read with InRoom.rows after waiting for
 * their asynchronous load, and the server records what the service screen sent.
 */
package cn.ralvefen.taizhouwawaji.game.room;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.StandIn;
import cn.ralvefen.taizhouwawaji.game.activity.GameActivity;
import cn.ralvefen.taizhouwawaji.game.activity.PersonServiceActivity;
import cn.ralvefen.taizhouwawaji.utils.vod.PlayVodActivity;
import stubserver.Rooms;

import static cn.ralvefen.taizhouwawaji.game.room.InRoom.click;
import static cn.ralvefen.taizhouwawaji.game.room.InRoom.field;
import static cn.ralvefen.taizhouwawaji.game.room.InRoom.rows;
import static cn.ralvefen.taizhouwawaji.game.room.InRoom.shown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The tabs under the video and customer service. */
@RunWith(RobolectricTestRunner.class)
public class RoomTabsTest {

    /**
     * A new rule per test, so the service request list starts empty.
     */
    @Rule
    public InRoom room = new InRoom();

    /** The view under the root whose text is text. */
    private static View titled(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // The loop condition ends at once for a plain view, so only ViewGroups are searched
        // further.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = titled(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View tab(GameActivity a, String field, int id) {
        // Reads the private fragment field by name. If the fragment's view has been destroyed,
        // getView is null and this throws, so callers select that tab first.
        return ((Fragment) field(a, field)).getView().findViewById(id);
    }

    @Test
    public void tabsShowTheDollRecentCatchesAndLeadersAlsoDuringAGame() {
        room.login();
        GameActivity a = room.enter("101");
        String[] titles = a.getResources().getStringArray(R.array.GameTabs);
        View indicator = a.findViewById(R.id.magic_indicator);
        // The doll tab is open on entry and shows the doll's price and three items.
        assertEquals("200", ((TextView) tab(a, "mWawaDetailFragment", R.id.tv_price)).getText().toString());
        assertEquals(3, ((RecyclerView) tab(a, "mWawaDetailFragment", R.id.recycler_view)).getAdapter().getItemCount());

        click(titled(indicator, titles[1]));
        View catches = tab(a, "mRecentCatchFragment", R.id.rv_caught);
        StandIn.idleUntil(() -> rows(catches, R.id.tv_name).size() == 3);
        // Recent catches are listed newest first, with relative times.
        assertEquals(Arrays.asList("小美", "微信老玩家", "小美"), rows(catches, R.id.tv_name));
        assertEquals(Arrays.asList("2小时前", "1天前", "2天前"), rows(catches, R.id.tv_time));
        click(((ViewGroup) catches).getChildAt(0).findViewById(R.id.iv_play));
        Intent vod = shadowOf(a).getNextStartedActivity();
        // The started intent is run in a real PlayVodActivity to check which replay URL it plays.
        PlayVodActivity player = Robolectric.buildActivity(PlayVodActivity.class, vod).setup().get();
        assertEquals("rtmp://127.0.0.1/vod/101_1.mp4", shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoURIString());
        View noVideo = ((ViewGroup) catches).getChildAt(1).findViewById(R.id.iv_play);
        // The second catch has no video. Its play icon is invisible but still clickable, and a
        // click only shows a toast.
        assertEquals(View.INVISIBLE, noVideo.getVisibility());
        click(noVideo);
        assertEquals(a.getString(R.string.text48), ShadowToast.getTextOfLatestToast());

        click(titled(indicator, titles[2]));
        View leaders = tab(a, "mWawaMasterFragment", R.id.recycler_view);

        StandIn.idleUntil(() -> rows(leaders, R.id.tv_num).size() == 2);
        assertEquals(Arrays.asList("小美", "微信老玩家"), rows(leaders, R.id.tv_name));
        // Leaders are numbered from 1 with a trailing dot and ordered by catch count, 2 then 1.
        assertEquals(Arrays.asList("1.", "2."), rows(leaders, R.id.tv_num));
        assertEquals(Arrays.asList("2次", "1次"), rows(leaders, R.id.tv_times));

        // the doll tab's view is gone now; the room refreshes of a game must not crash on it
        InRoom.play(a);
        Object presenter = field(a, "mGamePresenter");
        // Waiting for the presenter's room info to name a player makes sure a room refresh of the
        // game has happened while the doll tab was away.
        StandIn.idleUntil(() -> field(presenter, "mRoomInfo", "now_user") != null);
        click(titled(indicator, titles[0]));
        assertEquals(0, ((ViewPager) a.findViewById(R.id.view_pager)).getCurrentItem());
        // Back on the first tab the doll details are shown again with the same price.
        assertEquals("200", ((TextView) tab(a, "mWawaDetailFragment", R.id.tv_price)).getText().toString());
    }

    @Test
    public void customerServiceSendsTheChosenText() {
        room.login();
        GameActivity a = room.enter("101");
        // The service button shows only after the room has loaded, so the test waits for it.
        StandIn.idleUntil(() -> shown(a, R.id.btn_service));
        click(a.findViewById(R.id.btn_service));
        PersonServiceActivity service = Robolectric.buildActivity(PersonServiceActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        View list = service.findViewById(R.id.recyclerView);
        // The service screen loads three preset texts, and the second is the one sent.
        StandIn.idleUntil(() -> rows(list, R.id.content).size() == 3);
        assertEquals("爪子没有下落，请退还金币", rows(list, R.id.content).get(1));

        click(((ViewGroup) list).getChildAt(1).findViewById(R.id.btn_send));
        StandIn.idleUntil(() -> service.getString(R.string.text5).equals(ShadowToast.getTextOfLatestToast()));
        // The server stores each request as the room id, a space, the user id, a colon and the
        // text.
        assertEquals(Arrays.asList("101 10001: 爪子没有下落，请退还金币"), Rooms.of(room.server).serviceRequests);
    }
}
