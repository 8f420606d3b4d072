/*
 * Records the screen for one room and game, uploads the recording, then stops and forgets the
 * task. record chains doRecord into an upload through GameProto and finally calls stopRecord.
 * doRecord registers a ScreenRecordTask under "roomId_gameId" and runs it on an io thread with a
 * TIME_OUT-second limit. stopRecord and delayStopRecord can end a running task early by the same
 * key, and the synchronized addTask and stopRecord guard the shared map.
 */
package cn.ralvefen.taizhouwawaji.record;

import android.media.projection.MediaProjection;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.commonlibrary.utils.rx.SuccessFailureAction;
import cn.ralvefen.taizhouwawaji.base.BaseBean;
import cn.ralvefen.taizhouwawaji.game.GameProto;
import cn.ralvefen.taizhouwawaji.utils.FileUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 录屏
 */
public class ScreenRecordManager {

    /**
     * Single shared instance, built lazily; volatile together with the second null check inside
     * the lock makes sure only one instance is created when threads race.
     */
    private static volatile ScreenRecordManager sInst = null;

    public static ScreenRecordManager getInstance() {
        if (sInst == null) {
            synchronized (ScreenRecordManager.class) {
                if (sInst == null) {
                    sInst = new ScreenRecordManager();
                }
            }
        }
        return sInst;
    }

    /**
     * Upload requests are subscribed on this one thread, so they start in turn.
     */
    private final ExecutorService mSingleThreadExecutor = Executors.newSingleThreadExecutor();

    /**
     * Keyed by "roomId_gameId", the same key used by addTask, stopRecord and newFile. Changed only
     * in the synchronized addTask and stopRecord, which run on the caller's and on Rx threads.
     */
    private HashMap<String, ScreenRecordTask> mTaskHashMap = new HashMap<>();

    /**
     * Recordings go to the cache dir's temp_video folder, named for example "12_34.mp4" for room
     * 12 and game 34, so the same pair always reuses one file.
     */
    private File newFile(String roomId, String gameId) {
        File dir = FileUtil.getCacheDir("temp_video", true);
        return new File(dir, roomId + "_" + gameId + ".mp4");
    }

    /**
     * @param releaseMediaProjection true 不再继续使用截屏 但是会回收MediaProjectionService
     */
    public synchronized void stopRecord(String roomId, String gameId, boolean releaseMediaProjection) {
        String key = roomId + "_" + gameId;
        ScreenRecordTask screenRecordTask = mTaskHashMap.get(key);
        // An unknown key, or a task already stopped and removed, makes this a no-op, so the
        // doFinally in record and a delayed stop may both call it.
        if (screenRecordTask != null) {
            screenRecordTask.stop(releaseMediaProjection);
            mTaskHashMap.remove(key);
        }
    }

    /**
     * @param releaseMediaProjection true 不再继续使用截屏 但是会回收MediaProjectionService
     */
    public void delayStopRecord(long delay, final String roomId, final String gameId, final boolean releaseMediaProjection) {
        // Fires once after delay milliseconds on RxJava's computation scheduler, then takes the
        // same locked path as a direct stopRecord call.
        Observable.timer(delay, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        stopRecord(roomId, gameId, releaseMediaProjection);
                    }
                });
    }

    private synchronized void addTask(String roomId, String gameId, ScreenRecordTask screenRecordTask) {
        String key = roomId + "_" + gameId;
        // A second record for the same pair replaces the earlier entry, so stopRecord then reaches
        // only the newer task.
        mTaskHashMap.put(key, screenRecordTask);
    }

    public void releastTasks() {

    }

    /**
     * 录制 并上传
     */
    public void record(final String roomId, final String gameId, MediaProjection mediaProjection, final boolean releaseMediaProjection) {
        // After recording ends, a 100 ms pause comes before the upload. The upload result is
        // mapped back to the task so the subscriber receives it.
        doRecord(roomId, gameId, mediaProjection)
                .delay(100, TimeUnit.MILLISECONDS)
                .flatMap(new Function<ScreenRecordTask, ObservableSource<ScreenRecordTask>>() {
                    @Override
                    public ObservableSource<ScreenRecordTask> apply(@NonNull final ScreenRecordTask screenRecordTask) throws Exception {
                        File file = screenRecordTask.getFile();
                        return GameProto.get().room_video_upload(roomId, gameId, file)
                                .subscribeOn(Schedulers.from(mSingleThreadExecutor))
                                .map(new Function<BaseBean, ScreenRecordTask>() {
                                    @Override
                                    public ScreenRecordTask apply(@NonNull BaseBean baseBean) throws Exception {
                                        return screenRecordTask;
                                    }
                                });
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs on success, failure and disposal alike, so the task is always
                        // stopped and removed from the map once the upload is done or has failed.
                        stopRecord(roomId, gameId, releaseMediaProjection);
                    }
                })
                .subscribe(new SuccessFailureAction<ScreenRecordTask>() {
                    @Override
                    public void onSuccess(ScreenRecordTask screenRecordTask) {
                        LogPlus.e("上传成功,room_id=" + roomId + ",game_id=" + gameId);
                    }

                    @Override
                    public void onFailure(ErrorMsgException e) {
                        LogPlus.e("上传失败,room_id=" + roomId + ",game_id=" + gameId, e);
                    }
                });
    }

    /**
     * The task is added to the map before it starts, so a stopRecord for its key can end it even
     * while it records.
     */
    private Observable<ScreenRecordTask> doRecord(String roomId, String gameId, MediaProjection mediaProjection) {
        File file = newFile(roomId, gameId);
        final ScreenRecordTask screenRecordTask = new ScreenRecordTask(roomId, gameId, mediaProjection, file);
        //添加到任务列表
        addTask(roomId, gameId, screenRecordTask);
        //在子线程执行耗时操作
        return Observable.fromCallable(screenRecordTask)
                .subscribeOn(Schedulers.io())
                //录制界面超过此超时后强制结束
                .timeout(ScreenRecordTask.TIME_OUT, TimeUnit.SECONDS)
                //切换到子线程
                .observeOn(Schedulers.io())
                .onErrorResumeNext(new ObservableSource<ScreenRecordTask>() {
                    // Any error ends here, the timeout included: the recorder is stopped and the
                    // task is still emitted, so whatever the file holds goes on to upload.
                    @Override
                    public void subscribe(@NonNull Observer<? super ScreenRecordTask> observer) {
                        LogPlus.i("录制超时，强制结束,room_id=" + roomId + ",game_id=" + gameId + ",file=" + screenRecordTask.getFile());
                        screenRecordTask.stop();
                        observer.onNext(screenRecordTask);
                        observer.onComplete();
                    }
                })
                .doOnNext(new Consumer<ScreenRecordTask>() {
                    @Override
                    public void accept(ScreenRecordTask screenRecordTask) throws Exception {
                        LogPlus.i("录制结束，等待上传,room_id=" + roomId + ",game_id=" + gameId + ",file=" + screenRecordTask.getFile());
                    }
                });
    }
}
