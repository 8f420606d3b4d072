/*
 * Stand-in for DanmakuFlameMaster's BaseDanmaku (master.flame.danmaku.danmaku.model), a renderer
 * that no registry serves. Written from the app's caller (game/danmaku/DanmakuMgr): one comment
 * (text, or text with an image span) with its look and the time it is due, made by
 * DanmakuContext.mDanmakuFactory.createDanmaku(type).
 */
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {

    /** Scrolls from right to left. */
    public static final int TYPE_SCROLL_RL = 1;
    /** Stands still at the top. */
    public static final int TYPE_FIX_TOP = 5;

    public CharSequence text;
    public int padding;
    /** 0 for a plain comment; the app gives its gift comments 1. */
    public byte priority;
    public boolean isLive;
    public float textSize;
    public int textColor;
    public int textShadowColor;
    /** Size of the text with its padding, set when the cache stuffer measures it. */
    public float paintWidth;
    public float paintHeight;

    private final int mType;
    private long mTime;

    public BaseDanmaku(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    /** When it is due, in the view's time (DanmakuView.getCurrentTime()). */
    public void setTime(long time) {
        mTime = time;
    }

    public long getTime() {
        return mTime;
    }
}
