/*
 * Stand-in for Umeng's platform entry (com.umeng.socialize), a library that no registry serves.
 * Written from the app's callers: SHARE_MEDIA.toSnsPlatform().mPlatform (WelcomeLoginActivity).
 */
package com.umeng.socialize.bean;

public class SnsPlatform {

    public final SHARE_MEDIA mPlatform;

    public SnsPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
    }
}
