/*
 * Measures, every three seconds, how long a reachability check to one host takes, and hands each
 * result in milliseconds, or -1, to a listener on the main thread. startPing builds an RxJava
 * interval on the io scheduler that runs the blocking ping in map and switches to the main thread
 * before the callback; stopPing disposes that subscription. The listener can be set or replaced at
 * any time, because it is read at each delivery.
 */
package cn.ralvefen.taizhouwawaji.utils;

import cn.ralvefen.commonlibrary.utils.LogPlus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

/**
 * 定时测一次到某个主机的往返时间（毫秒），在主线程回调。主机不可达或超时返回 -1。
 */
public class NetPing {
    /**
     * 两次测量的间隔
     */
    private static final long PERIOD_MILLIS = 3000;
    /**
     * 单次测量的超时
     */
    private static final int TIMEOUT_MILLIS = 1000;

    private final String mHost;
    private PingListener mPingListener;
    private Disposable mDisposable;

    public NetPing(String host) {
        mHost = host;
    }

    public void setPingListener(PingListener pingListener) {
        mPingListener = pingListener;
    }

    /**
     * 开始定时测量，第一次结果在测量完成后回调
     */
    public void startPing() {
        // Disposes a running interval first, so calling startPing twice does not leave two timers
        // reporting.
        stopPing();
        // The zero initial delay starts the first measurement at once rather than after one
        // period.
        mDisposable = Observable.interval(0, PERIOD_MILLIS, TimeUnit.MILLISECONDS, Schedulers.io())
                .map(new Function<Long, Float>() {
                    @Override
                    public Float apply(@NonNull Long aLong) throws Exception {
                        return ping();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Float>() {
                    @Override
                    public void accept(Float time) throws Exception {
                        // With a null listener the result is dropped; the timer keeps running
                        // until stopPing.
                        if (mPingListener != null) {
                            mPingListener.onReturnPing(time);
                        }
                    }
                });
    }

    /**
     * 停止测量，之后不再回调
     */
    public void stopPing() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        mDisposable = null;
    }

    /**
     * @return 往返时间（毫秒），失败返回 -1
     */
    private float ping() {
        try {
            InetAddress address = InetAddress.getByName(mHost);
            long start = System.nanoTime();
            // isReachable blocks for up to TIMEOUT_MILLIS; the measured time excludes the name
            // lookup above.
            boolean reachable = address.isReachable(TIMEOUT_MILLIS);
            long end = System.nanoTime();
            if (reachable) {
                // Converts nanoseconds to milliseconds: 25,300,000 ns becomes 25.3f.
                return (end - start) / 1000000f;
            }
        } catch (IOException e) {
            // An unknown host also lands here, since UnknownHostException is an IOException, and
            // yields -1.
            LogPlus.w("ping " + mHost + " 失败:" + e.getMessage());
        }
        return -1;
    }

    public interface PingListener {
        /**
         * @param time 往返时间（毫秒），失败为 -1
         */
        void onReturnPing(float time);
    }
}
