/*
 * Shows a tip dialog that states how many coins a throw needs, then passes the user's choice of
 * the charge or confirm button to a listener. showTip stores the listener and fills the text
 * before show(). onViewClicked always dismisses first, then calls the listener method that matches
 * the clicked button.
 */
package cn.ralvefen.taizhouwawaji.home.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.utils.DialogUtil;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.home.infc.ThrowTipDialogOnclick;

/**
 * 甩爪提示对话框：告诉玩家甩爪要花多少币，可以去充值或确定
 */
public class ThrowTipDialog extends Dialog {

    @BindView(R.id.tv_tip)
    TextView mTvTip;

    private ThrowTipDialogListener mListener;

    public ThrowTipDialog(@NonNull Context context) {
        super(context, R.style.CommonDialogStyle);
        setContentView(R.layout.dialog_throw_tip);
        DialogUtil.adjustDialogLayout(this, true, false);
        // Binding runs after setContentView so that the @BindView field can be found in the
        // inflated layout.
        ButterKnife.bind(this);
    }

    /**
     * @param need 甩爪需要的币数
     */
    public void showTip(int need, ThrowTipDialogListener listener) {
        // Each showTip call replaces the listener, so a click only ever reaches the latest one.
        mListener = listener;
        mTvTip.setText(getContext().getString(R.string.game_throw_tip_need_x, need));
        show();
    }

    @OnClick({R.id.btn_charge, R.id.btn_sure})
    public void onViewClicked(View view) {
        dismiss();
        // With no listener, a click still closes the dialog but triggers nothing else.
        if (mListener == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_charge:
                mListener.charge();
                break;
            case R.id.btn_sure:
                mListener.sure();
                break;
            default:
                break;
        }
    }

    /**
     * 充值 / 确定
     */
    public interface ThrowTipDialogListener extends ThrowTipDialogOnclick {
    }
}
