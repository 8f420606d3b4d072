package cn.ralvefen.taizhouwawaji.home.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

import cn.ralvefen.taizhouwawaji.R;

/**
 * 获取验证码按钮的倒计时。计时期间按钮显示剩余秒数且不可点击，结束后恢复原来的文字并可再次点击。
 */
public class MyCountDownTimer extends CountDownTimer {
    private final TextView mTextView;
    /**
     * The text the button had when the timer was made, shown again when it finishes.
     */
    private final CharSequence mOriginalText;

    /**
     * @param textView          获取验证码的按钮
     * @param millisInFuture    总时长（毫秒）
     * @param countDownInterval 刷新间隔（毫秒）
     */
    public MyCountDownTimer(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
        mOriginalText = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setEnabled(false);
        // Rounded up, so a fresh 60000 ms timer shows 60 and the last tick shows 1.
        int seconds = (int) ((millisUntilFinished + 999) / 1000);
        mTextView.setText(mTextView.getContext().getString(R.string.home_resend_after_x, seconds));
    }

    @Override
    public void onFinish() {
        mTextView.setText(mOriginalText);
        mTextView.setEnabled(true);
    }
}
