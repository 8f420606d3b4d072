/*
 * Email password-reset screen. getCode asks the server to mail a code of type 2 (forgotten
 * password), and sure posts the email, new password and code through mailForgetPwd, opening
 * FinishPwdActivity on success. islook toggles whether the new password is shown. Both network
 * paths check the email field first, and any failure shows the server message as a toast.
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
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.base.BaseBean;
import cn.ralvefen.taizhouwawaji.base.activity.BaseActivity;
import cn.ralvefen.taizhouwawaji.home.widget.MyCountDownTimer;
import cn.ralvefen.taizhouwawaji.login.LoginNetWorkHttp;

public class ForgetPwdActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.mail)
    EditText mMail;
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
     * True while the new password is masked. Each islook tap flips it together with the icon's
     * selected state.
     */
    private boolean isopen = true;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_forget_pwd;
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
                String mail = mMail.getText().toString();
                String password = mNewPassword.getText().toString();
                String code = mCode.getText().toString();
                // Checks run in a fixed order and stop at the first failure, each with its own
                // toast: empty email, empty password, empty code, then an email shorter than six
                // characters.
                if (mail.isEmpty()) {
                    showToast(getString(R.string.toast_txt_3));
                    break;
                }
                if (password.isEmpty()) {
                    showToast(getString(R.string.toast_txt_4));
                    break;
                }
                if (code.isEmpty()) {
                    showToast(getString(R.string.toast_txt_5));
                    break;
                }
                // Length is the only format check on the address. For example, a five-character
                // entry stops here even though it is not empty.
                if (mail.length() < 6) {
                    showToast(getString(R.string.toast_txt_0));
                    break;
                }
                LoginNetWorkHttp.get().mailForgetPwd(mail, password, code, new HttpProtocol.Callback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        // The confirmation screen's button leads on to PhoneLoginActivity, and
                        // finishing here removes this form from the back stack.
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
                // The code request checks only the email field: first that it is empty, then that
                // it has fewer than six characters. The password and code fields may still be
                // blank.
                if (mMail.getText().toString().length() == 0) {
                    showToast(getString(R.string.toast_txt_1));
                    break;
                }
                if (mMail.getText().toString().length() < 6) {
                    showToast(getString(R.string.toast_txt_0));
                    break;
                }
                String getcode = mMail.getText().toString();
                // The waiting dialog is dismissed in both callbacks, so it stays up until the
                // server answers either way.
                showWaitingDialog(getString(R.string.toast_txt_2), true);
                LoginNetWorkHttp.get().getCode(getcode,2, new HttpProtocol.Callback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        // On success, MyCountDownTimer is started on the getCode view with 60000
                        // ms in total and a 1000 ms interval, which gives 60 one-second ticks. The
                        // server's msg is then shown.
                        new MyCountDownTimer(mGetCode, 60000, 1000).start();
                        showToast(baseBean.msg);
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
                    // HideReturnsTransformationMethod shows the text in plain form, and
                    // PasswordTransformationMethod in the else branch masks it again.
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
