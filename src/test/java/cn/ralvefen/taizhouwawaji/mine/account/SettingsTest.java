/*
 * Tests the settings, feedback and help screens of the default account. The sound switches are
 * read from and written to the server user's bgmusic and yx fields, where "2" means off and "1"
 * on, and are mirrored in UserHelper. Exit must clear the token, log out of TIM and start the
 * welcome login screen in a new task. Help pages are WebViewActivity screens chosen by the
 * WEB_FLAG extra, each with its own server HTML and title.
 */
package cn.ralvefen.taizhouwawaji.mine.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;

import com.tencent.imsdk.TIMManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.StandIn;
import cn.ralvefen.taizhouwawaji.login.activity.WelcomeLoginActivity;
import cn.ralvefen.taizhouwawaji.mine.activity.AboutUsActivity;
import cn.ralvefen.taizhouwawaji.mine.activity.FAQActivity;
import cn.ralvefen.taizhouwawaji.mine.activity.SuggestionFeedbackActivity;
import cn.ralvefen.taizhouwawaji.mine.activity.SystemSettingActivity;
import cn.ralvefen.taizhouwawaji.mine.activity.WebViewActivity;
import cn.ralvefen.taizhouwawaji.utils.helper.UserHelper;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AccountTest {

    @Test
    public void switchesAreSavedOnTheServerAboutOpensAndExitReturnsToTheEntry() {
        standIn.login();
        User user = standIn.server.users().byId("10001");
        user.bgmusic = "2";
        user.yx = "2";
        SystemSettingActivity settings = open(SystemSettingActivity.class);
        CheckBox music = (CheckBox) settings.findViewById(R.id.cb_bmusic);
        // The switches follow the server values once loaded, so the test waits for UserHelper to
        // report both off.
        StandIn.idleUntil(() -> !UserHelper.get().isBgmEnable() && !UserHelper.get().isSoundEnable());
        assertFalse(music.isChecked());
        // Turning both switches on must write "1" to both server fields and enable both in
        // UserHelper.
        click(music);
        click(settings, R.id.cb_music);
        StandIn.idleUntil(() -> "1".equals(user.bgmusic) && "1".equals(user.yx)
                && UserHelper.get().isBgmEnable() && UserHelper.get().isSoundEnable());

        click(settings, R.id.about_us);
        assertEquals(AboutUsActivity.class.getName(), started(settings));
        AboutUsActivity about = open(AboutUsActivity.class);
        // About loads its version and company name after opening; the wait covers both before they
        // are compared.
        StandIn.idleUntil(() -> !text(about, R.id.tv_new_version).isEmpty() && !text(about, R.id.tv_company_name).isEmpty());
        assertEquals("台州娃娃机示例公司", text(about, R.id.tv_company_name));
        assertEquals(about.getString(R.string.mine_latest_version), text(about, R.id.tv_new_version));
        assertEquals("当前版本：1.0", text(about, R.id.tv_version));

        // The settings screen opened earlier is still live, so exit is tapped there after the
        // about checks.
        click(settings, R.id.tv_exit);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Intent entry = shadowOf(settings).getNextStartedActivity();
        assertEquals(WelcomeLoginActivity.class.getName(), entry.getComponent().getClassName());
        // Exactly these two flags, so the login screen starts a task with no earlier screens under
        // it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, entry.getFlags());
        assertEquals("", UserHelper.get().getToken());
        // The TIM logout completes later, so the wait ends when TIMManager reports no login user.
        StandIn.idleUntil(() -> TIMManager.getInstance().getLoginUser().isEmpty());
    }

    @Test
    public void feedbackNeedsBothFieldsAndIsSent() {
        standIn.login();
        SuggestionFeedbackActivity feedback = open(SuggestionFeedbackActivity.class);
        click(feedback, R.id.btn_commit);
        // Empty fields stop the send with the text66 toast.
        assertEquals(feedback.getString(R.string.text66), ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) feedback.findViewById(R.id.et_content)).setText("娃娃机爪子太松");
        ((android.widget.EditText) feedback.findViewById(R.id.et_phone)).setText("13800138000");
        click(feedback, R.id.btn_commit);
        StandIn.idleUntil(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.text65), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpPagesLoadTheirServerHtml() {
        standIn.login();
        AboutUsActivity about = open(AboutUsActivity.class);
        click(about, R.id.ll_help);
        assertEquals(FAQActivity.class.getName(), started(about));
        FAQActivity faq = open(FAQActivity.class);
        int[] rows = {R.id.ll_goods, R.id.ll_points, R.id.ll_orders};
        // Only the first three flags have a row on the FAQ screen, but all six are opened directly
        // below. flags, titles and pages are parallel by index.
        String[] flags = {WebViewActivity.GOODS, WebViewActivity.POINTS, WebViewActivity.ORDERS,
                WebViewActivity.GAME, WebViewActivity.A, WebViewActivity.B};
        for (int i = 0; i < rows.length; i++) {
            click(faq, rows[i]);
            // Each row opens WebViewActivity with its flag in WEB_FLAG.
            assertEquals(flags[i], shadowOf(faq).getNextStartedActivity().getStringExtra(WebViewActivity.WEB_FLAG));
        }
        int[] titles = {R.string.shiwuduihuan, R.string.jifenduihuan, R.string.dingdanchaxun, R.string.youxiguize,
                R.string.text71, R.string.text72};
        String[] pages = {"实物兑换", "积分兑换", "订单查询", "游戏规则", "常见问题", "用户协议"};
        for (int i = 0; i < flags.length; i++) {
            Intent intent = new Intent().putExtra(WebViewActivity.WEB_FLAG, flags[i]);
            // The intent carries only the flag, so the flag alone must pick both the HTML and the
            // title.
            WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            StandIn.idleUntil(() -> html(page) != null);
            assertTrue(html(page), html(page).contains(pages[i]));
            assertEquals(page.getString(titles[i]), ((TitleBar) page.findViewById(R.id.titleBar)).titleText.getText().toString());
        }
    }
}
