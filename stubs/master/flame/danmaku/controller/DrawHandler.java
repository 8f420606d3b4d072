/*
 * Stand-in for DanmakuFlameMaster's DrawHandler (master.flame.danmaku.controller), a renderer that
 * no registry serves. Written from the app's caller (DanmakuMgr's DrawHandler.Callback). Here it is
 * the danmaku view's clock on the main thread: it reports prepared(), runs the time from start()
 * without the paused spans, and reports each added danmaku as shown (updateTimer, danmakuShown)
 * when its time comes, then drawingFinished() once none is waiting.
 */
package master.flame.danmaku.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

import java.util.ArrayList;
import java.util.List;

public class DrawHandler extends Handler {

    public interface Callback {

        void prepared();

        void updateTimer(DanmakuTimer timer);

        void danmakuShown(BaseDanmaku danmaku);

        void drawingFinished();
    }

    private final DanmakuTimer mTimer = new DanmakuTimer();
    private final List<BaseDanmaku> mWaiting = new ArrayList<>();
    private volatile Callback mCallback;
    private volatile boolean mStarted;
    private volatile boolean mPaused;
    private long mStartUptime;
    private long mPausedUptime;
    private long mPausedTotal;

    public DrawHandler(Looper looper) {
        super(looper);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /** Callback.prepared() runs next on the handler's thread; then onPrepared. */
    public void prepare(final Runnable onPrepared) {
        post(new Runnable() {
            @Override
            public void run() {
                onPrepared.run();
                Callback callback = mCallback;
                if (callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    public synchronized void start() {
        if (!mStarted) {
            mStarted = true;
            mStartUptime = SystemClock.uptimeMillis();
            mPausedTotal = 0;
        }
        if (mPaused) {
            resume();
        }
    }

    public synchronized void pause() {
        if (mStarted && !mPaused) {
            mPaused = true;
            mPausedUptime = SystemClock.uptimeMillis();
            removeCallbacksAndMessages(null);
        }
    }

    public synchronized void resume() {
        if (mPaused) {
            mPaused = false;
            mPausedTotal += SystemClock.uptimeMillis() - mPausedUptime;
            for (BaseDanmaku danmaku : new ArrayList<>(mWaiting)) {
                scheduleShow(danmaku);
            }
        }
    }

    public boolean isPaused() {
        return mPaused;
    }

    public synchronized long getCurrentTime() {
        if (!mStarted) {
            return 0;
        }
        long now = mPaused ? mPausedUptime : SystemClock.uptimeMillis();
        return now - mStartUptime - mPausedTotal;
    }

    /** The danmaku is reported shown when the clock reaches its time. Any thread. */
    public synchronized void add(BaseDanmaku danmaku) {
        mWaiting.add(danmaku);
        if (!mPaused) {
            scheduleShow(danmaku);
        }
    }

    /** Stops the clock and forgets the waiting danmakus. */
    public synchronized void quit() {
        removeCallbacksAndMessages(null);
        mWaiting.clear();
        mStarted = false;
        mPaused = false;
        mCallback = null;
    }

    private void scheduleShow(final BaseDanmaku danmaku) {
        long delay = Math.max(0, danmaku.getTime() - getCurrentTime());
        postDelayed(new Runnable() {
            @Override
            public void run() {
                show(danmaku);
            }
        }, delay);
    }

    private void show(BaseDanmaku danmaku) {
        boolean finished;
        synchronized (this) {
            if (!mWaiting.remove(danmaku)) {
                return;
            }
            mTimer.update(getCurrentTime());
            finished = mWaiting.isEmpty();
        }
        Callback callback = mCallback;
        if (callback != null) {
            callback.updateTimer(mTimer);
            callback.danmakuShown(danmaku);
            if (finished) {
                callback.drawingFinished();
            }
        }
    }
}
