/*
 * Phone password-reset screen that mirrors the email version. getCode requests a
 * forgotten-password code for the number, and sure sends the number, new password and code through
 * phoneForgetPwd, opening FinishPwdActivity on success. islook toggles password visibility. Both
 * network paths require the number to be exactly 11 characters before anything is sent.
 */
package cn.ralvefen.taizhouwawaji.login.activity;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.commonlibrary.utils.ToastUtil;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.base.BaseBean;
import cn.ralvefen.taizhouwawaji.base.activity.BaseActivity;
import cn.ralvefen.taizhouwawaji.home.widget.MyCountDownTimer;
import cn.ralvefen.taizhouwawaji.login.LoginNetWorkHttp;

public class PhoneForgetPwdActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.edit_phone)
    EditText mEditPhone;
    @BindView(R.id.getCode)
    TextView mGetCode;
    @BindView(R.id.new_password)
    EditText mNewPassword;
    @BindView(R.id.code)
    EditText mCode;
    @BindView(R.id.islook)
    ImageView mIslook;
    @BindView(R.id.sure)
    Button mSure;
    /**
     * True while the new password is masked. It is toggled by each islook tap.
     */
    private boolean isopen = true;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_phone_forget_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.leftExit(this);
    }

    @OnClick({R.id.sure, R.id.getCode, R.id.islook})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sure:
                String mPhone = mEditPhone.getText().toString();
                String password = mNewPassword.getText().toString();
                String code = mCode.getText().toString();
                // Length is the only check on the number: exactly 11 characters are required, so
                // 10 or 12 are rejected while any 11 characters pass. This toast goes through
                // ToastUtil rather than showToast.
                if (mPhone.length() != 11) {
                    ToastUtil.show(this, getString(R.string.toast_txt_17));
                    break;
                }
                // Checked after the number, so a bad number is reported first even when the other
                // fields are empty.
                if (password.isEmpty()) {
                    showToast(getString(R.string.toast_txt_4));
                    break;
                }
                if (code.isEmpty()) {
                    showToast(getString(R.string.toast_txt_5));
                    break;
                }

                LoginNetWorkHttp.get().phoneForgetPwd(mPhone, password, code, new HttpProtocol.Callback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        // On success the confirmation screen replaces this form.
                        startActivity(FinishPwdActivity.class);
                        finish();
                    }

                    @Override
                    public void onFailed(int code, ErrorMsgException e) {
                        showToast(e.getMessage());
                    }
                });
                break;
            case R.id.getCode:
                // The code request validates only the number; the password and code fields are
                // ignored here.
                String phone = mEditPhone.getText().toString();
                if (phone.length() != 11) {
                    ToastUtil.show(this, getString(R.string.toast_txt_17));
                    break;
                }
                // The dialog stays up until either callback dismisses it.
                showWaitingDialog(getString(R.string.toast_txt_2), true);
                LoginNetWorkHttp.get().getPhoneForgetPwdCode(phone, new HttpProtocol.Callback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        // Unlike the email screen, success shows no server message here. Only the
                        // countdown starts, with 60000 ms in total and 1000 ms steps.
                        new MyCountDownTimer(mGetCode, 60000, 1000).start();
                        dismissWaitingDialog();
                    }

                    @Override
                    public void onFailed(int code, ErrorMsgException e) {
                        showToast(e.getMessage());
                        dismissWaitingDialog();
                    }
                });
                break;
            case R.id.islook:
                if (isopen) {
                    // Shows the password in plain text and marks the eye icon as selected. The
                    // else branch restores masking.
                    mNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mIslook.setSelected(true);
                    isopen = false;
                } else {
                    mNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mIslook.setSelected(false);
                    isopen = true;
                }
                break;
        }
    }
}
