/*
 * Stand-in for DanmakuFlameMaster's DanmakuContext (master.flame.danmaku.danmaku.model.android), a
 * renderer that no registry serves. Written from the app's caller (DanmakuMgr.initConfig): create()
 * and the chained settings, and the public mDanmakuFactory. The view uses the cache stuffer to
 * measure each danmaku (with the text scale and bold settings) and drops repeated texts when
 * duplicate merging is on; the layout settings (style, speed, lines, overlap, margin) are kept for
 * a renderer, and this stand-in draws nothing.
 */
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

public class DanmakuContext {

    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();

    int mDanmakuStyle;
    float[] mDanmakuStyleValues = new float[0];
    boolean mDuplicateMergingEnabled;
    float mScrollSpeedFactor = 1f;
    boolean mDanmakuBold;
    float mScaleTextSize = 1f;
    BaseCacheStuffer mCacheStuffer = new SpannedCacheStuffer();
    Map<Integer, Integer> mMaximumLines = new HashMap<>();
    Map<Integer, Boolean> mPreventOverlapping = new HashMap<>();
    int mDanmakuMargin;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    /** style is an IDisplayer.DANMAKU_STYLE_*; values are the style's sizes. */
    public DanmakuContext setDanmakuStyle(int style, float... values) {
        mDanmakuStyle = style;
        mDanmakuStyleValues = values;
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        mDuplicateMergingEnabled = enabled;
        return this;
    }

    public DanmakuContext setScrollSpeedFactor(float factor) {
        mScrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext setDanmakuBold(boolean bold) {
        mDanmakuBold = bold;
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        mScaleTextSize = scale;
        return this;
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer cacheStuffer, BaseCacheStuffer.Proxy proxy) {
        mCacheStuffer = cacheStuffer;
        cacheStuffer.setProxy(proxy);
        return this;
    }

    /** Most lines per danmaku type; null: no limit. */
    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLines) {
        mMaximumLines = maxLines != null ? maxLines : new HashMap<Integer, Integer>();
        return this;
    }

    /** Per danmaku type, whether danmakus of that type may not overlap; null: all may. */
    public DanmakuContext preventOverlapping(Map<Integer, Boolean> preventPairs) {
        mPreventOverlapping = preventPairs != null ? preventPairs : new HashMap<Integer, Boolean>();
        return this;
    }

    public DanmakuContext setDanmakuMargin(int margin) {
        mDanmakuMargin = margin;
        return this;
    }

    public boolean isDuplicateMergingEnabled() {
        return mDuplicateMergingEnabled;
    }

    public boolean isDanmakuBold() {
        return mDanmakuBold;
    }

    public float getScaleTextSize() {
        return mScaleTextSize;
    }

    public BaseCacheStuffer getCacheStuffer() {
        return mCacheStuffer;
    }
}
