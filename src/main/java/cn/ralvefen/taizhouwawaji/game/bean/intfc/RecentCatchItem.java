/*
 * Read-only accessors for a recent-catch entry: avatar, name, video URL and a long catch time.
 */
package cn.ralvefen.taizhouwawaji.game.bean.intfc;

public interface RecentCatchItem {

    String getAvatar();

    String getName();

    String getVideoUrl();

    long getCatchTime();
}
