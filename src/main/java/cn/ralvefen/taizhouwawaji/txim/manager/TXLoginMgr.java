/*
 * Manages TLS account login and TIM SDK session login through one process-wide instance, offering
 * each login both as a callback method and as an RxJava Observable. The password and
 * signature-refresh flows first obtain a TLS user, read its signature through getUserSig, then
 * hand identifier and signature to imLogin, which joins a group through TXGroupMgr before
 * reporting success. Guest login calls the TIM login directly and skips that group join. The TLS
 * helper lives in a static field set by initTLS, so initTLS must run before guestLogin, pwdLogin,
 * getUserSig or reLogin, which use that field without checking it.
 */
package cn.ralvefen.taizhouwawaji.txim.manager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.commonlibrary.utils.SystemUtil;
import cn.ralvefen.taizhouwawaji.Infomation;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.rtmp.TXLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import tencent.tls.platform.TLSErrInfo;
import tencent.tls.platform.TLSGuestLoginListener;
import tencent.tls.platform.TLSLoginHelper;
import tencent.tls.platform.TLSPwdLoginListener;
import tencent.tls.platform.TLSRefreshUserSigListener;
import tencent.tls.platform.TLSUserInfo;

public class TXLoginMgr {

    public static final String TAG = TXLoginMgr.class.getSimpleName();

    private TXLoginMgr() {
    }

    public static TXLoginMgr getInstance() {
        return TCLoginMgrHolder.instance;
    }

    /**
     * Holder idiom: the JVM creates the instance on the first getInstance call, and class
     * initialization builds it exactly once even when several threads call getInstance at the same
     * moment.
     */
    private static class TCLoginMgrHolder {
        private static TXLoginMgr instance = new TXLoginMgr();
    }

    /**
     * Stays null until initTLS runs; getLastUserInfo and logout test for null, so before
     * initialization they return null or skip clearing.
     */
    private static TLSLoginHelper mTLSLoginHelper;//tls登录实例

    public void initTLS(Context context) {
        // The app's version name is passed to the TLS init call alongside the app id and account
        // type from Infomation.
        String version = SystemUtil.getVersionName(context);//版本号
        mTLSLoginHelper = TLSLoginHelper.getInstance()
                .init(context, Infomation.SDK_APPID, Infomation.ACCOUNT_TYPE, version);//初始化IM登录账号
        // 3 * 1000 = 3000 bounds each TLS request; when it runs out, the OnXxxTimeout listeners
        // below fire and are passed on as ordinary errors.
        mTLSLoginHelper.setTimeOut(3 * 1000);//设置超时时间
    }

    ////////////////////////////////////////IM登录|注销///////////////////////////////////////////////

    /**
     * IM登录
     */
    public void imLogin(@NonNull String identifier, @NonNull String userSig, TIMCallBack callBack) {
        // Wraps the caller's callback so errors pass through unchanged; callBack is invoked
        // without a null check, so it must be supplied.
        TIMManager.getInstance().login(identifier, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                callBack.onError(code, desc);
            }

            @Override
            public void onSuccess() {
                // The group join is requested before the caller hears of success, so code reacting
                // to onSuccess runs after that request was issued.
                TXGroupMgr.getInstance().joinGroupZero();
                callBack.onSuccess();
            }
        });
    }

    /**
     * Each subscription starts a fresh login; on success it emits the caller-supplied value t once
     * and completes, on failure it emits an ErrorMsgException whose code is Infomation.CODE_PREFIX
     * combined with the SDK code.
     */
    public <T> Observable<T> rxImLogin(String identifier, @NonNull String userSig, final T t) {
        return Observable.create(new ObservableOnSubscribe<T>() {

            @Override
            public void subscribe(@io.reactivex.annotations.NonNull final ObservableEmitter<T> e) throws Exception {
                imLogin(identifier, userSig, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        LogPlus.e("登录腾讯IM失败,code=" + code + ",desc=" + desc);
                        ErrorMsgException msgException = new ErrorMsgException(desc, Infomation.CODE_PREFIX + code);
                        // Skipping onError after disposal keeps RxJava 2 from routing an
                        // undeliverable error to its global error handler.
                        if (!e.isDisposed())
                            e.onError(msgException);
                    }

                    @Override
                    public void onSuccess() {
                        LogPlus.e("登录腾讯IM成功");
                        e.onNext(t);
                        e.onComplete();
                    }
                });
            }
        });
    }

    /**
     * IM退出
     */
    public void imLogout() {
        // Logout failures are only logged and never reported to a caller.
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                LogPlus.e("退出腾讯IM失败,code=" + code + ",desc=" + desc);
                TXLog.e(TAG, "IMLogout fail ：" + code + ",desc=" + desc);
            }

            @Override
            public void onSuccess() {
                LogPlus.e("退出腾讯IM成功");
            }
        });
    }

    /**
     * 游客登录
     */
    public void guestLogin(final TIMCallBack callBack) {
        // On success the signature stored for the guest identifier is read back and the caller's
        // callback goes straight to TIM login, so the caller gets TIM's result unchanged; TLS
        // failure and timeout both surface as onError with the TLS code and message.
        mTLSLoginHelper.TLSGuestLogin(new TLSGuestLoginListener() {

            @Override
            public void OnGuestLoginSuccess(TLSUserInfo tlsUserInfo) {
                String identifier = tlsUserInfo.identifier;
                String userSig = getUserSig(tlsUserInfo.identifier);
                LogPlus.e("腾讯im登录参数,identifier=" + identifier);
                TIMManager.getInstance().login(identifier, userSig, callBack);
            }

            @Override
            public void OnGuestLoginFail(TLSErrInfo tlsErrInfo) {
                callBack.onError(tlsErrInfo.ErrCode, tlsErrInfo.Msg);
            }

            @Override
            public void OnGuestLoginTimeout(TLSErrInfo tlsErrInfo) {
                callBack.onError(tlsErrInfo.ErrCode, tlsErrInfo.Msg);
            }
        });
    }

    /**
     * Same Observable pattern as rxImLogin, wrapping the guest flow instead.
     */
    public <T> Observable<T> rxGuestLogin(final T t) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull final ObservableEmitter<T> e) throws Exception {
                guestLogin(new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        LogPlus.e("登录腾讯IM失败,code=" + code + ",desc=" + desc);
                        ErrorMsgException msgException = new ErrorMsgException(desc, Infomation.CODE_PREFIX + code);
                        if (!e.isDisposed())
                            e.onError(msgException);
                    }

                    @Override
                    public void onSuccess() {
                        LogPlus.e("登录腾讯IM成功");
                        e.onNext(t);
                        e.onComplete();
                    }
                });
            }
        });
    }

    /**
     * 密码登录
     */
    public void pwdLogin(String username, String password, final TIMCallBack callBack) {
        // String.getBytes() encodes with the platform default charset, which is UTF-8 on Android.
        mTLSLoginHelper.TLSPwdLogin(username, password.getBytes(), new TLSPwdLoginListener() {

            @Override
            public void OnPwdLoginSuccess(TLSUserInfo tlsUserInfo) {
                // Going through imLogin means a password login also triggers the group join.
                imLogin(tlsUserInfo.identifier, getUserSig(tlsUserInfo.identifier), callBack);
            }

            @Override
            public void OnPwdLoginReaskImgcodeSuccess(byte[] bytes) {

            }

            @Override
            public void OnPwdLoginNeedImgcode(byte[] bytes, TLSErrInfo tlsErrInfo) {
                // A demand for an image code is reported as a plain error; no image-code prompt is
                // shown.
                if (callBack != null)
                    callBack.onError(tlsErrInfo.ErrCode, tlsErrInfo.Msg);
            }

            @Override
            public void OnPwdLoginFail(TLSErrInfo tlsErrInfo) {
                if (callBack != null)
                    callBack.onError(tlsErrInfo.ErrCode, tlsErrInfo.Msg);
            }

            @Override
            public void OnPwdLoginTimeout(TLSErrInfo tlsErrInfo) {
                if (callBack != null)
                    callBack.onError(tlsErrInfo.ErrCode, tlsErrInfo.Msg);
            }

        });
    }

    /**
     * Each subscription logs the username and runs one password login, emitting t and completing
     * on success.
     */
    public <T> Observable<T> rxPwdLogin(final String username, final String password, final T t) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull final ObservableEmitter<T> e) throws Exception {
                LogPlus.e("密码账号登录tim,user=" + username);
                pwdLogin(username, password, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        LogPlus.e("登录腾讯IM失败,code=" + code + ",desc=" + desc);
                        ErrorMsgException msgException = new ErrorMsgException(desc, Infomation.CODE_PREFIX + code);
                        if (!e.isDisposed())
                            e.onError(msgException);
                    }

                    @Override
                    public void onSuccess() {
                        LogPlus.e("登录腾讯IM成功");
                        e.onNext(t);
                        e.onComplete();
                    }
                });
            }
        });
    }

    public String getLoginUser() {//获取当前登录用户的id
        return TIMManager.getInstance().getLoginUser();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 自动登录管理
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 是否需要登录
     */
    public boolean needLogin() {
        // isEmpty treats both null and an empty login user as not logged in.
        return TextUtils.isEmpty(TIMManager.getInstance().getLoginUser());
    }

    /**
     * 获取上一次登录的用户信息
     */
    public TLSUserInfo getLastUserInfo() {
        // Null either when initTLS has not run or when the TLS helper holds no cached user.
        return mTLSLoginHelper != null ? mTLSLoginHelper.getLastUserInfo() : null;
    }

    /**
     * 检查是否需要自动登录
     */
    public void checkAutoLogin() {
        // Logs in again only when TIM has no current user and a cached TLS user exists; both
        // callbacks are empty, so the outcome reaches no caller.
        if (needLogin()) {
            TLSUserInfo loginUser = getLastUserInfo();
            if (loginUser != null) {
                String identifier;
                String userSig;
                identifier = loginUser.identifier;
                userSig = getInstance().getUserSig(loginUser.identifier);
                imLogin(identifier, userSig, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
            }
        }
    }

    /**
     * 是否存在登录缓存
     */
    public boolean hasLoginCache() {
        // True exactly when getLastUserInfo is non-null, so it is also false before initTLS.
        TLSUserInfo loginUser = getLastUserInfo();
        if (loginUser != null) {
            return true;
        }
        return false;
    }

    /**
     * 退出登录
     */
    public void logout() {
        // The cached TLS user is cleared before the TIM session ends; the TIM logout still runs
        // when there is no helper or no cached user.
        if (mTLSLoginHelper != null && mTLSLoginHelper.getLastUserInfo() != null) {
            mTLSLoginHelper.clearUserInfo(mTLSLoginHelper.getLastUserInfo().identifier);
        }
        imLogout();
    }

    /**
     * 根据账号获取sig
     */
    public String getUserSig(String account) {
        // Dereferences the static helper directly, so this requires initTLS to have run.
        return mTLSLoginHelper.getUserSig(account);
    }

    /**
     * 票据过期时重新登录
     */
    public void reLogin(final TIMCallBack callBack) {
        // With no cached user the caller gets onError(0, "") at once and nothing is refreshed.
        TLSUserInfo tlsUserInfo = getLastUserInfo();
        if (tlsUserInfo == null) {
            callBack.onError(0, "");
            return;
        }
        mTLSLoginHelper.TLSRefreshUserSig(tlsUserInfo.identifier, new TLSRefreshUserSigListener() {
            @Override
            public void OnRefreshUserSigSuccess(TLSUserInfo tlsUserInfo) {
                // The refreshed signature is read back from the helper and passed through imLogin,
                // so success again joins the group.
                imLogin(tlsUserInfo.identifier, getUserSig(tlsUserInfo.identifier), callBack);
            }

            @Override
            public void OnRefreshUserSigFail(TLSErrInfo tlsErrInfo) {
                // The real TLS code and message are only logged; the caller always receives code 0
                // with an empty description.
                Log.w(TAG, "OnRefreshUserSigFail->" + tlsErrInfo.ErrCode + "|" + tlsErrInfo.Msg);
                callBack.onError(0, "");
            }

            @Override
            public void OnRefreshUserSigTimeout(TLSErrInfo tlsErrInfo) {
                Log.w(TAG, "OnRefreshUserSigTimeout->" + tlsErrInfo.ErrCode + "|" + tlsErrInfo.Msg);
                callBack.onError(0, "");
            }
        });
    }

}
