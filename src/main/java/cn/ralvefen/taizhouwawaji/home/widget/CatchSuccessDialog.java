/*
 * Dialog shown after a successful catch. It displays a result text and an image, and has a
 * play-again button whose label counts down once per second; it closes itself when the countdown
 * ends. showResult fills the views, stores the listener, restarts the countdown and shows the
 * dialog. Every close path goes through dismiss, which stops the timer. dismiss calls
 * onClickCancel unless the close came from play-again, which has already called onClickPlayAgain.
 * The shown code calls only onClickPlayAgain and onClickCancel from the listener interface.
 */
package cn.ralvefen.taizhouwawaji.home.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.utils.DialogUtil;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.taizhouwawaji.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 抓取成功对话框
 */

public class CatchSuccessDialog extends Dialog {



    @BindView(R.id.layout_parent)
    LinearLayout mLayoutParent;
    @BindView(R.id.btn_play_again)
    TextView mBtnPlayAgain;
    @BindView(R.id.btn_close)
    ImageView mBtnClose;
    @BindView(R.id.tv_result)
    TextView mTvResult;
    @BindView(R.id.img_show)
    ImageView mImgShow;


    private SuccessDialogListener mSuccessDialogListener;
    private Disposable mDisposable;
    /**
     * Set just before dismiss in the play-again branch, then read and cleared in dismiss, so that
     * close is not reported as a cancel.
     */
    private boolean isClickAG = false;//是否是点击了再玩一局

    public CatchSuccessDialog(@NonNull Context context) {
        super(context, R.style.CommonDialogStyle);
        setContentView(R.layout.catch_suceess_dialog);
        DialogUtil.adjustDialogLayout(this, true, false);
        ButterKnife.bind(this);
    }

    //点击事件
    @OnClick({R.id.btn_close, R.id.layout_parent, R.id.btn_play_again})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The listener runs while the dialog is still showing, before the flag is set and
            // dismiss is called.
            case R.id.btn_play_again: {//点击再来一局
                if (mSuccessDialogListener != null) {
                    mSuccessDialogListener.onClickPlayAgain(this);
                }
                isClickAG = true;
                dismiss();
            }
            break;
            // A tap on the root layout, outside the content, counts as a cancel.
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
     * Sets the result text and the doll's picture and starts the countdown before showing. The
     * dialog closes itself once the countdown ends.
     */
    public void showResult(String result, String imgUrl, final String myCode, int second, SuccessDialogListener listener) {
        mTvResult.setText(result);
        // The image is requested before show, so it may appear a moment after the dialog opens.
        GlideUtil.loadImg(getContext(), imgUrl, mImgShow);
        // Each call replaces the previous listener, so only the latest caller is notified.
        mSuccessDialogListener = listener;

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
        // Stopping an earlier timer matters on a repeat showResult: otherwise its ticks would keep
        // overwriting the label and its completion would close the new showing early.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        setCountDownText(second);
        // Emits second + 2 ticks numbered 0 to second + 1, the first at once and then one per
        // second, delivered on the main thread. With second 10, the button counts 10 down to 0
        // over the first ten seconds, and onComplete closes the dialog after the last tick at 11
        // seconds.
        Observable
                .intervalRange(0, second + 2, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // The handle is kept for both dismiss and the next countDown, which
                        // dispose it.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        setCountDownText((int) (second - aLong));
                    }

                    // An error leaves the dialog open with its last label until the user closes
                    // it.
                    @Override
                    public void onError(@NonNull Throwable e) {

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
        // The guard makes repeated dismiss calls harmless for the timer.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }

        if (!isClickAG) {//不是点击的再来一局，通知取消
            if (mSuccessDialogListener != null) {
                mSuccessDialogListener.onClickCancel();
            }
        }
        else {//点击了再来一局，重置标记
            isClickAG = false;
        }
    }

    public interface SuccessDialogListener {
        void onClickShare(CatchSuccessDialog dialog);

        void onClickPlayAgain(CatchSuccessDialog dialog);

        void onClickCancel();
    }
}
