/*
 * Stand-in for DanmakuFlameMaster's IDanmakus (master.flame.danmaku.danmaku.model), a renderer that
 * no registry serves. Written from the app's callers (DanmakuMgr's parser and click listener):
 * a collection of danmakus kept in the order they were added.
 */
package master.flame.danmaku.danmaku.model;

import java.util.List;

public interface IDanmakus {

    void addItem(BaseDanmaku item);

    int size();

    boolean isEmpty();

    /** A copy of the items, in the order they were added. */
    List<BaseDanmaku> getItems();

    void clear();
}
