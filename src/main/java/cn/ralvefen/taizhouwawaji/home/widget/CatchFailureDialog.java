/*
 * Dialog shown after a failed catch, with a play-again button whose label counts down once per
 * second; it closes itself when the countdown ends. showFailure stores the listener, starts the
 * countdown and shows the dialog. Every close path goes through dismiss, which stops the timer.
 * dismiss reports onClickCancel unless the close came from the play-again button, which has
 * already called onClickPlayAgain.
 */
package cn.ralvefen.taizhouwawaji.home.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
 * 抓取失败对话框
 */

public class CatchFailureDialog extends Dialog {


    @BindView(R.id.layout_parent)
    FrameLayout mLayoutParent;
    @BindView(R.id.btn_play_again)
    TextView mBtnPlayAgain;
    @BindView(R.id.btn_close)
    ImageView mBtnClose;


    private FailureDialogListener mFailureDialogListener;
    private Disposable mDisposable;
    /**
     * Set just before dismiss in the play-again branch, then read and cleared in dismiss, so one
     * close reports play-again instead of cancel.
     */
    private boolean isClickAG = false;//是否是点击了再玩一局

    public CatchFailureDialog(@NonNull Context context) {
        super(context, R.style.CommonDialogStyle);
        setContentView(R.layout.catch_fail_dialog);
        DialogUtil.adjustDialogLayout(this, true, false);
        ButterKnife.bind(this);
    }

    //点击事件
    @OnClick({R.id.btn_close, R.id.layout_parent, R.id.btn_play_again})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The listener runs before isClickAG is set and before dismiss, so it sees the dialog
            // still showing.
            case R.id.btn_play_again: {//点击再来一局
                if (mFailureDialogListener != null) {
                    mFailureDialogListener.onClickPlayAgain(this);
                }
                isClickAG = true;
                dismiss();
            }
            break;
            // A tap on the root layout, outside the content, closes the dialog and counts as a
            // cancel.
            case R.id.layout_parent: {//点击空白处
                dismiss();
            }
            break;
            case R.id.btn_close: {//点击关闭
                dismiss();
            }
            break;
            default:
                break;
        }
    }

    /**
     * second is the first number shown on the button; the dialog closes about second + 1 seconds
     * after this call.
     */
    public void showFailure(int second, FailureDialogListener listener) {
        mFailureDialogListener = listener;

        countDown(second);

        show();
    }


    private void setCountDownText(int second) {
        String text = getContext().getString(R.string.play_yiju_again_x, second);
        mBtnPlayAgain.setText(text);
    }


    /**
     * 自动倒计时
     *
     * @param second 秒数
     */
    private void countDown(final int second) {
        // The label is set synchronously, so the start value is visible before the first tick
        // reaches the main thread.
        setCountDownText(second);
        // Emits second + 2 ticks numbered 0 to second + 1: the first at once, then one per second,
        // delivered on the main thread. Each tick shows second minus its number, so with second 3
        // the button counts 3, 2, 1, 0 over the first three seconds, and onComplete closes the
        // dialog after the last tick at 4 seconds.
        Observable
                .intervalRange(0, second + 2, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        // The handle is kept so dismiss can stop the ticks when the user closes
                        // the dialog early.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull Long aLong) {
                        setCountDownText((int) (second - aLong));
                    }

                    // An error leaves the dialog open with its last label until the user closes
                    // it.
                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // An automatic close leaves isClickAG false, so the listener receives
                        // onClickCancel.
                        dismiss();
                    }
                });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The guard lets dismiss run more than once without disposing the timer again.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }

        if (!isClickAG) {//不是点击的再来一局，通知取消
            if (mFailureDialogListener != null) {
                mFailureDialogListener.onClickCancel();
            }
        }
        else {//点击了再来一局，重置标记
            isClickAG = false;
        }
    }

    public interface FailureDialogListener {

        void onClickPlayAgain(CatchFailureDialog dialog);

        void onClickCancel();
    }
}
