/*
 * Drives the points store screens end to end under Robolectric, against the server held by the
 * rule. It covers redeeming a good to an address, loading more after an empty first page, the
 * colours in the points history, a mini-game round and the exchange history. Every test starts
 * from market(), which signs in and waits for the 1200 points. Screens then move forward with
 * next(), which builds the activity that the last screen started, so no screen opens on its own
 * and a result must be handed back with receiveResult. What each action sent is checked through
 * the server's StoreApi lists and users().
 */
package cn.ralvefen.taizhouwawaji.mine.store;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.StandIn;
import cn.ralvefen.taizhouwawaji.mine.activity.DeliveryAddressActivity;
import cn.ralvefen.taizhouwawaji.mine.activity.ExchangeNotesActivity;
import cn.ralvefen.taizhouwawaji.mine.activity.GiftDetailsActivity;
import cn.ralvefen.taizhouwawaji.mine.activity.LittleGameActivity;
import cn.ralvefen.taizhouwawaji.mine.activity.MarketActivity;
import cn.ralvefen.taizhouwawaji.mine.activity.MineActivity;
import cn.ralvefen.taizhouwawaji.mine.activity.PointsDetailActivity;
import cn.ralvefen.taizhouwawaji.mine.activity.WebViewActivity;
import stubserver.StoreApi;
import stubserver.User;

import static cn.ralvefen.taizhouwawaji.mine.store.Screens.click;
import static cn.ralvefen.taizhouwawaji.mine.store.Screens.dialog;
import static cn.ralvefen.taizhouwawaji.mine.store.Screens.next;
import static cn.ralvefen.taizhouwawaji.mine.store.Screens.row;
import static cn.ralvefen.taizhouwawaji.mine.store.Screens.rows;
import static cn.ralvefen.taizhouwawaji.mine.store.Screens.text;
import static cn.ralvefen.taizhouwawaji.mine.store.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PointsStoreTest {

    /**
     * JUnit makes a new instance of this class, and so a new rule, for every test method.
     */
    @Rule
    public StandIn standIn = new StandIn();

    /** Signs in and opens the points store from the hub, once its points show. */
    private MarketActivity market() {
        standIn.login();
        MineActivity mine = Screens.open(MineActivity.class, null);
        click(mine, R.id.rl_market);
        final MarketActivity market = next(mine, MarketActivity.class);
        // Waiting on the points text, not just on the screen, means the first answer has arrived;
        // 1200 is also the score the game test subtracts to find the points a round added.
        StandIn.idleUntil(() -> text(market, R.id.tv_points).equals("我的积分：1200"));
        return market;
    }

    @Test
    public void redeemAGoodWithAnAddress() {
        MarketActivity market = market();
        // Waits for three goods and lays the list out so that row() can find a holder; row 0 shows
        // its count formatted into _renduihuan, here 2.
        RecyclerView goods = rows(market.findViewById(R.id.rv_collection), 3);
        assertEquals(market.getString(R.string._renduihuan, 2), text(row(goods, 0, R.id.tv_exchange_count)));
        // Row 2 is the sold-out good: its detail screen loads 限量手办, and the buy button only toasts
        // the stock message.
        click(row(goods, 2, R.id.btn_exchange));
        final GiftDetailsActivity soldOut = next(market, GiftDetailsActivity.class);
        StandIn.idleUntil(() -> text(soldOut, R.id.name).equals("限量手办"));
        click(soldOut, R.id.btn_now);
        assertEquals("库存不足,请选购其它", toast());

        // The market is still open and laid out, because next() does not finish the screen it
        // leaves, so its rows can be clicked again.
        click(row(goods, 0, R.id.btn_exchange));
        final GiftDetailsActivity gift = next(market, GiftDetailsActivity.class);
        StandIn.idleUntil(() -> text(gift, R.id.name).equals("毛绒抱枕"));
        assertEquals("300积分", text(gift, R.id.numble));
        click(gift, R.id.btn_now);
        // dialog() is the latest dialog shown, here the exchange dialog with its count, address
        // and total.
        Dialog exchange = dialog();
        // Exchanging is refused in order: first without an address, then, once an address is set,
        // with a count of 0.
        click(exchange.findViewById(R.id.btn_exchange));
        assertEquals("请选择收货地址", toast());
        click(exchange.findViewById(R.id.ll_address));
        DeliveryAddressActivity address = next(gift, DeliveryAddressActivity.class);
        // Address row 1 is picked and a remark is typed; both end up on the waybill checked below.
        click(row(rows(address.findViewById(R.id.rv_address), 2), 1, R.id.budding_ly));
        ((EditText) address.findViewById(R.id.editText)).setText("工作日送");
        click(address, R.id.sure);
        // Activities built this way do not deliver results to each other, so the address screen's
        // result intent is handed to the gift screen by hand, with the intent that started it as
        // the request.
        shadowOf(gift).receiveResult(address.getIntent(), Activity.RESULT_OK, shadowOf(address).getResultIntent());
        assertEquals("收货地址：上海市浦东新区世纪大道100号", text(exchange.findViewById(R.id.tv_address)));
        click(exchange.findViewById(R.id.btn_exchange));
        assertEquals("个数不能为0", toast());
        // Two taps on plus make the count 2, so the total is 2 × 300 = 600.
        click(exchange.findViewById(R.id.tv_add));
        click(exchange.findViewById(R.id.tv_add));
        assertEquals("600", text(exchange.findViewById(R.id.tv_all_points)));
        click(exchange.findViewById(R.id.btn_exchange));

        // The success dialog replaces the exchange dialog, so the wait compares the two by
        // reference instead of checking isShowing.
        StandIn.idleUntil(() -> dialog() != exchange);
        assertFalse(exchange.isShowing());
        // The user's score on the server has dropped from 1200 by the 600 spent.
        assertEquals(600, standIn.server.users().byId("10001").score);
        // The waybill at index 2 is the one this exchange created: it carries the name from
        // address row 1 and the typed remark.
        JsonObject waybill = StoreApi.of(standIn.server).waybills.get(2);
        assertEquals("李四", waybill.get("uname").getAsString());
        assertEquals("工作日送", waybill.get("remark").getAsString());
        // Cancelling the success dialog closes the gift detail screen.
        click(dialog().findViewById(R.id.btn_cancel));
        assertTrue(gift.isFinishing());
    }

    @Test
    public void loadMoreAfterAnEmptyFirstPageShowsTheGoodsAndStops() {
        // gifts is the list the server answers from, so clearing it makes the market's first page
        // empty. A copy is kept and put back once the market is open, so only the load-more sees
        // the three goods.
        List<JsonObject> gifts = StoreApi.of(standIn.server).gifts;
        List<JsonObject> all = new ArrayList<>(gifts);
        gifts.clear();
        MarketActivity market = market();
        gifts.addAll(all);
        TwinklingRefreshLayout refresh = (TwinklingRefreshLayout) market.findViewById(R.id.refreshLayout);
        refresh.startLoadMore();
        rows(market.findViewById(R.id.rv_collection), 3);
        // The layout keeps spinning until finishLoadmore is called, so this checks that the
        // load-more answer ended it.
        assertFalse(StandIn.spinning(refresh));
    }

    @Test
    public void pointsHistoryShowsSpentInPinkAndEarnedInGreen() {
        MarketActivity market = market();
        click(market, R.id.fl_points);
        PointsDetailActivity history = next(market, PointsDetailActivity.class);
        // The history holds two entries: a spend shown as -300 in app_pink, and an earning shown
        // as +20 in catch_success.
        RecyclerView rv = rows(history.findViewById(R.id.rv_points_detail), 2);
        TextView spent = (TextView) row(rv, 0, R.id.tv_points);
        TextView earned = (TextView) row(rv, 1, R.id.tv_points);
        assertEquals("-300", spent.getText().toString());
        assertEquals(ContextCompat.getColor(history, R.color.app_pink), spent.getCurrentTextColor());
        assertEquals("+20", earned.getText().toString());
        assertEquals(ContextCompat.getColor(history, R.color.catch_success), earned.getCurrentTextColor());
    }

    @Test
    public void miniGameRoundAddsThePointsOfTheCardPlayed() {
        MarketActivity market = market();
        click(market, R.id.fl_game);
        final LittleGameActivity game = next(market, LittleGameActivity.class);
        // Waits for the rules text, so the round's setup answer has come back before any card is
        // pressed.
        StandIn.idleUntil(() -> text(game, R.id.tv_details).startsWith("每局翻开一张牌"));
        assertEquals("我的积分：1200", text(game, R.id.tv_my_points));
        StandIn.press(game.findViewById(R.id.tv_card_two));
        StandIn.press(game.findViewById(R.id.tv_card_one)); // a second card, before the answer
        // The played card shows its result once the server answers. settle() then gives any answer
        // to the second press time to arrive, so a second award would show in the score.
        StandIn.idleUntil(() -> !text(game, R.id.tv_card_two).isEmpty());
        Screens.settle();
        User user = standIn.server.users().byId("10001");
        // The card text and the points line both follow the server's score; for example, a score
        // of 1220 would read 积分+20 and 我的积分：1220.
        assertEquals("积分+" + (user.score - 1200), text(game, R.id.tv_card_two));
        assertEquals("我的积分：" + user.score, text(game, R.id.tv_my_points));
        // After a round the other card is disabled and play-again is shown. Play-again enables the
        // cards again, empties the played one and hides itself.
        assertFalse(game.findViewById(R.id.tv_card_one).isEnabled());
        assertEquals(View.VISIBLE, game.findViewById(R.id.btn_play_again).getVisibility());

        click(game, R.id.btn_play_again);
        assertTrue(game.findViewById(R.id.tv_card_one).isEnabled());
        assertEquals("", text(game, R.id.tv_card_two));
        assertEquals(View.GONE, game.findViewById(R.id.btn_play_again).getVisibility());
        // The title's right text opens the web screen with the GAME flag.
        click(game, R.id.common_title_right_text);
        assertEquals(WebViewActivity.GAME, next(game, WebViewActivity.class).getIntent().getStringExtra(WebViewActivity.WEB_FLAG));
    }

    @Test
    public void exchangeHistoryFromTheStore() {
        MarketActivity market = market();
        // The market's title right text opens the exchange notes, which list one record: 毛绒抱枕
        // once, for 300 points.
        click(market, R.id.common_title_right_text);
        ExchangeNotesActivity notes = next(market, ExchangeNotesActivity.class);
        RecyclerView rv = rows(notes.findViewById(R.id.rv), 1);
        assertEquals(notes.getString(R.string.duihuanshuliang_, "毛绒抱枕", 1), text(row(rv, 0, R.id.item_name)));
        assertEquals("300积分", text(row(rv, 0, R.id.add_ly)));
    }
}
