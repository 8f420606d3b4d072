/*
 * Stand-in for Umeng's UMAuthListener (com.umeng.socialize), a library that no registry serves.
 * Written from the app's listeners (WelcomeLoginActivity, PhoneLoginActivity). The action is
 * UMShareAPI.ACTION_AUTHORIZE (0) or UMShareAPI.ACTION_GET_PROFILE (2).
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {

    void onStart(SHARE_MEDIA platform);

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
