/*
 * Stand-in for DanmakuFlameMaster's BaseCacheStuffer (master.flame.danmaku.danmaku.model.android),
 * a renderer that no registry serves. Written from the app's caller (DanmakuMgr): its nested Proxy
 * (prepareDrawing / releaseResource), and the measure / drawStroke / drawBackground steps that
 * SpannedCacheStuffer fills in and the app's own stuffer overrides. The view measures each
 * danmaku and tells the proxy when it is prepared and when it is released.
 */
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public abstract class BaseCacheStuffer {

    /** The app's hook: a danmaku's drawing is being prepared, or its resources can go. */
    public abstract static class Proxy {

        public abstract void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread);

        public abstract void releaseResource(BaseDanmaku danmaku);
    }

    protected Proxy mProxy;

    public void setProxy(Proxy proxy) {
        mProxy = proxy;
    }

    /** Sets danmaku.paintWidth and paintHeight for the text drawn with paint. */
    public abstract void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread);

    /** Draws the outline of one line of text at left/top (top of the line). */
    public abstract void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint);

    /** Prepares the danmaku's area of a cache canvas before its text is drawn. */
    public abstract void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top);

    public void prepare(BaseDanmaku danmaku, boolean fromWorkerThread) {
        if (mProxy != null) {
            mProxy.prepareDrawing(danmaku, fromWorkerThread);
        }
    }

    public void release(BaseDanmaku danmaku) {
        if (mProxy != null) {
            mProxy.releaseResource(danmaku);
        }
    }
}
