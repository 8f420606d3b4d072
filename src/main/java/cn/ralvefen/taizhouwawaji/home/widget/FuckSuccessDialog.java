/*
 * Closable dialog that shows one result message, given either as text or as a string resource.
 * Tapping the close button or the background dismisses it. It has no listener and no timer.
 */
package cn.ralvefen.taizhouwawaji.home.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.utils.DialogUtil;
import cn.ralvefen.taizhouwawaji.R;

public class FuckSuccessDialog extends Dialog {

    @BindView(R.id.layout_parent)
    FrameLayout mLayoutParent;
    @BindView(R.id.btn_close)
    ImageView mBtnClose;
    @BindView(R.id.tv_result)
    TextView mTvResult;

    public FuckSuccessDialog(@NonNull Context context) {
        super(context, R.style.CommonDialogStyle);

        setContentView(R.layout.dialog_fuck_success);
        DialogUtil.adjustDialogLayout(this, true, true);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_close, R.id.layout_parent})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            // Both ids fall through to the same dismiss, so the background and the close button
            // behave alike.
            case R.id.layout_parent:
            case R.id.btn_close:
                dismiss();
                break;
        }
    }

    public void setResult(String result) {
        mTvResult.setText(result);
    }

    public void setResult(@StringRes int stringResId) {
        mTvResult.setText(stringResId);
    }

    /**
     * Sets the text before showing; the inherited no-argument show keeps whatever text was set
     * last.
     */
    public void show(String result) {
        setResult(result);
        super.show();
    }

    /**
     * Resource variant of show(String), resolved by TextView.setText(int).
     */
    public void show(@StringRes int stringResId) {
        setResult(stringResId);
        super.show();
    }
}
