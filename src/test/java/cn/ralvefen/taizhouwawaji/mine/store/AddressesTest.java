/*
 * Tests the address list and form through the Screens helpers. Screens are reached by clicking and
 * then taking the next started activity, and lists are read once they hold an expected number of
 * rows. The server's StoreApi address list is checked after each save. The second test checks that
 * shipping with no address sends the user to the add screen one time only.
 */
package cn.ralvefen.taizhouwawaji.mine.store;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.StandIn;
import cn.ralvefen.taizhouwawaji.mine.activity.AddNewAddressActivity;
import cn.ralvefen.taizhouwawaji.mine.activity.AddressListActivity;
import cn.ralvefen.taizhouwawaji.mine.activity.MineActivity;
import cn.ralvefen.taizhouwawaji.mine.activity.SendWawaAddressActivity;
import stubserver.StoreApi;

import static cn.ralvefen.taizhouwawaji.mine.store.Screens.click;
import static cn.ralvefen.taizhouwawaji.mine.store.Screens.next;
import static cn.ralvefen.taizhouwawaji.mine.store.Screens.resume;
import static cn.ralvefen.taizhouwawaji.mine.store.Screens.row;
import static cn.ralvefen.taizhouwawaji.mine.store.Screens.rows;
import static cn.ralvefen.taizhouwawaji.mine.store.Screens.text;
import static cn.ralvefen.taizhouwawaji.mine.store.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressesTest {

    /**
     * Provides login and the server for each test; this class does not extend AccountTest.
     */
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Sets the four form fields; the two address lines are fixed, so tests vary only name and
     * phone.
     */
    private static void fill(AddNewAddressActivity screen, String name, String phone) {
        ((EditText) screen.findViewById(R.id.et_name)).setText(name);
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.et_addr)).setText("广东省深圳市");
        ((EditText) screen.findViewById(R.id.et_addr_info)).setText("南山区科技园8号");
    }

    @Test
    public void addEditAndDeleteAddresses() {
        standIn.login();
        // The server's address list: it starts with two entries and is read again after each save.
        List<JsonObject> held = StoreApi.of(standIn.server).addresses;
        MineActivity mine = Screens.open(MineActivity.class, null);
        click(mine, R.id.Address);
        final AddressListActivity list = next(mine, AddressListActivity.class);
        rows(list.findViewById(R.id.rv_address), 2);

        click(list, R.id.btn_add);
        final AddNewAddressActivity add = next(list, AddNewAddressActivity.class);
        fill(add, "王五", "");
        click(add, R.id.btn_save);
        // An empty phone keeps the form open with the incomplete-address toast.
        assertEquals(add.getString(R.string.store_address_incomplete), toast());
        fill(add, "王五", "13700137000");
        click(add, R.id.btn_save);
        StandIn.idleUntil(add::isFinishing);
        assertEquals("王五", held.get(2).get("username").getAsString());
        // The list reloads on resume, which brings in the third row.
        resume(list);
        RecyclerView rv = rows(list.findViewById(R.id.rv_address), 3);
        // A row's name view shows the name and phone joined by a space.
        assertEquals("王五 13700137000", text(row(rv, 2, R.id.item_name)));

        click(row(rv, 0, R.id.img_modify));
        final AddNewAddressActivity edit = next(list, AddNewAddressActivity.class);
        // The edit form opens filled from row 0.
        assertEquals("张三", text(edit, R.id.et_name));
        fill(edit, "张三丰", "13800138000");
        click(edit, R.id.btn_save);
        StandIn.idleUntil(edit::isFinishing);
        assertEquals("张三丰", held.get(0).get("username").getAsString());

        // Deleting row 1 leaves two rows, and row 0 then shows the edit saved above.
        click(row(rv, 1, R.id.delect_btn));
        rv = rows(list.findViewById(R.id.rv_address), 2);
        assertEquals("删除成功", toast());
        assertEquals("张三丰 13800138000", text(row(rv, 0, R.id.item_name)));
    }

    @Test
    public void shippingWithNoAddressOpensTheAddScreenOnce() {
        // This account has no saved address.
        standIn.login("13900139000", "abc123");
        SendWawaAddressActivity send = Screens.open(SendWawaAddressActivity.class, null);
        next(send, AddNewAddressActivity.class);
        resume(send);
        // After returning to the ship screen, settle lets any reload run; no second add screen may
        // start.
        Screens.settle();
        assertNull(shadowOf(send).getNextStartedActivity());
    }
}
