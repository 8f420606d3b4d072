/*
 * Records the screen to an MP4 file. run sizes the video from the display metrics and prepares a
 * MediaRecorder that writes to the output path. It then mirrors the screen onto the recorder's
 * Surface through a virtual display and blocks the calling thread on a one-shot latch. Either quit
 * method or the projection's onStop releases the latch from any thread, after which run stops and
 * releases everything and calls finish. Whether the MediaProjection is also stopped is state
 * shared by quit(boolean) and finish under this object's lock, so a release request works whether
 * it comes before or after run ends.
 */
package cn.ralvefen.taizhouwawaji.record;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import cn.ralvefen.commonlibrary.utils.LogPlus;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.CountDownLatch;

/**
 * 录屏：把屏幕投射到 MediaRecorder 的 Surface 上，录成 mp4 文件。
 * {@link #run()} 会一直阻塞到 {@link #quit()} 被调用（或线程被中断），然后结束并保存文件。
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScreenRecorder {

    private static final String DISPLAY_NAME = "ScreenRecorder";
    private static final int FRAME_RATE = 20;
    private static final int BIT_RATE = 1024 * 1024;
    /**
     * 录制的画面最长边，按屏幕比例缩小
     */
    private static final int MAX_SIZE = 720;

    private final MediaProjection mMediaProjection;
    private final String mOutPath;
    private final CountDownLatch mQuitLatch = new CountDownLatch(1);
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());

    private boolean mReleaseMediaProjection;
    private boolean mFinished;

    public ScreenRecorder(MediaProjection mediaProjection, String outPath) {
        mMediaProjection = mediaProjection;
        mOutPath = outPath;
    }

    /**
     * 开始录制，阻塞到结束
     */
    public void run() throws IOException {
        // A quit that arrived before run started has already dropped the latch to zero, so nothing
        // is opened. finish still runs, so an earlier release request is still honoured.
        if (mQuitLatch.getCount() == 0) {
            // 还没开始就已经被叫停了
            finish();
            return;
        }

        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Example: on a 1080x1920 screen, scale = min(1, 720 / 1920) = 0.375, giving 405x720
        // before rounding. Screens whose longest side is at most 720 keep a scale of 1.
        float scale = Math.min(1f, (float) MAX_SIZE / Math.max(metrics.widthPixels, metrics.heightPixels));
        // 编码器要求宽高是 16 的倍数
        int width = Math.max(16, (int) (metrics.widthPixels * scale) / 16 * 16);
        // Each side is rounded down to a multiple of 16 and never goes below 16. In the example,
        // 405 becomes 400 and 720 stays 720, so the recording is 400x720.
        int height = Math.max(16, (int) (metrics.heightPixels * scale) / 16 * 16);

        // 先建好输出文件，录制交给 MediaRecorder 写入这个文件
        RandomAccessFile outFile = new RandomAccessFile(mOutPath, "rw");
        // Truncates any older file at the same path so that no stale bytes follow the new
        // recording.
        outFile.setLength(0);
        MediaRecorder mediaRecorder = new MediaRecorder();
        VirtualDisplay virtualDisplay = null;
        // Registered below with a main-looper handler, so onStop runs on the main thread and only
        // counts down the latch. The recording thread does the teardown.
        MediaProjection.Callback projectionCallback = new MediaProjection.Callback() {
            @Override
            public void onStop() {
                // 录屏授权被系统收回时结束录制
                quit();
            }
        };
        // started decides in the finally block whether stop is called, so stop is skipped for a
        // recorder that never reached start.
        boolean started = false;
        try {
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setVideoSize(width, height);
            mediaRecorder.setVideoFrameRate(FRAME_RATE);
            mediaRecorder.setVideoEncodingBitRate(BIT_RATE);
            mediaRecorder.setOutputFile(outFile.getFD());
            mediaRecorder.prepare();

            mMediaProjection.registerCallback(projectionCallback, mUiHandler);
            virtualDisplay = mMediaProjection.createVirtualDisplay(DISPLAY_NAME, width, height, metrics.densityDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, mediaRecorder.getSurface(), null, null);
            mediaRecorder.start();
            started = true;
            LogPlus.i("开始录屏,file=" + mOutPath + ",size=" + width + "x" + height);

            // Waits until quit, quit(boolean) or onStop counts the latch down. An interrupt also
            // ends the wait through the catch below.
            mQuitLatch.await();
        } catch (InterruptedException e) {
            LogPlus.w("录屏线程被中断,file=" + mOutPath);
        } finally {
            if (started) {
                try {
                    mediaRecorder.stop();
                } catch (RuntimeException e) {
                    // 录制时间太短时 stop 会失败，文件不可用
                    LogPlus.e("停止录屏失败,file=" + mOutPath, e);
                }
            }
            // The finally block also runs when prepare or createVirtualDisplay throws. Setup
            // failures therefore still release the recorder, display, callback and file, and mark
            // the recorder finished before the exception leaves run.
            mediaRecorder.release();
            if (virtualDisplay != null) {
                virtualDisplay.release();
            }
            mMediaProjection.unregisterCallback(projectionCallback);
            outFile.close();
            finish();
            LogPlus.i("录屏结束,file=" + mOutPath);
        }
    }

    /**
     * 结束录制，不回收 MediaProjection
     */
    public void quit() {
        // Only releases the waiting run. The projection stays usable for a later recording.
        mQuitLatch.countDown();
    }

    /**
     * 结束录制
     *
     * @param releaseMediaProjection true 不再继续使用截屏，回收 MediaProjection
     */
    public void quit(boolean releaseMediaProjection) {
        boolean releaseNow;
        synchronized (this) {
            // The OR keeps an earlier true, so quit(true) followed by quit(false) still releases
            // the projection.
            mReleaseMediaProjection |= releaseMediaProjection;
            // 录制已经结束时就在这里回收，否则等 run() 结束时回收
            releaseNow = mFinished && releaseMediaProjection;
        }
        mQuitLatch.countDown();
        // The projection is stopped outside the lock, as in finish.
        if (releaseNow) {
            mMediaProjection.stop();
        }
    }

    /**
     * Marks the recording as over. mFinished tells a later quit(true) that it must stop the
     * projection itself, because run will not do it any more.
     */
    private void finish() {
        boolean release;
        synchronized (this) {
            mFinished = true;
            release = mReleaseMediaProjection;
        }
        if (release) {
            mMediaProjection.stop();
        }
    }
}
