/*
 * Stand-in for DanmakuFlameMaster's BaseDanmakuParser (master.flame.danmaku.danmaku.parser), a
 * renderer that no registry serves. Written from the app's caller (DanmakuMgr: an anonymous
 * subclass whose parse() returns an empty Danmakus): the danmakus a view starts with.
 */
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;

public abstract class BaseDanmakuParser {

    private IDanmakus mDanmakus;

    /** Reads the danmakus the view starts with. */
    protected abstract IDanmakus parse();

    /** The parsed danmakus; parse() runs once. */
    public IDanmakus getDanmakus() {
        if (mDanmakus == null) {
            mDanmakus = parse();
        }
        return mDanmakus;
    }
}
