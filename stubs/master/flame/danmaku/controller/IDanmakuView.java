/*
 * Stand-in for DanmakuFlameMaster's IDanmakuView (master.flame.danmaku.controller), a renderer that
 * no registry serves. Written from the app's callers (DanmakuMgr, GameContract, GamePresenter):
 * the members they call on the danmaku view.
 */
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public interface IDanmakuView {

    interface OnDanmakuClickListener {

        boolean onDanmakuClick(IDanmakus danmakus);

        boolean onDanmakuLongClick(IDanmakus danmakus);

        /** A tap on the view; true keeps the touch, false lets it go to the views below. */
        boolean onViewClick(IDanmakuView view);
    }

    void setCallback(DrawHandler.Callback callback);

    void setOnDanmakuClickListener(OnDanmakuClickListener listener);

    /** Takes the parser's danmakus and the settings; Callback.prepared follows on the main thread. */
    void prepare(BaseDanmakuParser parser, DanmakuContext context);

    void enableDanmakuDrawingCache(boolean enable);

    boolean isPrepared();

    boolean isPaused();

    void start();

    void pause();

    void resume();

    void hide();

    void show();

    void release();

    /** Milliseconds since start(), without the time spent paused. */
    long getCurrentTime();

    /** May be called from any thread. */
    void addDanmaku(BaseDanmaku item);
}
