package cn.ralvefen.taizhouwawaji;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.rules.ExternalResource;

import com.google.gson.JsonObject;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import butterknife.internal.DebouncingOnClickListener;
import cn.ralvefen.imsdk.event.MessageEvent;
import cn.ralvefen.taizhouwawaji.login.LoginNetWorkHttp;
import cn.ralvefen.taizhouwawaji.login.bean.LoginBean;
import cn.ralvefen.taizhouwawaji.utils.helper.UserHelper;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.StubServer;
import stubserver.User;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test rule: a fresh stand-in server per test, the app's hosts pointed at it, no user signed in;
 * helpers to sign in through the app's own login chain and to wait for results on the main looper.
 */
public class StandIn extends ExternalResource {

    public StubServer server;

    @Override
    protected void before() throws Exception {
        server = StubServer.start(0);
        System.setProperty("wawaji.server", server.baseUrl());
        UserHelper.get().logout();
        // A click that an earlier test left undebounced (its reset is posted to a looper that is gone).
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @Override
    protected void after() {
        // Screens of this test stop listening to IM messages of later tests.
        MessageEvent.getInstance().clearMessageObservers();
        server.stop();
    }

    /** Another seed user's device: a form POST straight to the server, answering its JSON. */
    public JsonObject as(String uid, String path, String... form) throws Exception {
        User user = server.users().byId(uid);
        FormBody.Builder body = new FormBody.Builder()
                .add("token", user.token != null ? user.token : server.users().issueToken(user));
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        Request request = new Request.Builder().url(server.baseUrl() + path).post(body.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        }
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
        idleUntil(() -> server.relay().members("0").contains(bean.data.tim_uid));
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

    /** A finger's tap: pressed, then released (touch events), and the work it posts runs. */
    public static void press(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
    }

    /** A load-more while the server can't be reached, until the layout has finished it. */
    public static void loadMoreFailing(TwinklingRefreshLayout paging) throws Exception {
        String server = System.getProperty("wawaji.server");
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        System.setProperty("wawaji.server", "http://127.0.0.1:" + closed.getLocalPort());
        paging.startLoadMore();
        idleUntil(() -> !spinning(paging));
        System.setProperty("wawaji.server", server);
    }

    /** Whether a refresh layout still shows its refresh or load-more spinner. */
    public static boolean spinning(ViewGroup refreshLayout) {
        for (int i = 0; i < refreshLayout.getChildCount(); i++) {
            View child = refreshLayout.getChildAt(i);
            if (child instanceof ProgressLayout && child.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    /** Lets posted main-thread work run (also resets ButterKnife's click debounce). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
