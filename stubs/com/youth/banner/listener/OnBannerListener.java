/*
 * Stand-in for the youth Banner click listener (com.youth.banner.listener), a library that no
 * registry serves. Written from the app's callers (HomeActivity): a tap on a slide gives its
 * position in the list handed to Banner.update.
 */
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
