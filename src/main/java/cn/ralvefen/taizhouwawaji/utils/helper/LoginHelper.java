/*
 * Signs the user out locally and from IM, shows a message, and restarts the app at the entry login
 * screen.
 */
package cn.ralvefen.taizhouwawaji.utils.helper;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.StringRes;

import cn.ralvefen.commonlibrary.utils.ToastUtil;
import cn.ralvefen.taizhouwawaji.home.App;
import cn.ralvefen.taizhouwawaji.login.activity.WelcomeLoginActivity;
import cn.ralvefen.taizhouwawaji.txim.manager.TXLoginMgr;

/**
 * 登录失效时回到登录入口
 */
public class LoginHelper {

    /**
     * 清除本地登录和 IM 登录，提示 message，清空任务栈后打开入口登录页。
     * 可以在任意线程调用（token 错误在请求的 io 线程上报），实际操作切到主线程执行。
     */
    public static void goLoginAgain(final Context context, @StringRes final int message) {
        // Posting to the UI handler runs the whole sequence on the main thread, whatever thread
        // reported the error.
        App.getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                UserHelper.get().logout();
                TXLoginMgr.getInstance().logout();
                ToastUtil.showOne(context, message);

                Intent intent = new Intent(context, WelcomeLoginActivity.class);
                // NEW_TASK allows starting from a non-activity context, and with CLEAR_TASK the
                // old task's activities are removed, so Back cannot return to them.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        });
    }
}
