package cn.ralvefen.taizhouwawaji;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.util.concurrent.Callable;

import cn.ralvefen.taizhouwawaji.login.LoginNetWorkHttp;
import cn.ralvefen.taizhouwawaji.login.bean.LoginBean;
import cn.ralvefen.taizhouwawaji.utils.helper.UserHelper;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test rule: a fresh stand-in server per test, the app's hosts pointed at it, no user signed in;
 * helpers to sign in through the app's own login chain and to wait for results on the main looper.
 */
public class StandIn extends ExternalResource {

    public StubServer server;

    @Override
    protected void before() {
        server = StubServer.start(0);
        System.setProperty("wawaji.server", server.baseUrl());
        UserHelper.get().logout();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Signs in as the login screen does (app login, then IM login), saving token and user. */
    public LoginBean login(String phone, String password) {
        LoginBean bean = LoginNetWorkHttp.get().rxPhoneLogin(phone, password)
                .flatMap(loginBean -> LoginNetWorkHttp.get().rxImLogin(loginBean))
                .blockingFirst();
        UserHelper.get().saveToken(bean.data.token);
        UserHelper.get().saveUserInfo(bean);
        return bean;
    }

    /** The seed user who goes straight to Home. */
    public LoginBean login() {
        return login("13800138000", "123456");
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void idleUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10_000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets posted main-thread work run (also resets ButterKnife's click debounce). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
