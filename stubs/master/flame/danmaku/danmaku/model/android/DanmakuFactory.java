/*
 * Stand-in for DanmakuFlameMaster's danmaku factory (master.flame.danmaku), a renderer that no
 * registry serves. Written from the app's caller (DanmakuMgr):
 * DanmakuContext.mDanmakuFactory.createDanmaku(type), which answers null for a type it does not
 * know.
 */
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {

    public BaseDanmaku createDanmaku(int type) {
        switch (type) {
            case BaseDanmaku.TYPE_SCROLL_RL:
            case BaseDanmaku.TYPE_FIX_TOP:
                return new BaseDanmaku(type);
            default:
                return null;
        }
    }
}
