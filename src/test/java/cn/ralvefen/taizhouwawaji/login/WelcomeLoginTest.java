/*
 * Checks the first screen a signed-out user sees: the mail_login control leading to
 * PhoneLoginActivity, the back key answering with a toast, and a WeChat sign-in that creates a new
 * account and sends it to the invitation screen.
 */
package cn.ralvefen.taizhouwawaji.login;

import android.view.KeyEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.StandIn;
import cn.ralvefen.taizhouwawaji.login.activity.InvitationActivity;
import cn.ralvefen.taizhouwawaji.login.activity.PhoneLoginActivity;
import cn.ralvefen.taizhouwawaji.login.activity.WelcomeLoginActivity;
import cn.ralvefen.taizhouwawaji.utils.helper.UserHelper;
import stubserver.User;

import static cn.ralvefen.taizhouwawaji.login.Screens.click;
import static cn.ralvefen.taizhouwawaji.login.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeLoginTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void phoneLoginOpensThePhoneScreenAndBackAsksFirst() {
        WelcomeLoginActivity activity = Robolectric.buildActivity(WelcomeLoginActivity.class).setup().get();
        // The tap is made by hand and the main thread idled, the same steps Screens.click takes.
        activity.findViewById(R.id.mail_login).performClick();
        StandIn.idle();
        assertEquals(PhoneLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        WelcomeLoginActivity again = Robolectric.buildActivity(WelcomeLoginActivity.class).setup().get();
        // The back key is fed to onKeyDown directly; the first press shows toast_txt_9.
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(again.getString(R.string.toast_txt_9), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatLoginMakesANewAccountThatIsAskedForAnInvitationCode() {
        WelcomeLoginActivity activity = Robolectric.buildActivity(WelcomeLoginActivity.class).setup().get();
        // With no openid property set, the sign-in makes a new server account for
        // oStandInWeChatUser0001 with the nickname and sex "1" read back below; being new, it has
        // no code redeemed and is sent to InvitationActivity.
        click(activity, R.id.weChat_login);
        assertEquals(InvitationActivity.class.getName(), started(activity));
        User user = standIn.server.users().byOpenid("oStandInWeChatUser0001");
        assertEquals("微信玩家", user.nickname);
        assertEquals("1", user.sex);
        assertEquals(user.token, UserHelper.get().getToken());
    }
}
