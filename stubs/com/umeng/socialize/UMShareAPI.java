/*
 * Stand-in for Umeng's UMShareAPI (com.umeng.socialize), a library that no registry serves. Written
 * from the app's callers (WelcomeLoginActivity, PhoneLoginActivity): get(Context),
 * getPlatformInfo(Activity, SHARE_MEDIA, UMAuthListener) and onActivityResult. No WeChat client and
 * no Umeng service are behind it: WeChat sign-in is answered with one stand-in WeChat profile.
 * The first request for a platform authorizes it (onComplete with ACTION_AUTHORIZE and no data, on
 * which the app asks again); the next ones give the profile (ACTION_GET_PROFILE with openid,
 * unionid, screen_name, profile_image_url, gender). Results arrive on the main thread. The openid is
 * the system property wawaji.wechat.openid (default below), the avatar URL wawaji.wechat.avatar.
 * Other platforms have no client here and answer error 2008.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UMShareAPI {

    public static final int ACTION_AUTHORIZE = 0;
    public static final int ACTION_GET_PROFILE = 2;

    private static final String DEFAULT_OPENID = "oStandInWeChatUser0001";
    private static final String ERROR_NOT_INSTALLED = "错误码：2008 错误信息：没有安装应用";

    private static UMShareAPI sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Set<SHARE_MEDIA> mAuthorized = EnumSet.noneOf(SHARE_MEDIA.class);
    private PendingRequest mPending;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (mPending != null) {
            mMainHandler.removeCallbacks(mPending);
        }
        mPending = new PendingRequest(platform, listener);
        mMainHandler.post(mPending);
    }

    /**
     * The result of the authorization screen: a request still waiting is answered now, or
     * cancelled when the screen was left without a result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PendingRequest pending = mPending;
        if (pending == null) {
            return;
        }
        mMainHandler.removeCallbacks(pending);
        if (resultCode == Activity.RESULT_CANCELED) {
            mPending = null;
            pending.mListener.onCancel(pending.mPlatform, pending.action());
        } else {
            pending.run();
        }
    }

    private Map<String, String> weChatProfile() {
        String openid = System.getProperty("wawaji.wechat.openid", DEFAULT_OPENID);
        Map<String, String> profile = new HashMap<>();
        profile.put("openid", openid);
        profile.put("unionid", "union_" + openid);
        profile.put("screen_name", "微信玩家");
        profile.put("profile_image_url", System.getProperty("wawaji.wechat.avatar", ""));
        profile.put("gender", "男");
        return profile;
    }

    private class PendingRequest implements Runnable {
        final SHARE_MEDIA mPlatform;
        final UMAuthListener mListener;

        PendingRequest(SHARE_MEDIA platform, UMAuthListener listener) {
            mPlatform = platform;
            mListener = listener;
        }

        int action() {
            return mAuthorized.contains(mPlatform) ? ACTION_GET_PROFILE : ACTION_AUTHORIZE;
        }

        @Override
        public void run() {
            if (mPending == this) {
                mPending = null;
            }
            int action = action();
            mListener.onStart(mPlatform);
            if (mPlatform != SHARE_MEDIA.WEIXIN) {
                mListener.onError(mPlatform, action, new Throwable(ERROR_NOT_INSTALLED));
            } else if (action == ACTION_AUTHORIZE) {
                mAuthorized.add(mPlatform);
                mListener.onComplete(mPlatform, action, new HashMap<String, String>());
            } else {
                mListener.onComplete(mPlatform, action, weChatProfile());
            }
        }
    }
}
