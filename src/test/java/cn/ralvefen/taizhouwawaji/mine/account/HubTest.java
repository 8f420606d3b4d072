/*
 * Checks the account hub for the default account: the header values loaded from the server, that
 * the title bar icon and every row launch their expected activity, and that returning from
 * recharge reloads the balance.
 */
package cn.ralvefen.taizhouwawaji.mine.account;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;

import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.StandIn;
import cn.ralvefen.taizhouwawaji.mine.activity.*;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HubTest extends AccountTest {

    @Test
    public void hubShowsTheUserOpensEachRowAndReloadsOnReturn() {
        standIn.login();
        MineActivity hub = open(MineActivity.class);
        // The name loads after the screen opens, so the test waits for it before reading the other
        // header views.
        StandIn.idleUntil(() -> text(hub, R.id.name).equals("抓娃娃达人"));
        assertEquals("ID:10001", text(hub, R.id.ID));
        assertEquals(hub.getString(R.string.yu_e) + "500", text(hub, R.id.myCoins));
        assertEquals("2", text(hub, R.id.message_num));
        assertEquals(R.mipmap.ic_man, shadowOf(((ImageView) hub.findViewById(R.id.sex)).getDrawable()).getCreatedFromResId());

        click(((TitleBar) hub.findViewById(R.id.titleBar)).rightImage);
        assertEquals(MyMessageActivity.class.getName(), started(hub));
        // rows and screens are parallel arrays of fourteen entries, where index i pairs a clicked
        // view with the activity it must start, so both change together. The avatar and the name
        // both open the profile screen. The recharge button and the coins row both open
        // MyCoinsActivity.
        int[] rows = {R.id.image, R.id.nameorid, R.id.btn_recharge, R.id.myCoins_item, R.id.myBill, R.id.myChild,
                R.id.rl_doyen, R.id.rl_collection, R.id.myInvitation, R.id.rl_market, R.id.allBills, R.id.Address,
                R.id.setting, R.id.feedback};
        Class<?>[] screens = {MyInformaticaActivity.class, MyInformaticaActivity.class, MyCoinsActivity.class,
                MyCoinsActivity.class, MyBillsActivity.class, MyChildActivity.class, DoyenActivity.class,
                MyCollectionActivity.class, InvitationCodeActivity.class, MarketActivity.class,
                AllWaybillActivity.class, AddressListActivity.class, SystemSettingActivity.class,
                SuggestionFeedbackActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(hub, rows[i]);
            assertEquals(screens[i].getName(), started(hub));
        }

        click(hub, R.id.btn_recharge);
        // The server balance changes while recharge is open, so only a reload on return can show
        // 800.
        standIn.server.users().byId("10001").coins = 800;
        // The launch from the click just above is answered with RESULT_CANCELED: the hub must
        // reload even when recharge sets no result.
        shadowOf(hub).receiveResult(shadowOf(hub).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        StandIn.idleUntil(() -> text(hub, R.id.myCoins).endsWith("800"));
    }
}
