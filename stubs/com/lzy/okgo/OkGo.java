// Stand-in for the OkGo HTTP library (com.lzy.okgo): only what this app calls, written over okhttp3.
// One setting, the system property "wawaji.server" (e.g. http://127.0.0.1:8123), points the app's
// API hosts (api.clawhub.example, api.claw-server.example, claw.example, api.game-host.example) at
// the stand-in server: when it is set, every request goes to that server with its path and query
// kept; when it is unset, requests go where the code says.
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class OkGo {

    /** System property naming the stand-in server that takes every request. */
    public static final String SERVER_PROPERTY = "wawaji.server";

    private static final long DEFAULT_TIMEOUT_MS = 30_000;

    private OkHttpClient mOkHttpClient;

    private OkGo() {
    }

    private static class Holder {
        private static final OkGo INSTANCE = new OkGo();
    }

    public static OkGo getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Builds the shared client at start-up; requests made before init build it themselves.
     */
    public synchronized OkGo init(Application app) {
        mOkHttpClient = buildClient();
        return this;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            mOkHttpClient = buildClient();
        }
        return mOkHttpClient;
    }

    private static OkHttpClient buildClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .writeTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .build();
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    /**
     * The address a request really goes to: the url as written, or, when the server setting is
     * set, the same path and query on that server.
     */
    public static String resolveUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.trim().isEmpty()) {
            return url;
        }
        HttpUrl target = HttpUrl.parse(url);
        HttpUrl base = HttpUrl.parse(server.trim());
        if (target == null || base == null) {
            return url;
        }
        return target.newBuilder()
                .scheme(base.scheme())
                .host(base.host())
                .port(base.port())
                .build()
                .toString();
    }
}
