/*
 * Stand-in for DanmakuFlameMaster's DanmakuView (master.flame.danmaku.ui.widget), a renderer that no
 * registry serves. Written from the app's callers (fragment_game_video's danmaku_view, bound by
 * GameFragment; DanmakuMgr drives it as an IDanmakuView). It draws nothing: it keeps the danmakus
 * added to it in order (getDanmakus()), measures them with the context's cache stuffer, tells the
 * stuffer's proxy when each is prepared and released, and runs the clock and callbacks through
 * DrawHandler. A tap goes to OnDanmakuClickListener.onViewClick.
 */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements IDanmakuView {

    private final DrawHandler mDrawHandler = new DrawHandler(Looper.getMainLooper());
    private final Danmakus mDanmakus = new Danmakus();
    private final TextPaint mMeasurePaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private volatile DanmakuContext mDanmakuContext;
    private OnDanmakuClickListener mClickListener;
    private volatile boolean mPrepared;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        mDrawHandler.setCallback(callback);
    }

    @Override
    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        mDanmakuContext = context;
        IDanmakus parsed = parser.getDanmakus();
        if (parsed != null) {
            for (BaseDanmaku danmaku : parsed.getItems()) {
                addDanmaku(danmaku);
            }
        }
        mDrawHandler.prepare(new Runnable() {
            @Override
            public void run() {
                mPrepared = true;
            }
        });
    }

    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
        // In DanmakuFlameMaster this only sets the view's flag for its own danmaku cache; this
        // stub switches the Android View drawing cache instead.
        setDrawingCacheEnabled(enable);
    }

    @Override
    public boolean isPrepared() {
        return mPrepared;
    }

    @Override
    public boolean isPaused() {
        return mDrawHandler.isPaused();
    }

    @Override
    public void start() {
        mDrawHandler.start();
    }

    @Override
    public void pause() {
        mDrawHandler.pause();
    }

    @Override
    public void resume() {
        mDrawHandler.resume();
    }

    @Override
    public void hide() {
        // DanmakuFlameMaster's hide() keeps the view visible and stops showing danmakus through
        // its draw handler; this stub hides the whole View, so it also stops getting touches until
        // show().
        setVisibility(INVISIBLE);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void release() {
        mDrawHandler.quit();
        DanmakuContext context = mDanmakuContext;
        for (BaseDanmaku danmaku : mDanmakus.getItems()) {
            if (context != null) {
                context.getCacheStuffer().release(danmaku);
            }
        }
        mDanmakus.clear();
        mPrepared = false;
    }

    @Override
    public long getCurrentTime() {
        return mDrawHandler.getCurrentTime();
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        DanmakuContext context = mDanmakuContext;
        if (context != null) {
            if (context.isDuplicateMergingEnabled() && containsText(item.text)) {
                return;
            }
            boolean fromWorkerThread = Looper.myLooper() != Looper.getMainLooper();
            synchronized (mMeasurePaint) {
                mMeasurePaint.setTextSize(item.textSize * context.getScaleTextSize());
                mMeasurePaint.setTypeface(context.isDanmakuBold() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                context.getCacheStuffer().measure(item, mMeasurePaint, fromWorkerThread);
            }
            context.getCacheStuffer().prepare(item, fromWorkerThread);
        }
        mDanmakus.addItem(item);
        mDrawHandler.add(item);
    }

    /** The danmakus added since prepare, in the order they were added. */
    public IDanmakus getDanmakus() {
        return mDanmakus;
    }

    private boolean containsText(CharSequence text) {
        for (BaseDanmaku danmaku : mDanmakus.getItems()) {
            if (TextUtils.equals(danmaku.text, text)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && mClickListener != null) {
            return mClickListener.onViewClick(this);
        }
        return super.onTouchEvent(event);
    }
}
