/*
 * Checks signing in from PhoneLoginActivity with a phone number, a mail address, bad input and
 * WeChat. login() is public and static so the invitation and password tests reuse it; it types and
 * taps but does not wait, so callers follow it with Screens.started or Screens.toast. Where a
 * login succeeds, the token saved by UserHelper is compared with the one the server issued.
 */
package cn.ralvefen.taizhouwawaji.login;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.StandIn;
import cn.ralvefen.taizhouwawaji.home.activity.HomeActivity;
import cn.ralvefen.taizhouwawaji.login.activity.InvitationActivity;
import cn.ralvefen.taizhouwawaji.login.activity.PhoneLoginActivity;
import cn.ralvefen.taizhouwawaji.utils.helper.UserHelper;
import stubserver.User;

import static cn.ralvefen.taizhouwawaji.login.Screens.click;
import static cn.ralvefen.taizhouwawaji.login.Screens.started;
import static cn.ralvefen.taizhouwawaji.login.Screens.toast;
import static cn.ralvefen.taizhouwawaji.login.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    @Rule
    public StandIn standIn = new StandIn();

    public static PhoneLoginActivity login(String phone, String password) {
        PhoneLoginActivity activity = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        type(activity, R.id.edit_phone, phone);
        type(activity, R.id.et_password, password);
        // Returns the screen so callers can wait for what it starts or toasts.
        click(activity, R.id.login);
        return activity;
    }

    @Test
    public void phoneLoginGoesHomeOrToTheInvitationScreen() {
        PhoneLoginActivity activity = login("13800138000", "123456");
        // 13800138000 has redeemed a code (getTwoNumber is WWJ8K2) and goes Home; 13900139000 has
        // not and goes to InvitationActivity.
        assertEquals(HomeActivity.class.getName(), started(activity));
        assertTrue(activity.isFinishing());
        User user = standIn.server.users().byLogin("13800138000");
        assertEquals(user.token, UserHelper.get().getToken());
        assertEquals("WWJ8K2", UserHelper.get().getTwoNumber());
        // the language report: the host's locale is en-US, so "2"
        StandIn.idleUntil(() -> "2".equals(user.lan));

        assertEquals(InvitationActivity.class.getName(), started(login("13900139000", "abc123")));
    }

    @Test
    public void mailLoginSignsInAndGoesHome() {
        PhoneLoginActivity activity = login("player3@mail.example", "pass333");
        assertEquals(HomeActivity.class.getName(), started(activity));
        User user = standIn.server.users().byLogin("player3@mail.example");
        assertEquals(user.token, UserHelper.get().getToken());
        // A mail login also joins IM group "0" under the user's timUid, the group RoomListTest
        // pushes queue updates to.
        StandIn.idleUntil(() -> standIn.server.relay().members("0").contains(user.timUid));
    }

    @Test
    public void loginErrorsShowTheirTexts() {
        // A ten-digit number fails the local phone check with toast_txt_17; an empty password
        // gives toast_txt_4; a wrong one gets the server's error text, starts no screen and leaves
        // the token empty.
        PhoneLoginActivity activity = login("1380013800", "123456");
        assertEquals(activity.getString(R.string.toast_txt_17), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.edit_phone, "13800138000");
        type(activity, R.id.et_password, "");
        click(activity, R.id.login);
        assertEquals(activity.getString(R.string.toast_txt_4), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_password, "654321");
        click(activity, R.id.login);
        toast("账号或密码错误");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", UserHelper.get().getToken());
    }

    @Test
    public void weChatLoginFromThePhoneScreen() {
        // The property supplies the openid the WeChat sign-in uses, here user 10004's; the finally
        // block clears it so it does not reach other tests, such as WelcomeLoginTest, which signs
        // in a new WeChat account without it.
        System.setProperty("wawaji.wechat.openid", "wx-openid-10004");
        try {
            PhoneLoginActivity activity = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
            click(activity, R.id.weiXin_login);
            assertEquals(HomeActivity.class.getName(), started(activity));
            toast(activity.getString(R.string.toast_txt_8));
            assertEquals(standIn.server.users().byId("10004").token, UserHelper.get().getToken());
        } finally {
            System.clearProperty("wawaji.wechat.openid");
        }
    }
}
