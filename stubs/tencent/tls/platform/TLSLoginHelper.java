// Stand-in for the Tencent TLS sign-in SDK (tencent.tls.platform.TLSLoginHelper). No sign-in
// service stands behind it: a password sign-in with a user and a password succeeds as that
// identifier, and the user's signature (userSig) is derived from identifier and password as
//   hex(SHA-256("tls:" + identifier + ":" + password)).
// The IM stand-in hands that signature to the stand-in server, which derives it again from the
// IM password it holds for the account (stubserver.ImRelay), so a wrong password fails at IM
// login. Signed-in accounts are kept in the app's SharedPreferences, like a sign-in cache that
// survives restarts; getLastUserInfo is the last account signed in. Results are delivered on the
// main thread.
package tencent.tls.platform;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class TLSLoginHelper {

    private static final String PREFS = "tls_platform_accounts";
    private static final String KEY_LAST = "last_identifier";
    private static final String SIG_PREFIX = "sig_";

    /** Error codes of this stand-in. */
    public static final int ERR_NOT_INIT = -1000;
    public static final int ERR_EMPTY_ACCOUNT = -1001;
    public static final int ERR_EMPTY_PASSWORD = -1002;
    public static final int ERR_NO_ACCOUNT = -1003;

    private static final TLSLoginHelper INSTANCE = new TLSLoginHelper();

    private SharedPreferences mPrefs;
    private int mTimeOutMs;

    private TLSLoginHelper() {
    }

    public static TLSLoginHelper getInstance() {
        return INSTANCE;
    }

    /** App id, account type and version only name the app to a sign-in service, which is absent here. */
    public TLSLoginHelper init(Context context, long sdkAppId, String accountType, String appVersion) {
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return this;
    }

    /** Kept as set; nothing here waits on a network, so no request can run out of time. */
    public void setTimeOut(int timeOutMs) {
        mTimeOutMs = timeOutMs;
    }

    public void TLSPwdLogin(final String identifier, final byte[] password, final TLSPwdLoginListener listener) {
        final TLSErrInfo error;
        if (mPrefs == null) {
            error = new TLSErrInfo(ERR_NOT_INIT, "TLS not initialised");
        } else if (TextUtils.isEmpty(identifier)) {
            error = new TLSErrInfo(ERR_EMPTY_ACCOUNT, "账号为空");
        } else if (password == null || password.length == 0) {
            error = new TLSErrInfo(ERR_EMPTY_PASSWORD, "密码为空");
        } else {
            error = null;
            remember(identifier, sign(identifier, new String(password, StandardCharsets.UTF_8)));
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    listener.OnPwdLoginSuccess(new TLSUserInfo(identifier));
                } else {
                    listener.OnPwdLoginFail(error);
                }
            }
        });
    }

    /** A guest gets a fresh identifier "guest_..." whose signature is made over an empty password. */
    public void TLSGuestLogin(final TLSGuestLoginListener listener) {
        if (mPrefs == null) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    listener.OnGuestLoginFail(new TLSErrInfo(ERR_NOT_INIT, "TLS not initialised"));
                }
            });
            return;
        }
        byte[] random = new byte[5];
        new SecureRandom().nextBytes(random);
        final String identifier = "guest_" + hex(random);
        remember(identifier, sign(identifier, ""));
        onMain(new Runnable() {
            @Override
            public void run() {
                listener.OnGuestLoginSuccess(new TLSUserInfo(identifier));
            }
        });
    }

    /** Succeeds for an account that is signed in here, which becomes the last account again. */
    public void TLSRefreshUserSig(final String identifier, final TLSRefreshUserSigListener listener) {
        final String sig = getUserSig(identifier);
        if (sig != null) {
            mPrefs.edit().putString(KEY_LAST, identifier).apply();
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                if (sig != null) {
                    listener.OnRefreshUserSigSuccess(new TLSUserInfo(identifier));
                } else {
                    listener.OnRefreshUserSigFail(new TLSErrInfo(ERR_NO_ACCOUNT, "账号未登录: " + identifier));
                }
            }
        });
    }

    /** The signature of a signed-in account, or null. */
    public String getUserSig(String identifier) {
        if (mPrefs == null || identifier == null) {
            return null;
        }
        return mPrefs.getString(SIG_PREFIX + identifier, null);
    }

    public TLSUserInfo getLastUserInfo() {
        if (mPrefs == null) {
            return null;
        }
        String last = mPrefs.getString(KEY_LAST, null);
        return last == null ? null : new TLSUserInfo(last);
    }

    public void clearUserInfo(String identifier) {
        if (mPrefs == null || identifier == null) {
            return;
        }
        SharedPreferences.Editor editor = mPrefs.edit().remove(SIG_PREFIX + identifier);
        if (identifier.equals(mPrefs.getString(KEY_LAST, null))) {
            editor.remove(KEY_LAST);
        }
        editor.apply();
    }

    private void remember(String identifier, String sig) {
        mPrefs.edit().putString(SIG_PREFIX + identifier, sig).putString(KEY_LAST, identifier).apply();
    }

    static String sign(String identifier, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return hex(digest.digest(("tls:" + identifier + ":" + password).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
