/*
 * Singleton wrapper around the IM group manager for joining and leaving groups. Each SDK callback
 * is forwarded to the caller's TIMCallBack through runOnUiThread, so callers get results on the
 * main thread. joinGroupZero uses the same path with a callback that only logs.
 */
package cn.ralvefen.taizhouwawaji.txim.manager;

import android.os.Handler;
import android.os.Looper;

import cn.ralvefen.commonlibrary.utils.LogPlus;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;

/**
 * 群组管理：进房加入房间的群（群号即房间号），离开时退群；登录成功后加入全局群 "0"。
 * 回调都在主线程执行，调用方会直接更新界面。
 */
public class TXGroupMgr {

    /**
     * 全局群，所有在线用户都在里面，服务器的公告、开局通知等会发到这个群
     */
    public static final String GROUP_ZERO = "0";

    private TXGroupMgr() {
    }

    /**
     * The holder class is initialised on the first call, so the instance is created lazily, once,
     * and thread-safely by class initialisation.
     */
    public static TXGroupMgr getInstance() {
        return InstanceHolder.sInstance;
    }

    private static class InstanceHolder {
        private static final TXGroupMgr sInstance = new TXGroupMgr();
    }

    /**
     * 加入群组
     */
    public void joinGroup(final String groupId, final TIMCallBack callBack) {
        // The join request carries an empty message. callBack must be non-null, because it is
        // invoked without a check once the result reaches the main thread.
        TIMGroupManager.getInstance().applyJoinGroup(groupId, "", new TIMCallBack() {
            @Override
            public void onError(final int code, final String desc) {
                // code and desc are final so that the posted Runnable can read them after this
                // callback returns.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(code, desc);
                    }
                });
            }

            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess();
                    }
                });
            }
        });
    }

    /**
     * 退出群组
     */
    public void quitGroup(String groupId, final TIMCallBack callBack) {
        TIMGroupManager.getInstance().quitGroup(groupId, new TIMCallBack() {
            @Override
            public void onError(final int code, final String desc) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(code, desc);
                    }
                });
            }

            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess();
                    }
                });
            }
        });
    }

    /**
     * 加入全局群 "0"，在 IM 登录成功后调用
     */
    public void joinGroupZero() {
        // Failures are only logged, and nothing here retries the join.
        joinGroup(GROUP_ZERO, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                LogPlus.e("加入全局群失败,code=" + code + ",desc=" + desc);
            }

            @Override
            public void onSuccess() {
                LogPlus.i("加入全局群成功");
            }
        });
    }

    private void runOnUiThread(Runnable runnable) {
        // Runs inline when already on the main thread, which avoids a post and keeps ordering.
        // From other threads, a new main-looper Handler queues the work.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
