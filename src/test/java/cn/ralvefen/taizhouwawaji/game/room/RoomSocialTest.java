/*
 * Tests the social side of a room: chat through the input dialog with filtered words and quick
 * phrases, danmakus for other players' results and gifts, sending gifts from the gift dialog, and
 * the audience strip. Actions by other users are made either as HTTP requests in their name with
 * room.as or as group messages sent by an InRoom.Peer. The test then waits with StandIn.idleUntil
 * until the screen reflects them. Chat rows are read as text with InRoom.rows, and danmakus with
 * the local danmakus helper.
 */
package cn.ralvefen.taizhouwawaji.game.room;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.StandIn;
import cn.ralvefen.taizhouwawaji.game.activity.GameActivity;
import cn.ralvefen.taizhouwawaji.game.dialog.InputMethodDialog;
import cn.ralvefen.taizhouwawaji.game.gift.GiftDialog;
import cn.ralvefen.taizhouwawaji.game.gift.ScaleCircleNavigator;
import cn.ralvefen.taizhouwawaji.home.activity.UserInformationActivity;
import cn.ralvefen.taizhouwawaji.home.activity.UserListActivity;
import cn.ralvefen.taizhouwawaji.utils.helper.ImeTagHelper;
import cn.ralvefen.taizhouwawaji.utils.helper.WordFilter;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.ui.widget.DanmakuView;
import net.lucode.hackware.magicindicator.MagicIndicator;

import static cn.ralvefen.taizhouwawaji.game.room.InRoom.click;
import static cn.ralvefen.taizhouwawaji.game.room.InRoom.field;
import static cn.ralvefen.taizhouwawaji.game.room.InRoom.rows;
import static cn.ralvefen.taizhouwawaji.game.room.InRoom.shown;
import static cn.ralvefen.taizhouwawaji.game.room.InRoom.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat, danmaku, gifts and the audience of a room. */
@RunWith(RobolectricTestRunner.class)
public class RoomSocialTest {

    /**
     * A new rule per test gives each test its own server state, including coin balances changed by
     * the gift test.
     */
    @Rule
    public InRoom room = new InRoom();

    /**
     * Collects the text of every danmaku currently held by the room's DanmakuView, in the view's
     * item order, so a test can check with contains.
     */
    private static List<String> danmakus(GameActivity a) {
        List<BaseDanmaku> items = ((DanmakuView) a.findViewById(R.id.danmaku_view)).getDanmakus().getItems();
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            // text is a CharSequence in the library's model; it is turned into a String so that
            // equals works against getString results.
            texts[i] = items.get(i).text.toString();
        }
        return Arrays.asList(texts);
    }

    @Test
    public void chatIsFilteredShownHereAndReachesTheOthers() {
        room.login();
        // the room list updates the quick phrases and masked words on its start
        ImeTagHelper.get().update();
        WordFilter.get().updateWords();
        // Four quick phrases and a masked word of two characters becoming two asterisks show that
        // both lists have loaded.
        StandIn.idleUntil(() -> ImeTagHelper.get().getTags().size() == 4 && WordFilter.get().filtString("笨蛋").equals("**"));
        InRoom.Peer peer = new InRoom.Peer(room.server, "10002", "101");
        GameActivity a = room.enter("101");

        click(a.findViewById(R.id.btn_message));
        Dialog ime = ShadowDialog.getLatestDialog();
        assertTrue(ime instanceof InputMethodDialog && ime.isShowing());
        LinearLayout tags = (LinearLayout) ime.findViewById(R.id.layout_tags);
        // The first quick phrase becomes the first child of the tag row in the input dialog.
        assertEquals("加油！", ((TextView) tags.getChildAt(0)).getText().toString());
        ((EditText) ime.findViewById(R.id.et_message)).setText("你这个笨蛋");
        // Sending closes the dialog, and the peer receives the text after masking, not the typed
        // text.
        click(ime.findViewById(R.id.btn_send_message));
        assertFalse(ime.isShowing());
        // Type 1 is the chat message type, the same one the peer uses by hand below.
        assertEquals("你这个**", peer.await(1).get("message").getAsString());

        click(a.findViewById(R.id.btn_message));
        // Tapping a quick phrase sends it at once, with no send button; child 3 is the fourth and
        // last of the four tags.
        click(tags.getChildAt(3));
        assertEquals("再来一局", peer.await(1).get("message").getAsString());

        peer.send("101", "{\"type\":1,\"user_id\":\"10002\",\"name\":\"小美\",\"message\":\"好厉害\"}");
        // The list ends with three rows: the two messages sent here and the one from the peer.
        // Each row is the sender's nickname, a full-width colon, then the masked text.
        StandIn.idleUntil(() -> rows(a.findViewById(R.id.rv_message), R.id.tv_message).size() == 3);
        assertEquals(Arrays.asList("抓娃娃达人：你这个**", "抓娃娃达人：再来一局", "小美：好厉害"),
                rows(a.findViewById(R.id.rv_message), R.id.tv_message));
    }

    @Test
    public void aResultAndAGiftBecomeDanmakus() throws Exception {
        room.login();
        GameActivity a = room.enter("202");
        // another player catches the doll of room 202, in cell (2,2)
        room.as("10002", "/api/room/api", "api_name", "room_game_start", "room_id", "202");
        for (String cmd : new String[]{"right", "right", "up", "up", "grab"}) {
            // From the start cell, two rights and two ups reach cell (2,2), where the doll is, so
            // the grab succeeds.
            room.as("10002", "/api/room/api", "api_name", "room_game_cmd", "room_id", "202", "cmd", cmd);
        }
        // The success becomes a danmaku named after the player, built from the string resource.
        StandIn.idleUntil(() -> danmakus(a).contains(a.getString(R.string.danmaku_success, "小美")));

        // User 10004 sends two of gift 8 to the player 10002; the danmaku should give the sender,
        // the count, the gift and the receiver.
        room.as("10004", "/api/virtualgift/api", "api_name", "gift_send", "room_id", "202", "id", "8", "touid", "10002", "num", "2");
        StandIn.idleUntil(() -> danmakus(a).contains("微信老玩家赠送了2个bitmap给小美"));
    }

    @Test
    public void aGiftToThePlayerCostsCoinsAndTellsTheRoom() {
        room.login();
        InRoom.Peer peer = new InRoom.Peer(room.server, "10002", "201");
        GameActivity a = room.enter("201");
        // The gift button is only visible when someone is playing; room 201 has a player.
        assertTrue(shown(a, R.id.btn_send_gift));
        click(a.findViewById(R.id.btn_send_gift));
        GiftDialog gifts = (GiftDialog) ShadowDialog.getLatestDialog();
        StandIn.idleUntil(() -> gifts.findViewById(R.id.gift_panel).getVisibility() == View.VISIBLE);
        ScaleCircleNavigator dots = (ScaleCircleNavigator) ((MagicIndicator) gifts.findViewById(R.id.magic_indicator)).getChildAt(0);
        // Two indicator dots mean the gift panel has two pages.
        assertEquals(2, (int) field(dots, "mCircleCount"));

        click(gifts.findViewById(R.id.btn_send));
        // Sending with no gift chosen only shows a toast; the dialog stays open and nothing is
        // charged.
        assertEquals("请选择要赠送的礼物", ShadowToast.getTextOfLatestToast());
        assertTrue(gifts.isShowing());

        click(gifts.findViewById(R.id.gift2));
        click(gifts.findViewById(R.id.btn_add));
        // gift2 starts at a quantity of 1, and two adds make it 3.
        click(gifts.findViewById(R.id.btn_add));
        click(gifts.findViewById(R.id.btn_send));
        assertFalse(gifts.isShowing());
        // 500 coins minus 3 gifts at 2 coins each gives 494; the screen and the server must agree.
        StandIn.idleUntil(() -> text(a, R.id.tv_balance).equals(a.getString(R.string.x_coin, 494)));
        assertEquals(494, room.server.users().byId("10001").coins);
        // Type 13 is the gift message; it names the receiving player, the gift and the count as a
        // string.
        com.google.gson.JsonObject gift = peer.await(13);
        assertEquals("微信老玩家", gift.getAsJsonObject("touser").get("user_nicename").getAsString());
        assertEquals("咖啡", gift.getAsJsonObject("gift").get("name").getAsString());
        assertEquals("3", gift.getAsJsonObject("gift").get("num").getAsString());

        // a rocket costs 50 coins: with too few the server refuses (-1004)
        room.server.users().byId("10001").coins = 40;
        click(a.findViewById(R.id.btn_send_gift));
        click(gifts.findViewById(R.id.gift8));
        click(gifts.findViewById(R.id.btn_send));
        StandIn.idleUntil(() -> a.getString(R.string.send_gift_failure).equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal no coins are taken and the failure toast shows.
        assertEquals(40, room.server.users().byId("10001").coins);
    }

    @Test
    public void theAudienceFollowsEnterAndLeaveAndOpensProfiles() throws Exception {
        room.login();
        GameActivity a = room.enter("101");
        // Three audience members are in room 101, and three avatars fill the strip, so the empty
        // placeholder stays hidden.
        StandIn.idleUntil(() -> text(a, R.id.tv_audience_amount).equals(a.getString(R.string.x_man, 3)));
        assertTrue(shown(a, R.id.iv_avatar3));
        assertFalse(shown(a, R.id.iv_empty));

        InRoom.Peer other = new InRoom.Peer(room.server, "10003", "101");
        // The newcomer first enters through the API so the server counts them; the type 3 group
        // message is what makes the screen refresh.
        room.as("10003", "/api/room/api", "api_name", "room_info", "room_id", "101");
        other.send("101", "{\"type\":3,\"user_id\":\"10003\"}");
        StandIn.idleUntil(() -> text(a, R.id.tv_audience_amount).equals(a.getString(R.string.x_man, 4)));
        // Leaving mirrors entering: first the exit request, then the type 4 message brings the
        // count back to 3.
        room.as("10003", "/api/room/api", "api_name", "exit_room", "room_id", "101");
        other.send("101", "{\"type\":4,\"user_id\":\"10003\"}");
        StandIn.idleUntil(() -> text(a, R.id.tv_audience_amount).equals(a.getString(R.string.x_man, 3)));

        // The first avatar belongs to user 10002, and tapping it opens that user's profile with
        // their id as an extra.
        click(a.findViewById(R.id.iv_avatar1));
        Intent profile = shadowOf(a).getNextStartedActivity();
        assertEquals(UserInformationActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("10002", profile.getStringExtra("user_id"));
        // The more button opens the full audience list.
        click(a.findViewById(R.id.iv_more));
        assertEquals(UserListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
