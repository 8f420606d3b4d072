/*
 * Checks, under Robolectric, how the app's HTTP layer turns server answers and transport failures
 * into results or ErrorMsgException codes and messages, using LoginNetWorkHttp requests against
 * the server run by the StandIn rule. Each case runs a real Rx request, waits for it with error(),
 * and compares the code and message it ends with. answerOnline replaces the server's reply to the
 * online call so that a chosen code comes back. The failure test points the app elsewhere through
 * the wawaji.server system property, and sets it back to the rule's server before its last case.
 */
package cn.ralvefen.taizhouwawaji.base;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.StandIn;
import cn.ralvefen.taizhouwawaji.login.LoginNetWorkHttp;
import cn.ralvefen.taizhouwawaji.login.activity.WelcomeLoginActivity;
import cn.ralvefen.taizhouwawaji.login.bean.LoginBean;
import cn.ralvefen.taizhouwawaji.utils.helper.UserHelper;
import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;

import static cn.ralvefen.taizhouwawaji.login.PhoneLoginTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** HttpProtocol's rules as the protos join them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HttpProtocolTest {

    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Subscribes a TestObserver, waits up to 10 seconds for the request to end, and casts its
     * first error. A request that succeeds or times out leaves errors() empty, so get(0) throws
     * and the test fails; an error of another type fails with ClassCastException.
     */
    private static ErrorMsgException error(Observable<?> request) {
        TestObserver<?> observer = request.test();
        observer.awaitDone(10, TimeUnit.SECONDS);
        return (ErrorMsgException) observer.errors().get(0);
    }

    /** Answers the proto's "online" request (api_name=online) with the given code and msg. */
    private void answerOnline(int code, String msg) {
        // Only requests to /api/usercode/api with api_name online get this handler; it ignores the
        // call and answers with code and msg but no data.
        standIn.server.route("/api/usercode/api", "online", call -> {
            JsonObject body = new JsonObject();
            body.addProperty("code", code);
            body.addProperty("msg", msg);
            return body;
        });
    }

    /**
     * Resolves the text from the app's resources, so expected messages follow the resources rather
     * than being copied into the test.
     */
    private static String text(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    @Test
    public void codeOneMapsTheWholeBodyOtherCodesGiveTheServerMsg() {
        // Code 1 maps the whole body into the bean; the token must be the one the server holds for
        // user 10001, the account behind this phone number.
        LoginBean bean = LoginNetWorkHttp.get().rxPhoneLogin("13800138000", "123456").blockingFirst();
        assertEquals(1, bean.code);
        assertEquals("登录成功", bean.msg);
        assertEquals(standIn.server.users().byId("10001").token, bean.data.token);

        // A wrong password comes back as the server's own code 1003, with its msg as the exception
        // message.
        ErrorMsgException wrong = error(LoginNetWorkHttp.get().rxPhoneLogin("13800138000", "000000"));
        assertEquals(1003, wrong.getCode());
        assertEquals("账号或密码错误", wrong.getMessage());

        // With an empty msg the message is built from the api name and the code, as the assertion
        // below shows.
        answerOnline(1009, "");
        assertEquals("api=online,code=1009", error(LoginNetWorkHttp.get().rxOnline()).getMessage());
    }

    @Test
    public void tokenErrorFromABackgroundThreadGoesBackToTheEntryScreen() {
        // A real token is stored first, so the last assertion shows that the token error cleared
        // it.
        UserHelper.get().saveToken(LoginNetWorkHttp.get().rxPhoneLogin("13800138000", "123456").blockingFirst().data.token);
        answerOnline(101, "token失效");
        // subscribeOn(io) runs the request off the main thread; code 101 must still reach the
        // subscriber as the error.
        assertEquals(101, error(LoginNetWorkHttp.get().rxOnline().subscribeOn(Schedulers.io())).getCode());
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The entry screen is started from the background thread, so the test polls the looper
        // until a start is recorded; peek leaves it for getNextStartedActivity.
        StandIn.idleUntil(() -> app.peekNextStartedActivity() != null);
        Intent intent = app.getNextStartedActivity();
        assertEquals(WelcomeLoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(text(R.string.token_error_login), ShadowToast.getTextOfLatestToast());
        assertEquals("", UserHelper.get().getToken());
    }

    @Test
    public void failuresGiveLocalTexts() throws Exception {
        // An unresolvable host must give code -236 with the jianchawangluo text.
        System.setProperty("wawaji.server", "http://no-such-host.example");
        ErrorMsgException unknownHost = error(LoginNetWorkHttp.get().rxOnline());
        assertEquals(-236, unknownHost.getCode());
        assertEquals(text(R.string.jianchawangluo), unknownHost.getMessage());

        // Port 0 picks a free loopback port; closing the socket straight away leaves that port
        // with no listener, so the connection is refused and must map to -235.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        System.setProperty("wawaji.server", "http://127.0.0.1:" + closed.getLocalPort());
        ErrorMsgException io = error(LoginNetWorkHttp.get().rxOnline());
        assertEquals(-235, io.getCode());
        assertEquals(text(R.string.wangluochaoshi), io.getMessage());

        // a server whose answer has neither code nor msg
        HttpServer bare = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path answers 200 with a body holding only data, so the missing code gives -234;
        // only the prefix up to ",api=online," is checked.
        bare.createContext("/", exchange -> {
            byte[] body = "{\"data\":{}}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        bare.start();
        // The finally block stops the server even when an assertion fails; stop(0) does not wait
        // for open exchanges.
        try {
            System.setProperty("wawaji.server", "http://127.0.0.1:" + bare.getAddress().getPort());
            ErrorMsgException noCode = error(LoginNetWorkHttp.get().rxOnline());
            assertEquals(-234, noCode.getCode());
            assertTrue(noCode.getMessage(), noCode.getMessage().startsWith(text(R.string.jiekouyichang) + ",api=online,"));
        } finally {
            bare.stop(0);
        }

        // a login answer without data fails in the app's own chain: a runtime error on the screen
        System.setProperty("wawaji.server", standIn.server.baseUrl());
        // Login.userLogin now answers an empty object; login() drives the phone login screen, and
        // the toast shows asynchronously, hence the wait for it.
        standIn.server.route("/api/public", "Login.userLogin", call -> new JsonObject());
        login("13800138000", "123456");
        StandIn.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // Only the yunxingshiyichang text and the comma are checked; what follows depends on the
        // error.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(text(R.string.yunxingshiyichang) + ","));
    }
}
