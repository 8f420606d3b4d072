/*
 * Covers the invitation-code screen that a phone user reaches on first sign-in: redeeming a code,
 * skipping to Home, and what a rejected token does. open() signs in as 13900139000, asserts that
 * the login led to InvitationActivity, then builds a fresh InvitationActivity for the test to act
 * on. The server's user record is read back afterwards to check the redemption.
 */
package cn.ralvefen.taizhouwawaji.login;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.StandIn;
import cn.ralvefen.taizhouwawaji.home.activity.HomeActivity;
import cn.ralvefen.taizhouwawaji.login.activity.InvitationActivity;
import cn.ralvefen.taizhouwawaji.login.activity.WelcomeLoginActivity;
import cn.ralvefen.taizhouwawaji.utils.helper.UserHelper;
import stubserver.User;

import static cn.ralvefen.taizhouwawaji.login.PhoneLoginTest.login;
import static cn.ralvefen.taizhouwawaji.login.Screens.click;
import static cn.ralvefen.taizhouwawaji.login.Screens.started;
import static cn.ralvefen.taizhouwawaji.login.Screens.toast;
import static cn.ralvefen.taizhouwawaji.login.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InvitationTest {

    @Rule
    public StandIn standIn = new StandIn();

    /** Logs in by phone as a user who has not redeemed a code yet, and opens the screen it leads to. */
    private static InvitationActivity open() {
        assertEquals(InvitationActivity.class.getName(), started(login("13900139000", "abc123")));
        return Robolectric.buildActivity(InvitationActivity.class).setup().get();
    }

    @Test
    public void redeemACodeOrSkipToHome() {
        InvitationActivity activity = open();
        click(activity, R.id.exchange);
        // Tapping exchange with the field empty only toasts text50.
        assertEquals(activity.getString(R.string.text50), ShadowToast.getTextOfLatestToast());
        // WWJ8K2 is the code PhoneLoginTest reads back as 13800138000's own number; redeeming it
        // sets isCode to "1" and credits 100 coins to the redeeming user.
        type(activity, R.id.num, "WWJ8K2");
        click(activity, R.id.exchange);
        assertEquals(HomeActivity.class.getName(), started(activity));
        toast(activity.getString(R.string.toast_txt_11));
        User user = standIn.server.users().byLogin("13900139000");
        assertEquals("1", user.isCode);
        assertEquals(100, user.coins);

        // A second screen checks the skip: the TitleBar's right text starts Home and finishes the
        // invitation screen, so back does not return to it.
        InvitationActivity skip = Robolectric.buildActivity(InvitationActivity.class).setup().get();
        ((TitleBar) skip.findViewById(R.id.titleBar)).rightText.performClick();
        assertEquals(HomeActivity.class.getName(), started(skip));
        assertTrue(skip.isFinishing());
    }

    @Test
    public void anExpiredTokenReturnsToTheEntryScreen() {
        InvitationActivity activity = open();
        // signed in on another device: the saved token no longer works
        standIn.server.users().issueToken(standIn.server.users().byLogin("13900139000"));
        type(activity, R.id.num, "WWJ8K2");
        click(activity, R.id.exchange);
        // The login screen is started from the application, not the activity, so the wait watches
        // the ShadowApplication; the two flags clear the task so no earlier screen stays beneath
        // it, and the saved token is emptied.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        StandIn.idleUntil(() -> app.peekNextStartedActivity() != null);
        Intent intent = app.getNextStartedActivity();
        assertEquals(WelcomeLoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
        assertEquals(activity.getString(R.string.token_error_login), ShadowToast.getTextOfLatestToast());
        assertEquals("", UserHelper.get().getToken());
    }
}
