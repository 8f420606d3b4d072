/*
 * Checks the parcel side of the store under Robolectric: the waybill list and confirming receipt,
 * mailing checked gifts to a chosen address, and load-more on an empty gift tab. Each test signs
 * in and opens its screen from the hub. It then checks the toasts, the rows, and the server's
 * StoreApi lists that record waybills and gifts.
 */
package cn.ralvefen.taizhouwawaji.mine.store;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.StandIn;
import cn.ralvefen.taizhouwawaji.mine.activity.AllWaybillActivity;
import cn.ralvefen.taizhouwawaji.mine.activity.DeliveryAddressActivity;
import cn.ralvefen.taizhouwawaji.mine.activity.MineActivity;
import cn.ralvefen.taizhouwawaji.mine.activity.MyGiftActivity;
import cn.ralvefen.taizhouwawaji.mine.fragment.MyGiftFragment;
import stubserver.StoreApi;

import static cn.ralvefen.taizhouwawaji.mine.store.Screens.click;
import static cn.ralvefen.taizhouwawaji.mine.store.Screens.next;
import static cn.ralvefen.taizhouwawaji.mine.store.Screens.row;
import static cn.ralvefen.taizhouwawaji.mine.store.Screens.rows;
import static cn.ralvefen.taizhouwawaji.mine.store.Screens.text;
import static cn.ralvefen.taizhouwawaji.mine.store.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WaybillsAndGiftsTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void waybillsListAndConfirmReceipt() {
        standIn.login();
        MineActivity mine = Screens.open(MineActivity.class, null);
        click(mine, R.id.allBills);
        AllWaybillActivity waybills = next(mine, AllWaybillActivity.class);
        // There are two waybills: row 0 hides its confirm button, and row 1 is shipped and shows
        // its courier and tracking number.
        final RecyclerView rv = rows(waybills.findViewById(R.id.recyclerView), 2);
        assertEquals(View.GONE, row(rv, 0, R.id.btn_sure_get).getVisibility());
        assertEquals("已发货", text(row(rv, 1, R.id.tv_status)));
        assertEquals("快递：顺丰 SF1002003004", text(row(rv, 1, R.id.tv_express)));

        // Confirming reloads the list. The wait lays the list out again on each check until row 1
        // reads 已收货, and the server's waybill 1 then has status 2.
        click(row(rv, 1, R.id.btn_sure_get));
        StandIn.idleUntil(() -> "已收货".equals(text(row(rows(rv, 2), 1, R.id.tv_status))));
        assertEquals("已确认收货", toast());
        assertEquals("2", StoreApi.of(standIn.server).waybills.get(1).get("status").getAsString());
    }

    @Test
    public void myGiftsCheckedAreMailedToAnAddress() {
        standIn.login();
        MyGiftActivity gifts = Screens.fromHub(R.id.rl_my_gift, MyGiftActivity.class);
        // Mailing with nothing checked only toasts store_gift_choose.
        click(gifts, R.id.btn_mail);
        assertEquals(gifts.getString(R.string.store_gift_choose), toast());
        // The first fragment is the tab of gifts to mail. Tapping the bottom of its one row checks
        // that row, and the mail button then shows the count, 1.
        Fragment toMail = gifts.getSupportFragmentManager().getFragments().get(0);
        RecyclerView rv = rows(toMail.getView().findViewById(R.id.rv), 1);
        click(row(rv, 0, R.id.ll_bottom));
        assertTrue(((CheckBox) row(rv, 0, R.id.is_check)).isChecked());
        assertEquals("邮寄（1）", text(gifts, R.id.btn_mail));

        click(gifts, R.id.btn_mail);
        DeliveryAddressActivity address = next(gifts, DeliveryAddressActivity.class);
        // Address row 0 is picked and handed back with receiveResult, because built activities do
        // not pass results to each other; the mail request follows from it.
        click(row(rows(address.findViewById(R.id.rv_address), 2), 0, R.id.budding_ly));
        click(address, R.id.sure);
        shadowOf(gifts).receiveResult(address.getIntent(), Activity.RESULT_OK, shadowOf(address).getResultIntent());
        StandIn.idleUntil(() -> "邮寄申请已提交".equals(toast()));
        // The mailed gift leaves the tab, whose list drops to zero rows. On the server the gift
        // now has type 2, and a new waybill for 张三 lists 毛绒抱枕.
        rows(toMail.getView().findViewById(R.id.rv), 0);
        StoreApi store = StoreApi.of(standIn.server);
        assertEquals("2", store.myGifts.get(0).get("type").getAsString());
        JsonObject waybill = store.waybills.get(store.waybills.size() - 1);
        assertEquals("张三", waybill.get("uname").getAsString());
        assertEquals("毛绒抱枕", waybill.getAsJsonArray("goods").get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void loadingMoreOnAnEmptyGiftTabStopsAfterAnAnswerAndAfterAFailure() throws Exception {
        standIn.login("13900139000", "abc123");
        final MyGiftActivity gifts = Screens.fromHub(R.id.rl_my_gift, MyGiftActivity.class);
        // mTrflayout is read straight from the first fragment so the test can drive its load-more.
        final TwinklingRefreshLayout layout = ((MyGiftFragment) gifts.getSupportFragmentManager().getFragments().get(0)).mTrflayout;
        StandIn.idleUntil(() -> gifts.getString(R.string.no_more_data).equals(toast())); // the first refresh: no gifts
        // A load-more on the empty tab must stop the spinning once its answer arrives; the failing
        // case is then passed to StandIn.loadMoreFailing with the same layout.
        layout.startLoadMore();
        StandIn.idleUntil(() -> !StandIn.spinning(layout));

        StandIn.loadMoreFailing(layout); // the next pull-up fails
    }
}
