/*
 * Tests the my-dolls screens: the counts and three tabs, a doll's detail and replay, shipping
 * chosen dolls to an address, and trading dolls for coins. Tabs are found by fragment class
 * through tab, and dialogs through Screens.dialog. Results are checked on the server's waybills
 * and user coins, and on the tab sizes after the screen reloads.
 */
package cn.ralvefen.taizhouwawaji.mine.store;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.StandIn;
import cn.ralvefen.taizhouwawaji.mine.activity.MineActivity;
import cn.ralvefen.taizhouwawaji.mine.activity.MyChildActivity;
import cn.ralvefen.taizhouwawaji.mine.activity.MyChildDetailActivity;
import cn.ralvefen.taizhouwawaji.mine.activity.SendWawaAddressActivity;
import cn.ralvefen.taizhouwawaji.mine.fragment.GetChildFragment;
import cn.ralvefen.taizhouwawaji.mine.fragment.SendFragment;
import cn.ralvefen.taizhouwawaji.mine.fragment.WaitSendFragment;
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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyDollsTest {

    @Rule
    public StandIn standIn = new StandIn();

    /** The list of the tab that the fragment class shows, once it holds count dolls. */
    static RecyclerView tab(MyChildActivity activity, Class<? extends Fragment> type, int count) {
        // Fragments are matched by class, not position, so the order of the pager's pages does not
        // matter here.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return rows(fragment.getView().findViewById(R.id.rv), count);
            }
        }
        // No fragment of that class means the tab was never created.
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    @Test
    public void hubOpensMyDollsWithCountsTabsAndADollsDetail() {
        standIn.login();
        MineActivity mine = Screens.open(MineActivity.class, null);
        click(mine, R.id.myChild);
        final MyChildActivity dolls = next(mine, MyChildActivity.class);
        // The counts load after opening: 6 in all, matching the tabs below holding 4, 1 and 1.
        StandIn.idleUntil(() -> text(dolls, R.id.tv_total).equals("6"));
        assertEquals("5", text(dolls, R.id.tv_ztotal));
        assertEquals("1", text(dolls, R.id.tv_gtotal));

        RecyclerView inStore = tab(dolls, SendFragment.class, 4);
        tab(dolls, WaitSendFragment.class, 1);
        tab(dolls, GetChildFragment.class, 1);
        assertEquals("兔子", text(row(inStore, 0, R.id.item_name)));

        // Row 0 of the in-store tab opens its detail, where the status must read as in store.
        click(row(inStore, 0, 0));
        final MyChildDetailActivity detail = next(dolls, MyChildDetailActivity.class);
        StandIn.idleUntil(() -> text(detail, R.id.name).equals("兔子"));
        assertEquals("寄存中", text(detail, R.id.tv_status));
        // The replay button appears only after the detail loads, so the wait comes before the
        // click.
        StandIn.idleUntil(() -> detail.findViewById(R.id.play_video).getVisibility() == View.VISIBLE);
        click(detail, R.id.play_video);
        next(detail, PlayVodActivity.class);
    }

    @Test
    public void shipDollsToAnAddressMovesThemToTheWaitingTab() {
        standIn.login();
        MyChildActivity dolls = Screens.open(MyChildActivity.class, null);
        click(dolls, R.id.btn_send);
        Dialog dialog = dialog();
        // Three kinds of doll can be chosen; confirming with none chosen shows text77.
        RecyclerView kinds = rows(dialog.findViewById(R.id.rv), 3);
        click(dialog.findViewById(R.id.sure_send));
        assertEquals(dolls.getString(R.string.text77), toast());
        for (int i = 0; i < 3; i++) {
            click(row(kinds, 1, R.id.item_add)); // 小熊: two in store, a third tap does nothing
        }
        // The count stops at the stock of two.
        assertEquals("2", text(dialog.findViewById(R.id.number)));
        click(dialog.findViewById(R.id.sure_send));

        SendWawaAddressActivity address = next(dolls, SendWawaAddressActivity.class);
        // Picks the second of the two saved addresses; its name is then expected on the waybill.
        click(row(rows(address.findViewById(R.id.rv_address), 2), 1, R.id.budding_ly));
        ((EditText) address.findViewById(R.id.editText)).setText("下午送");
        click(address, R.id.sure);
        StandIn.idleUntil(() -> address.isFinishing());
        assertEquals(address.getString(R.string.text60), toast());
        // The newest waybill is last in the server's list.
        JsonObject waybill = store().waybills.get(store().waybills.size() - 1);
        assertEquals("李四", waybill.get("uname").getAsString());
        assertEquals("下午送", waybill.get("remark").getAsString());
        assertEquals(2, waybill.getAsJsonArray("goods").get(0).getAsJsonObject().get("num").getAsInt());

        // SendWawaAddressActivity sets no result: the device hands back RESULT_CANCELED
        shadowOf(dolls).receiveResult(address.getIntent(), Activity.RESULT_CANCELED, null);
        // After the result the tabs reload: waiting goes from 1 to 3 and in store from 4 to 2,
        // since the two shipped dolls moved.
        tab(dolls, WaitSendFragment.class, 3);
        tab(dolls, SendFragment.class, 2);
    }

    @Test
    public void exchangeDollsForCoinsRaisesCoinsByTheirWorth() {
        standIn.login();
        MyChildActivity dolls = Screens.open(MyChildActivity.class, null);
        click(dolls, R.id.btn_exchange);
        final Dialog dialog = dialog();
        RecyclerView kinds = rows(dialog.findViewById(R.id.rv), 3);
        click(dialog.findViewById(R.id.sure_send));
        assertEquals(dolls.getString(R.string.text74), toast());
        click(row(kinds, 2, R.id.item_add)); // 兔子, worth 50
        click(row(kinds, 0, R.id.item_add)); // 小鸭, worth 20
        kinds.swapAdapter(kinds.getAdapter(), true); // the rows are bound again, to other holders
        // Subtracting on row 0 must still work after the rebind: the total of 50 + 20 = 70 drops
        // back to 50, so the chosen counts survive new holders.
        click(row(rows(kinds, 3), 0, R.id.item_subtract));
        assertEquals("50", text(dialog.findViewById(R.id.number)));
        click(dialog.findViewById(R.id.sure_send));
        StandIn.idleUntil(() -> !dialog.isShowing());
        // 500 coins plus the 50 the 兔子 is worth.
        assertEquals(550, standIn.server.users().byId("10001").coins);
        // In store drops from 4 to 3.
        tab(dolls, SendFragment.class, 3); // the 兔子 left the store
    }

    /**
     * The StoreApi view of the server, which holds the waybills read above.
     */
    private StoreApi store() {
        return StoreApi.of(standIn.server);
    }
}
