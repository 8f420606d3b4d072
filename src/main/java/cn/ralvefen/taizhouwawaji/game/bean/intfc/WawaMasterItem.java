/*
 * Read-only accessors for an entry's avatar, name and two integer counts, num and times.
 */
package cn.ralvefen.taizhouwawaji.game.bean.intfc;

public interface WawaMasterItem {

    String getAvatar();

    String getName();

    int getNum();

    int getTimes();
}
