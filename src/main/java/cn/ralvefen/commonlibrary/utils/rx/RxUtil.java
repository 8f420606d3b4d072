/*
 * Packages one reusable thread policy for Observables: a transformer applied with compose(), so
 * callers don't repeat the scheduler calls at each call site.
 */
package cn.ralvefen.commonlibrary.utils.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 常用的 Rx 变换
 */
public class RxUtil {

    /**
     * 在 io 线程执行，结果回到主线程
     */
    public static <T> ObservableTransformer<T, T> rxIoMain() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // subscribeOn puts the upstream work on the io pool, and observeOn then delivers
                // each item, error and completion on the Android main thread.
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
