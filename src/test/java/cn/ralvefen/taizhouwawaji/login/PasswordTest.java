/*
 * Walks the password flows from PhoneLoginActivity: registering a phone account, and resetting a
 * password by phone code or by mail code. Each flow starts on the login screen, reads the one-time
 * code the server issued through standIn.server.lastCode, and ends by logging in through
 * PhoneLoginTest.login to show which password the server now accepts. openFromLogin checks which
 * screen a control leads to before building that screen from the same intent.
 */
package cn.ralvefen.taizhouwawaji.login;

import android.content.Intent;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.StandIn;
import cn.ralvefen.taizhouwawaji.home.activity.HomeActivity;
import cn.ralvefen.taizhouwawaji.login.activity.FinishPwdActivity;
import cn.ralvefen.taizhouwawaji.login.activity.ForgetPwdActivity;
import cn.ralvefen.taizhouwawaji.login.activity.InvitationActivity;
import cn.ralvefen.taizhouwawaji.login.activity.PhoneForgetPwdActivity;
import cn.ralvefen.taizhouwawaji.login.activity.PhoneLoginActivity;
import cn.ralvefen.taizhouwawaji.login.activity.PhoneRegistActivity;

import static cn.ralvefen.taizhouwawaji.login.PhoneLoginTest.login;
import static cn.ralvefen.taizhouwawaji.login.Screens.click;
import static cn.ralvefen.taizhouwawaji.login.Screens.started;
import static cn.ralvefen.taizhouwawaji.login.Screens.toast;
import static cn.ralvefen.taizhouwawaji.login.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering, and resetting a password by phone and by mail. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    @Rule
    public StandIn standIn = new StandIn();

    /** Types the account on the phone login screen, taps a control and opens the screen it starts. */
    private static <T extends android.app.Activity> T openFromLogin(String account, int id, Class<T> screen) {
        PhoneLoginActivity login = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        type(login, R.id.edit_phone, account);
        click(login, id);
        // No wait is needed here: Screens.click has already idled the main thread after the tap.
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The new password starts masked, as on the register screen; one tap of the eye shows it. */
    private static void assertShownAfterOneTap(android.app.Activity reset) {
        click(reset, R.id.islook);
        assertTrue(((TextView) reset.findViewById(R.id.new_password)).getTransformationMethod() instanceof HideReturnsTransformationMethod);
    }

    @Test
    public void registerByPhoneThenLogIn() {
        PhoneRegistActivity regist = openFromLogin("", R.id.regist_tv, PhoneRegistActivity.class);
        type(regist, R.id.edit_phone, "13700137000");
        click(regist, R.id.getCode);
        // Waits for getCode to disable, the sign that the tap was handled, before asking the
        // server for the code it sent.
        StandIn.idleUntil(() -> !regist.findViewById(R.id.getCode).isEnabled());
        type(regist, R.id.code, standIn.server.lastCode("13700137000"));
        type(regist, R.id.et_password, "new777");
        click(regist, R.id.sure);
        toast(regist.getString(R.string.home_regist_success));
        assertTrue(regist.isFinishing());
        // A freshly registered account has no code redeemed, so its first login leads to
        // InvitationActivity rather than Home.
        assertEquals(InvitationActivity.class.getName(), started(login("13700137000", "new777")));
    }

    @Test
    public void resetByPhoneThenOnlyTheNewPasswordLogsIn() {
        PhoneForgetPwdActivity reset = openFromLogin("", R.id.forget_psd, PhoneForgetPwdActivity.class);
        TextView getCode = (TextView) reset.findViewById(R.id.getCode);
        // Kept so the test can check that the label comes back once the countdown ends.
        String label = getCode.getText().toString();
        type(reset, R.id.edit_phone, "13800138000");
        click(reset, R.id.getCode);
        StandIn.idleUntil(() -> !getCode.isEnabled());
        // The countdown starts at 60 seconds; advancing the main looper clock by 60 seconds ends
        // it, re-enables the button and restores the label.
        assertEquals(reset.getString(R.string.home_resend_after_x, 60), getCode.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(getCode.isEnabled());
        assertEquals(label, getCode.getText().toString());

        type(reset, R.id.code, standIn.server.lastCode("13800138000"));
        type(reset, R.id.new_password, "fresh88");
        assertShownAfterOneTap(reset);
        click(reset, R.id.sure);
        assertEquals(FinishPwdActivity.class.getName(), started(reset));
        // FinishPwdActivity is built without the intent that started it; its back control leads to
        // PhoneLoginActivity.
        FinishPwdActivity finish = Robolectric.buildActivity(FinishPwdActivity.class).setup().get();
        click(finish, R.id.back);
        assertEquals(PhoneLoginActivity.class.getName(), started(finish));

        // The old password 123456 is now refused with the server's message, while fresh88 leads to
        // Home because this account has already redeemed a code.
        login("13800138000", "123456");
        toast("账号或密码错误");
        assertEquals(HomeActivity.class.getName(), started(login("13800138000", "fresh88")));
    }

    @Test
    public void resetByMailThenTheNewPasswordLogsIn() {
        // A mail address typed on the login screen makes forget_psd open ForgetPwdActivity instead
        // of the phone reset screen.
        ForgetPwdActivity reset = openFromLogin("player3@mail.example", R.id.forget_psd, ForgetPwdActivity.class);
        type(reset, R.id.mail, "player3@mail.example");
        click(reset, R.id.getCode);
        // The toast names the address the code went to.
        toast("验证码已发送至邮箱 player3@mail.example");
        type(reset, R.id.code, standIn.server.lastCode("player3@mail.example"));
        type(reset, R.id.new_password, "mail999");
        assertShownAfterOneTap(reset);
        click(reset, R.id.sure);
        assertEquals(FinishPwdActivity.class.getName(), started(reset));
        // The server record holds the new password before the login below uses it.
        assertEquals("mail999", standIn.server.users().byLogin("player3@mail.example").password);
        assertEquals(HomeActivity.class.getName(), started(login("player3@mail.example", "mail999")));
    }
}
