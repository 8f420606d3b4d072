/*
 * Drives the coins screens against the server held by the standIn rule. Each test logs in, opens
 * activities through the helpers inherited from AccountTest and taps views. It then waits with
 * StandIn.idleUntil for a dialog, toast or text before reading results back from views, the
 * ShareAction log or the server's user records. The tests cover recharge, asking a friend to pay,
 * charge records and the bills list. The first test uses the account with id 10002 (80 coins); the
 * others use the default account, id 10001 (500 coins).
 */
package cn.ralvefen.taizhouwawaji.mine.account;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.StandIn;
import cn.ralvefen.taizhouwawaji.mine.activity.ChargeRecordActivity;
import cn.ralvefen.taizhouwawaji.mine.activity.MyBillsActivity;
import cn.ralvefen.taizhouwawaji.mine.activity.MyCoinsActivity;
import cn.ralvefen.taizhouwawaji.utils.helper.UserHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CoinsTest extends AccountTest {

    @Test
    public void rechargeByAlipayAndWeChatEndsUnpaidAndKeepsTheCoins() {
        // Logs in as account 10002, whose 80 coins the child_coin view shows and the last
        // assertion expects unchanged.
        standIn.login("13900139000", "abc123");
        MyCoinsActivity coins = open(MyCoinsActivity.class);
        View grid = coins.findViewById(R.id.recyclerView_money);
        // Row 1 of the six price rows is the 300+20 option; the loop below picks that same row on
        // every pass.
        assertEquals("300+20" + coins.getString(R.string.coins), text(row(grid, 6, 1), R.id.coins));
        // Three columns, so the six options lay out as two lines of three.
        assertEquals(3, ((GridLayoutManager) ((RecyclerView) grid).getLayoutManager()).getSpanCount());
        assertEquals("6", text(coins, R.id.firstCharge_money));
        assertEquals("60", text(coins, R.id.otherGet));
        assertEquals("80 ", text(coins, R.id.child_coin));

        // pay is a row index in the pay-type sheet. Row 1 is tried first and must end in the
        // alipay_fail toast. Row 0, whose label is the weixin string, must then end with the sheet
        // closed. Neither path adds coins.
        for (int pay : new int[]{1, 0}) {
            // Each pass picks the option and presses recharge again, so every pass opens its own
            // sheet and getLatestDialog reads that one.
            click(row(grid, 6, 1));
            click(coins, R.id.btn_recharge);
            Dialog sheet = ShadowDialog.getLatestDialog();
            View types = view(sheet, R.id.recyclerView);
            assertEquals(coins.getString(R.string.weixin), text(row(types, 2, 0), R.id.tv));
            click(row(types, 2, pay));
            click(view(sheet, R.id.sure));
            // Payment outcomes arrive after the click, so each pass waits for its own end state
            // instead of asserting at once.
            StandIn.idleUntil(() -> pay == 0 ? !ShadowDialog.getLatestDialog().isShowing()
                    : coins.getString(R.string.alipay_fail).equals(ShadowToast.getTextOfLatestToast()));
        }

        ChargeRecordActivity records = open(ChargeRecordActivity.class);
        View list = records.findViewById(R.id.recyclerView);
        // Row 0 is the newest record, the last attempt, shown as charge_fail.
        assertEquals(coins.getString(R.string.charge_fail), text(row(list, 2, 0), R.id.result));
        assertEquals("-30元", text(row(list, 2, 1), R.id.money));
        // Still 80 coins: neither the failed nor the unfinished payment credited the account.
        assertEquals(80, standIn.server.users().byId("10002").coins);
    }

    @Test
    public void askAFriendToPaySharesThePayLink() {
        standIn.login();
        MyCoinsActivity coins = open(MyCoinsActivity.class);
        click(row(coins.findViewById(R.id.recyclerView_money), 6, 2));
        click(coins, R.id.btn_ask_pay);
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog share = (AlertDialog) ShadowDialog.getLatestDialog();
        // Taps the first share target in the list; the log check below expects it to be WEIXIN.
        share.getListView().performItemClick(null, 0, 0);
        StandIn.idleUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        String shared = ShadowLog.getLogsForTag("ShareAction").get(0).msg;
        // The shared text must hold the pay_other.html link with a WWJ order number of any number
        // of digits, then a comma and the token of the logged-in user from UserHelper.
        assertTrue(shared, shared.matches(".*WEIXIN: .*pay_other.html\\?pay_id=WWJ\\d+," + UserHelper.get().getToken()));
    }

    @Test
    public void rechargeHistoryListsTheOrdersAndShowsADetail() {
        standIn.login();
        MyCoinsActivity coins = open(MyCoinsActivity.class);
        click(((TitleBar) coins.findViewById(R.id.titleBar)).rightText);
        // started reports the class of the activity the click launched; the records screen is then
        // opened on its own.
        assertEquals(ChargeRecordActivity.class.getName(), started(coins));

        ChargeRecordActivity records = open(ChargeRecordActivity.class);
        View list = records.findViewById(R.id.recyclerView);
        // The default account has three records; row 0 is the newest, a successful charge of 68元.
        View newest = row(list, 3, 0);
        assertEquals("-68元", text(newest, R.id.money));
        assertEquals(records.getString(R.string.charge_sucess), text(newest, R.id.result));
        assertEquals(records.getString(R.string.charge_fail), text(row(list, 3, 1), R.id.result));
        // Tapping a record shows an AlertDialog whose message must carry its order number and 740.
        click(newest);
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        String detail = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        assertTrue(detail, detail.contains("WWJ17652000000003") && detail.contains("740"));
    }

    @Test
    public void billsListTheCoinEntriesWithAFinishedGameFirst() {
        standIn.login();
        // Ends a game for account 10001 with false as the flag; the bill it adds must come first,
        // a 20-coin charge.
        gameEnded("10001", false);

        MyBillsActivity bills = open(MyBillsActivity.class);
        View list = bills.findViewById(R.id.recyclerView);
        View first = row(list, 5, 0);
        assertEquals("抓娃娃 小黄鸭", text(first, R.id.bill_type));
        assertEquals("-20", text(first, R.id.money));
        assertEquals("+740", text(row(list, 5, 2), R.id.money));
        assertEquals(bills.getString(R.string.yu_e) + "500", text(bills, R.id.tv_balance));
        ((TwinklingRefreshLayout) bills.findViewById(R.id.refreshLayout)).startLoadMore();
        // All five entries fit in the first page, so pulling up for more ends in the no_more_data
        // toast.
        StandIn.idleUntil(() -> bills.getString(R.string.no_more_data).equals(ShadowToast.getTextOfLatestToast()));
    }
}
