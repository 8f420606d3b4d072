/*
 * Covers the doll side of the store under Robolectric. It checks a finished game that appears in
 * the records, plays its video and is appealed, and exchanging dolls for a gift. It also checks
 * loading gifts after an empty first page, and an account that gets the no-dolls toast. Screens
 * are opened from the hub through Screens.fromHub, and the main looper is idled after each step.
 * Results are checked on screen (toasts, rows, intents passed on) and in the server's StoreApi
 * lists.
 */
package cn.ralvefen.taizhouwawaji.mine.store;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.StandIn;
import cn.ralvefen.taizhouwawaji.mine.activity.ApplyActivity;
import cn.ralvefen.taizhouwawaji.mine.activity.ExchangeDetailActivity;
import cn.ralvefen.taizhouwawaji.mine.activity.ExchangeGitActivity;
import cn.ralvefen.taizhouwawaji.mine.activity.ExchangeNotesActivity;
import cn.ralvefen.taizhouwawaji.mine.activity.GameDetailActivity;
import cn.ralvefen.taizhouwawaji.mine.activity.GameRecordActivity;
import cn.ralvefen.taizhouwawaji.mine.activity.GiftDetailsActivity;
import cn.ralvefen.taizhouwawaji.utils.vod.PlayVodActivity;
import stubserver.StoreApi;

import static cn.ralvefen.taizhouwawaji.mine.store.Screens.click;
import static cn.ralvefen.taizhouwawaji.mine.store.Screens.dialog;
import static cn.ralvefen.taizhouwawaji.mine.store.Screens.next;
import static cn.ralvefen.taizhouwawaji.mine.store.Screens.row;
import static cn.ralvefen.taizhouwawaji.mine.store.Screens.rows;
import static cn.ralvefen.taizhouwawaji.mine.store.Screens.text;
import static cn.ralvefen.taizhouwawaji.mine.store.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordsAndGiftExchangeTest {

    /**
     * JUnit makes a new instance of this class, and so a new rule, for every test method.
     */
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void finishedGameShowsInRecordsWithItsVideoAndCanBeAppealed() {
        standIn.login();
        // A caught game for user 10001 in room 103, costing 40 coins, stamped with the current
        // time in seconds so that it comes first in the records.
        JsonObject game = new JsonObject();
        game.addProperty("id", "9100");
        game.addProperty("uid", "10001");
        game.addProperty("room_id", "103");
        game.addProperty("wawa_type_id", "4");
        game.addProperty("giftname", "小狗");
        game.addProperty("gifticon", standIn.server.imageUrl("doll_4"));
        game.addProperty("needcoin", 40);
        game.addProperty("caught", true);
        game.addProperty("ctime", System.currentTimeMillis() / 1000);
        standIn.server.gameEnded(game);
        game.addProperty("video", standIn.server.baseUrl() + "/video/9100.mp4"); // the upload comes later
        for (int i = 0; i < 10; i++) { // older games: the records fill two pages of ten
            // Each older copy keeps the room and doll type of the new game but gets id 800i, name
            // 旧i, a failed catch and a past time; for example, i = 3 gives id 8003 and 旧3.
            JsonObject old = game.deepCopy();
            old.addProperty("id", "800" + i);
            old.addProperty("giftname", "旧" + i);
            old.addProperty("caught", false);
            old.addProperty("ctime", 1600000000 + i);
            standIn.server.gameEnded(old);
        }

        GameRecordActivity records = Screens.fromHub(R.id.rl_game_record, GameRecordActivity.class);
        // The first page lists ten rows with the newest first: the new game, then a failed one.
        RecyclerView rv = rows(records.findViewById(R.id.recyclerView), 10);
        assertEquals("小狗", text(row(rv, 0, R.id.name)));
        assertEquals("抓取失败", text(row(rv, 1, R.id.take_type)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the screen's own refresh
        // After the screen's delayed refresh and a settle, the pull-up asks for the next page; the
        // list grows to 14 rows, with 旧3 at position 10.
        Screens.settle();
        ((TwinklingRefreshLayout) records.findViewById(R.id.refreshLayout)).startLoadMore();
        assertEquals("旧3", text(row(rows(rv, 14), 10, R.id.name)));
        // Id 0 makes row() return the whole item view, and clicking it opens the game's detail.
        click(row(rv, 0, 0));
        final GameDetailActivity detail = next(records, GameDetailActivity.class);
        StandIn.idleUntil(() -> text(detail, R.id.game_number).equals("9100"));
        assertEquals("抓取成功", text(detail, R.id.take_type));
        // The video button passes the URL in the game's video field to the player as video_url.
        click(detail, R.id.play_video);
        assertEquals(game.get("video").getAsString(),
                next(detail, PlayVodActivity.class).getIntent().getStringExtra("video_url"));

        click(detail, R.id.apply);
        final ApplyActivity apply = next(detail, ApplyActivity.class);
        // There are three appeal reasons; committing without one only toasts store_apply_choose
        // and keeps the screen open.
        RecyclerView reasons = rows(apply.findViewById(R.id.rv), 3);
        click(apply, R.id.btn_commit);
        assertEquals(apply.getString(R.string.store_apply_choose), toast());
        // Choosing reason 1 and committing finishes the screen; the appeal stored on the server
        // names game 9100 with appeal_type 2.
        click(row(reasons, 1, 0));
        click(apply, R.id.btn_commit);
        StandIn.idleUntil(apply::isFinishing);
        assertEquals("申诉已提交，请等待处理", toast());
        StoreApi store = StoreApi.of(standIn.server);
        assertEquals("9100", store.appeals.get(0).get("hid").getAsString());
        assertEquals("2", store.appeals.get(0).get("appeal_type").getAsString());
        // The newest doll on the server belongs to game 9100 and has status 0.
        JsonObject doll = store.dolls.get(store.dolls.size() - 1); // the caught doll is in store
        assertEquals("9100", doll.get("hid").getAsString());
        assertEquals("0", doll.get("status").getAsString());
    }

    @Test
    public void giftExchangeForDolls() {
        standIn.login();
        final ExchangeGitActivity gifts = Screens.fromHub(R.id.rl_exchange_gift, ExchangeGitActivity.class);
        RecyclerView rv = rows(gifts.findViewById(R.id.rv), 3);
        // settle() lets the remaining answers arrive before the exchange icon opens the detail
        // screen with the server's know content.
        Screens.settle();
        click(gifts, R.id.img_exchange);
        assertEquals(StoreApi.of(standIn.server).know().get("content").getAsString(),
                next(gifts, ExchangeDetailActivity.class).getIntent().getStringExtra("extra_content"));
        // The details button of gift row 0 opens 毛绒抱枕; its exchange button then shows a dialog
        // listing three dolls.
        click(row(rv, 0, R.id.item_details));
        final GiftDetailsActivity details = next(gifts, GiftDetailsActivity.class);
        StandIn.idleUntil(() -> text(details, R.id.name).equals("毛绒抱枕"));

        click(row(rv, 0, R.id.item_exchange));
        StandIn.idleUntil(() -> dialog() != null && dialog().isShowing());
        final Dialog exchange = dialog();
        RecyclerView dolls = rows(exchange.findViewById(R.id.rv), 3);
        // Sending with no doll chosen toasts the number of dolls the gift needs.
        click(exchange.findViewById(R.id.sure_send));
        assertEquals("需要选择2个娃娃", toast());
        click(row(dolls, 1, R.id.item_add)); // 小熊: the gift takes two
        dolls.swapAdapter(dolls.getAdapter(), true); // the rows are bound again, to other holders
        // Row 1 gets three taps in all, the last two after the rebind, yet its count and the total
        // stay at 2. This shows that the count stops at what the gift needs and survives being
        // bound to new holders.
        for (int i = 0; i < 2; i++) {
            click(row(rows(dolls, 3), 1, R.id.item_add));
        }
        assertEquals("2", text(exchange.findViewById(R.id.number)));
        assertEquals("2", text(row(dolls, 1, R.id.item_cnumble)));
        assertEquals("0", text(row(dolls, 0, R.id.item_cnumble)));
        // Sending closes the dialog. The server then holds a new gift with gift_id 1 and type 1
        // for the user, the first gift has a quantity of 9, and there are four dolls.
        click(exchange.findViewById(R.id.sure_send));
        StandIn.idleUntil(() -> !exchange.isShowing());
        assertEquals("兑换成功", toast());
        StoreApi store = StoreApi.of(standIn.server);
        JsonObject mine = store.myGifts.get(store.myGifts.size() - 1);
        assertEquals("1", mine.get("gift_id").getAsString());
        assertEquals("1", mine.get("type").getAsString());
        assertEquals(9, store.gifts.get(0).get("quantity").getAsInt());
        assertEquals(4, store.dolls.size());

        // The exchange notes opened from the title now list two records.
        click(gifts, R.id.common_title_right_text);
        ExchangeNotesActivity notes = next(gifts, ExchangeNotesActivity.class);
        rows(notes.findViewById(R.id.rv), 2);
    }

    @Test
    public void loadMoreAfterAnEmptyFirstPageShowsTheGiftsAndStops() {
        standIn.login();
        // The list is emptied so that the first page comes back empty. It is restored only after
        // the no_more_data toast shows that the empty answer has been handled.
        List<JsonObject> gifts = StoreApi.of(standIn.server).gifts;
        List<JsonObject> all = new ArrayList<>(gifts);
        gifts.clear();
        final ExchangeGitActivity screen = Screens.fromHub(R.id.rl_exchange_gift, ExchangeGitActivity.class);
        StandIn.idleUntil(() -> screen.getString(R.string.no_more_data).equals(toast()));
        gifts.addAll(all);
        TwinklingRefreshLayout refresh = (TwinklingRefreshLayout) screen.findViewById(R.id.twinkLy);
        // The pull-up then loads the three gifts, and it must stop the layout spinning.
        refresh.startLoadMore();
        rows(screen.findViewById(R.id.rv), 3);
        assertFalse(StandIn.spinning(refresh));
    }

    @Test
    public void giftExchangeWithNoDollsSaysSo() {
        // For this account, the exchange button of the first gift only toasts zanwu_duihuan_wawa.
        standIn.login("13900139000", "abc123");
        ExchangeGitActivity gifts = Screens.fromHub(R.id.rl_exchange_gift, ExchangeGitActivity.class);
        click(row(rows(gifts.findViewById(R.id.rv), 3), 0, R.id.item_exchange));
        StandIn.idleUntil(() -> gifts.getString(R.string.zanwu_duihuan_wawa).equals(toast()));
    }
}
