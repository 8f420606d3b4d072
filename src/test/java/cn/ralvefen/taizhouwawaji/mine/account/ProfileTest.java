/*
 * Covers the invite code screen and profile editing. The code is shown and shared to four targets,
 * and a friend's code can be redeemed once, with coins going to both accounts. Avatar, nickname
 * and sex changes must reach the server user and the hub. Results are read from views, toasts, the
 * ShareAction log and the server's User records after waiting with StandIn.idleUntil.
 */
package cn.ralvefen.taizhouwawaji.mine.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.StandIn;
import cn.ralvefen.taizhouwawaji.mine.activity.InvitationCodeActivity;
import cn.ralvefen.taizhouwawaji.mine.activity.MineActivity;
import cn.ralvefen.taizhouwawaji.mine.activity.MyInformaticaActivity;
import cn.ralvefen.taizhouwawaji.utils.helper.UserHelper;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AccountTest {

    @Test
    public void inviteCodeShowsMineRedeemsAFriendsOnceAndShares() {
        standIn.login("13900139000", "abc123");
        InvitationCodeActivity invite = open(InvitationCodeActivity.class);
        int[] boxes = {R.id.tv_invitation_1, R.id.tv_invitation_2, R.id.tv_invitation_3, R.id.tv_invitation_4,
                R.id.tv_invitation_5, R.id.tv_invitation_6};
        for (int i = 0; i < boxes.length; i++) {
            // One character of the six-character code per box, in order.
            assertEquals(String.valueOf("MEI7Q5".charAt(i)), text(invite, boxes[i]));
        }
        StandIn.idleUntil(() -> text(invite, R.id.tv_des).equals("邀请好友填写你的邀请码，双方各得20金币")
                && invite.findViewById(R.id.exchange_item).getVisibility() == View.VISIBLE);

        int[] targets = {R.id.weixin_share, R.id.pengyou_share, R.id.qq_share, R.id.qq_zone_share};
        // Every target is tapped before a single idle. The four logged shares are then matched by
        // index, so the targets and platforms arrays must stay in the same order.
        for (int target : targets) {
            click(invite, target);
        }
        StandIn.idle();
        String[] platforms = {"WEIXIN", "WEIXIN_CIRCLE", "QQ", "QZONE"};
        for (int i = 0; i < platforms.length; i++) {
            String shared = ShadowLog.getLogsForTag("ShareAction").get(i).msg;
            assertTrue(shared, shared.contains(" " + platforms[i] + ": ") && shared.endsWith("qr_code.html?code=MEI7Q5"));
        }

        click(invite, R.id.exchange_btn);
        // With the code box empty, the redeem stops at the text50 toast.
        assertEquals(invite.getString(R.string.text50), ShadowToast.getTextOfLatestToast());
        ((EditText) invite.findViewById(R.id.et_code)).setText("WWJ8K2");
        click(invite, R.id.exchange_btn);
        StandIn.idleUntil(invite::isFinishing);
        assertEquals(invite.getString(R.string.toast_txt_11), ShadowToast.getTextOfLatestToast());
        // Both accounts gain 20 coins: 10002 goes from 80 to 100 and the friend 10001 from 500 to
        // 520.
        assertEquals(100, standIn.server.users().byId("10002").coins);
        assertEquals(520, standIn.server.users().byId("10001").coins);

        InvitationCodeActivity again = open(InvitationCodeActivity.class);
        // After a redeem the exchange row is hidden, so a friend's code can be entered only once.
        StandIn.idleUntil(() -> again.findViewById(R.id.exchange_item).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void editProfileUploadsTheAvatarAndChangesNameAndSexShownOnTheHub() throws IOException {
        standIn.login();
        User user = standIn.server.users().byId("10001");
        String oldAvatar = user.avatar;
        MyInformaticaActivity info = open(MyInformaticaActivity.class);
        StandIn.idleUntil(() -> text(info, R.id.tv_nickname).equals("抓娃娃达人"));

        click(info, R.id.rl_avatar);
        // middle_item of the photo sheet opens the gallery picker checked below.
        click(view(ShadowDialog.getLatestDialog(), R.id.middle_item));
        ShadowActivity.IntentForResult picker = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        // This cache file is returned as the picked photo. The upload shows as the server user's
        // avatar differing from the old one.
        File photo = new File(info.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write("a picked photo".getBytes("UTF-8"));
        }
        shadowOf(info).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        StandIn.idleUntil(() -> !user.avatar.equals(oldAvatar));

        click(info, R.id.rl_nickname);
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) withText(name.getWindow().getDecorView(), "抓娃娃达人")).setText("娃娃大王");
        click(name.getButton(DialogInterface.BUTTON_POSITIVE));
        StandIn.idleUntil(() -> text(info, R.id.tv_nickname).equals("娃娃大王"));

        click(info, R.id.rl_sex);
        // In the sex sheet middle_item picks woman, which the server stores as "2".
        click(view(ShadowDialog.getLatestDialog(), R.id.middle_item));
        StandIn.idleUntil(() -> text(info, R.id.tv_sex).equals(info.getString(R.string.woman)));
        assertEquals("娃娃大王", user.nickname);
        assertEquals("2", user.sex);

        MineActivity hub = open(MineActivity.class);
        StandIn.idleUntil(() -> text(hub, R.id.name).equals("娃娃大王"));
        assertEquals(R.mipmap.ic_lady, shadowOf(((ImageView) hub.findViewById(R.id.sex)).getDrawable()).getCreatedFromResId());
        // The local user must hold the same avatar value the server now has.
        assertEquals(user.avatar, UserHelper.get().getAvatar());
    }
}
