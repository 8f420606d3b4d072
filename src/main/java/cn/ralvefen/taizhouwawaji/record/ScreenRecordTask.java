/*
 * Wraps a ScreenRecorder that writes to one file, so it can run as a Callable. call runs the
 * recorder on the caller's thread and then returns the task itself, which lets ScreenRecordManager
 * pass it on to upload. The two stop methods end the recording, and the flagged one passes
 * releaseMediaProjection to the recorder.
 */
package cn.ralvefen.taizhouwawaji.record;

import android.media.projection.MediaProjection;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * 录屏任务
 */
public class ScreenRecordTask implements Callable<ScreenRecordTask> {

    private String mRoomId;
    private String mGameId;
    private File mFile;
    private final ScreenRecorder mRecorder;
    /**
     * Seconds a recording may run before ScreenRecordManager.doRecord ends it.
     */
    public static final int TIME_OUT = 40;

    public ScreenRecordTask(String roomId, String gameId, MediaProjection mediaProjection, File file) {
        mRoomId = roomId;
        mGameId = gameId;
        mFile = file;
        mRecorder = new ScreenRecorder(mediaProjection, file.getAbsolutePath());
    }

    public String getRoomId() {
        return mRoomId;
    }

    public String getGameId() {
        return mGameId;
    }

    public File getFile() {
        return mFile;
    }

    public void stop() {
        mRecorder.quit();
    }

    /**
     * @param releaseMediaProjection true 不再继续使用截屏 但是会回收MediaProjectionService
     */
    public void stop(boolean releaseMediaProjection) {
        mRecorder.quit(releaseMediaProjection);
    }

    @Override
    public ScreenRecordTask call() throws Exception {
        // Returning this lets the Rx chain carry the task, and with it the file, to the next step.
        mRecorder.run();
        return this;
    }
}
