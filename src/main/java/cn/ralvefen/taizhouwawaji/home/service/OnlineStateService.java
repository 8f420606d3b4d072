/*
 * Runs a started, not bound, service that calls the online report request once right away and then
 * every REPORT_PERIOD seconds on the io scheduler until the service is destroyed. onStartCommand
 * builds the one subscription kept in mDisposable, and onDestroy disposes it, so reporting lasts
 * from the first start until the stop. Each tick makes its own request and merges it in through
 * flatMap. Errors become an empty result, so one failed request never ends the outer timer.
 */
package cn.ralvefen.taizhouwawaji.home.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.taizhouwawaji.base.BaseBean;
import cn.ralvefen.taizhouwawaji.login.LoginNetWorkHttp;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 在线状态服务：首页存在期间（HomeActivity 启动，退出时停止）定时向服务器上报在线（usercode online）。
 */
public class OnlineStateService extends Service {
    /**
     * 上报间隔（秒）
     */
    private static final long REPORT_PERIOD = 60;

    /**
     * Holds the timer subscription. It is null before the first start and again after onDestroy,
     * and a non-disposed value means reporting is already running.
     */
    private Disposable mDisposable;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Null means the service cannot be bound, so it runs only through start and stop calls.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A second start while reporting keeps the running schedule.
        if (mDisposable == null || mDisposable.isDisposed()) {
            // The initial delay of 0 sends the first report at once, and later reports follow
            // every 60 s.
            mDisposable = Observable.interval(0, REPORT_PERIOD, TimeUnit.SECONDS, Schedulers.io())
                    .flatMap(new Function<Long, ObservableSource<BaseBean>>() {
                        @Override
                        public ObservableSource<BaseBean> apply(Long tick) throws Exception {
                            // One failed report is logged and the next tick tries again. A token
                            // error has already sent the user back to login inside the protocol.
                            return LoginNetWorkHttp.get().rxOnline()
                                    .doOnError(new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            LogPlus.w("在线状态上报失败:" + throwable.getMessage());
                                        }
                                    })
                                    .onErrorResumeNext(Observable.<BaseBean>empty());
                        }
                    })
                    .subscribe(new Consumer<BaseBean>() {
                        @Override
                        public void accept(BaseBean baseBean) throws Exception {
                            LogPlus.i("在线状态已上报");
                        }
                    });
        }
        // START_NOT_STICKY tells the system not to recreate the service if it kills the process,
        // so reporting resumes only when something starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Disposing cancels both the timer and any request still in flight. Clearing the field
        // lets a later onStartCommand build a fresh schedule.
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
        super.onDestroy();
    }
}
