// Part of the Tencent IM SDK 3.x stand-in (com.tencent.imsdk; not a class of the SDK): the HTTP
// client of the stand-in server's IM relay, whose address is the system property "wawaji.server"
// (the same setting that the OkGo stand-in follows). Requests are form POSTs answered with
// {"code":1,"msg":"",...}; any other code is an error with that code. Operations run one after
// another on one background thread, and their results are handed to the callbacks on the main
// thread.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

final class RelayClient {

    static final String SERVER_PROPERTY = "wawaji.server";

    /** Error codes of this client (server codes pass through as sent). */
    static final int ERR_NO_SERVER = 6001;
    static final int ERR_NETWORK = 6002;
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_NOT_GROUP = 6015;
    /** Sent by the relay for a session it does not know (signed in elsewhere, or server restarted). */
    static final int ERR_SESSION_GONE = 6208;

    /** How long the relay may hold a poll open, and the client's read limit above it. */
    static final long POLL_WAIT_MS = 20_000;

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(POLL_WAIT_MS + 15_000, TimeUnit.MILLISECONDS)
            .build();

    private static final ExecutorService REQUESTS = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "TIM-request");
            thread.setDaemon(true);
            return thread;
        }
    });

    interface Call {
        void run() throws RelayException;
    }

    static final class RelayException extends Exception {
        final int code;

        RelayException(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private RelayClient() {
    }

    /** Runs call on the request thread; a failure goes to callBack (a TIMCallBack or TIMValueCallBack). */
    static void request(final Call call, final Object callBack) {
        REQUESTS.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    call.run();
                } catch (RelayException e) {
                    fail(callBack, e.code, e.getMessage());
                }
            }
        });
    }

    /** POSTs the key/value pairs (null values are left out) and returns the answer of code 1. */
    static JsonObject post(String path, String... keyValues) throws RelayException {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.trim().isEmpty()) {
            throw new RelayException(ERR_NO_SERVER, "IM relay not configured (" + SERVER_PROPERTY + ")");
        }
        String base = server.trim();
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                form.add(keyValues[i], keyValues[i + 1]);
            }
        }
        Request request = new Request.Builder().url(base + path).post(form.build()).build();
        String text;
        try (Response response = CLIENT.newCall(request).execute()) {
            ResponseBody body = response.body();
            text = body == null ? "" : body.string();
        } catch (IOException | IllegalArgumentException e) {
            throw new RelayException(ERR_NETWORK, "IM relay unreachable: " + e.getMessage());
        }
        JsonObject answer;
        try {
            answer = new JsonParser().parse(text).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new RelayException(ERR_NETWORK, "IM relay answered no JSON object");
        }
        int code = answer.has("code") ? answer.get("code").getAsInt() : ERR_NETWORK;
        if (code != 1) {
            String msg = answer.has("msg") ? answer.get("msg").getAsString() : "";
            throw new RelayException(code, msg);
        }
        return answer;
    }

    static void fail(final Object callBack, final int code, final String msg) {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (callBack instanceof TIMCallBack) {
                    ((TIMCallBack) callBack).onError(code, msg);
                } else if (callBack instanceof TIMValueCallBack) {
                    ((TIMValueCallBack<?>) callBack).onError(code, msg);
                }
            }
        });
    }

    static void succeed(final TIMCallBack callBack) {
        if (callBack == null) {
            return;
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess();
            }
        });
    }

    static <T> void succeed(final TIMValueCallBack<T> callBack, final T value) {
        if (callBack == null) {
            return;
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(value);
            }
        });
    }

    static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
