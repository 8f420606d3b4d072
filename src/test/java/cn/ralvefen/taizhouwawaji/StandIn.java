package cn.ralvefen.taizhouwawaji;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import cn.ralvefen.taizhouwawaji.login.LoginNetWorkHttp;
import cn.ralvefen.taizhouwawaji.login.bean.LoginBean;
import cn.ralvefen.taizhouwawaji.utils.helper.UserHelper;
import io.reactivex.schedulers.Schedulers;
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

    /**
     * Signs in as the login screen does (app login, then IM login), saving token and user. The chain runs
     * on the io thread while the main looper turns: the IM sign-in answers on the main thread.
     */
    public LoginBean login(String phone, String password) {
        AtomicReference<LoginBean> result = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        LoginNetWorkHttp.get().rxPhoneLogin(phone, password)
                .subscribeOn(Schedulers.io())
                .flatMap(loginBean -> LoginNetWorkHttp.get().rxImLogin(loginBean))
                .subscribe(result::set, error::set);
        idleUntil(() -> result.get() != null || error.get() != null);
        if (error.get() != null) {
            throw new AssertionError(error.get());
        }
        LoginBean bean = result.get();
        UserHelper.get().saveToken(bean.data.token);
        UserHelper.get().saveUserInfo(bean);
        return bean;
    }

    /** The seed user who goes straight to Home. */
    public LoginBean login() {
        return login("13800138000", "123456");
    }

    /**
     * Runs the main looper until the condition holds, moving its clock 20 ms a turn (some screens post
     * their refresh with a delay); fails after ten seconds.
     */
    public static void idleUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10_000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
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
