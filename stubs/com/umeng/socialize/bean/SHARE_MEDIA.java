/*
 * Stand-in for Umeng's SHARE_MEDIA (com.umeng.socialize.bean), a library that no registry serves.
 * Written from the app's callers: the platforms of WeChat login and of the share targets
 * (WeChat, WeChat Moments, QQ, QZone), and toSnsPlatform().mPlatform (WelcomeLoginActivity).
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE;

    public SnsPlatform toSnsPlatform() {
        return new SnsPlatform(this);
    }
}
