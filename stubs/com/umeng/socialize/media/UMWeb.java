/*
 * Stand-in for Umeng's UMWeb (com.umeng.socialize.media), a library that no registry serves.
 * Written from the app's caller (BaseShareActivity.shareItem): a shared web link with a title,
 * for ShareAction.withMedia.
 */
package com.umeng.socialize.media;

public class UMWeb {

    private final String mUrl;
    private String mTitle;

    public UMWeb(String url) {
        mUrl = url;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public String toString() {
        return mTitle + " " + mUrl;
    }
}
