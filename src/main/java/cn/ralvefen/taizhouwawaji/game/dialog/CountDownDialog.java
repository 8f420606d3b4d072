/*
 * A dialog that counts down seconds and ends in exactly one listener call: start, or cancel on the
 * cancel button, the back key or the timer running out. Each end goes through finish, which stops
 * the timer, clears the listener and dismisses. Any dismiss stops the timer too, so no stale tick
 * fires later.
 */
package cn.ralvefen.taizhouwawaji.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.utils.DialogUtil;
import cn.ralvefen.taizhouwawaji.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 轮到我玩时的倒数对话框：点开始就开始游戏，点放弃、返回或倒数结束都算放弃
 */
public class CountDownDialog extends Dialog {

    /**
     * Bound in the constructor, so the text can be set before the dialog is shown.
     */
    @BindView(R.id.tv_count_down)
    TextView mTvCountDown;

    private CountDownListener mCountDownListener;
    /**
     * The running interval's subscription; null or disposed when no countdown is active.
     */
    private Disposable mDisposable;

    public CountDownDialog(@NonNull Context context) {
        super(context, R.style.CommonDialogStyle);
        setContentView(R.layout.dialog_count_down);
        DialogUtil.adjustDialogLayout(this, true, false);
        ButterKnife.bind(this);
        // A touch outside can't close the dialog, so only the buttons, back key or timer end it.
        setCanceledOnTouchOutside(false);
        // 返回键关闭也算放弃
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish(false);
            }
        });
    }

    /**
     * 显示倒数
     *
     * @param second   倒数秒数
     * @param listener 开始或放弃的回调
     */
    public void showCountDown(int second, CountDownListener listener) {
        mCountDownListener = listener;
        // The countdown starts before show, so the first text is already set when the dialog
        // appears.
        countDown(second);
        show();
    }

    @OnClick({R.id.btn_start, R.id.btn_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_start:
                finish(true);
                break;
            case R.id.btn_cancel:
                finish(false);
                break;
            default:
                break;
        }
    }

    private void setCountDownText(int second) {
        mTvCountDown.setText(getContext().getString(R.string.game_count_down_x_second, second));
    }

    private void countDown(final int second) {
        // Any earlier timer is stopped first, so repeated showCountDown calls never run two timers
        // at once.
        stopCountDown();
        // The full count is shown at once, because the first tick comes only after one second.
        setCountDownText(second);
        // 每秒减一，显示到 0 后再过一秒自动放弃
        Observable.intervalRange(1, second + 1, 1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        // The subscription is stored here so stopCountDown and dismiss can cancel
                        // it.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull Long aLong) {
                        // Ticks run from 1 to second+1. For second = 3 the text goes 3, then 2, 1,
                        // 0, and 0 again on the fourth tick, and then completion gives up. max
                        // keeps that last tick from showing -1.
                        setCountDownText(Math.max(0, second - aLong.intValue()));
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        // A timer error is treated the same as giving up.
                        finish(false);
                    }

                    @Override
                    public void onComplete() {
                        finish(false);
                    }
                });
    }

    private void stopCountDown() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        mDisposable = null;
    }

    /**
     * 结束倒数并关闭，只通知一次
     *
     * @param start true 开始游戏，false 放弃
     */
    private void finish(boolean start) {
        // The timer stops first, so a tick can't land while the dialog is closing.
        stopCountDown();
        CountDownListener listener = mCountDownListener;
        // The listener is cleared before any callback. Later finish calls from the button, the
        // back key or completion then notify no one.
        mCountDownListener = null;
        // Guarded so finishing an already hidden dialog doesn't call dismiss again.
        if (isShowing()) {
            dismiss();
        }
        if (listener != null) {
            if (start) {
                listener.onStart(this);
            } else {
                listener.onCancel(this);
            }
        }
    }

    @Override
    public void dismiss() {
        // Dismissing directly, outside finish, stops the timer but does not notify the listener.
        stopCountDown();
        super.dismiss();
    }

    public interface CountDownListener {
        /**
         * 放弃（点放弃、返回或倒数结束）
         */
        void onCancel(CountDownDialog dialog);

        /**
         * 开始游戏
         */
        void onStart(CountDownDialog dialog);
    }
}
