/*
 * Centred dialog telling the user an exchange succeeded. Both its button and the back key go
 * through cancel, so the one OnCancelListener is where the optional DismissListener is notified. A
 * plain dismiss call does not reach it.
 */
package cn.ralvefen.taizhouwawaji.mine.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;

import cn.ralvefen.commonlibrary.utils.DialogUtil;
import cn.ralvefen.taizhouwawaji.R;

/**
 * 积分兑换成功提示框。点"知道了"或返回键关闭，并通知 DismissListener。
 */
public class ExchangeSuccessDialog extends Dialog {

    private DismissListener mDismissListener;

    public ExchangeSuccessDialog(@NonNull Context context) {
        super(context, R.style.CommonDialogStyle);
        setContentView(R.layout.dialog_exchange_success);
        DialogUtil.adjustDialogLayout(this, false, false);
        DialogUtil.setGravity(this, Gravity.CENTER);

        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses cancel rather than dismiss, so the button fires the same cancel listener as
                // the back key.
                cancel();
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // The listener is optional. With none set, closing just hides the dialog.
                if (mDismissListener != null) {
                    mDismissListener.onClickCancel();
                }
            }
        });
    }

    public void setDismissListener(DismissListener dismissListener) {
        mDismissListener = dismissListener;
    }

    public interface DismissListener {
        void onClickCancel();
    }
}
