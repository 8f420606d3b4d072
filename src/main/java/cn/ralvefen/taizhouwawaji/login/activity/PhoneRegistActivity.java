/*
 * Registration screen whose single click handler serves three views. The submit button checks
 * phone, password and code locally before sending one register request. The get-code button checks
 * the phone and asks for an SMS code, and the eye icon toggles password visibility. A waiting
 * dialog covers each request and is dismissed in both the success and failure callbacks. A
 * successful send starts a 60 s countdown on the get-code button, and a successful registration
 * closes this screen.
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
import cn.ralvefen.taizhouwawaji.login.bean.LoginBean;

/**
 * 手机号注册。先获取短信验证码，再提交手机号、密码和验证码；注册成功后回到手机登录页用新帐号登录。
 */
public class PhoneRegistActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.edit_phone)
    EditText mEditPhone;
    @BindView(R.id.getCode)
    TextView mGetCode;
    @BindView(R.id.code)
    EditText mCode;
    @BindView(R.id.et_password)
    EditText mEtPassword;
    @BindView(R.id.islook)
    ImageView mIslook;
    @BindView(R.id.sure)
    Button mSure;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_phone_regist;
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
                String phone = mEditPhone.getText().toString();
                String password = mEtPassword.getText().toString();
                String code = mCode.getText().toString();
                // Only the length is checked here. The first failed check shows its toast and
                // leaves the switch, so at most one message appears per click.
                if (phone.length() != 11) {
                    ToastUtil.show(this, getString(R.string.toast_txt_17));
                    break;
                }
                // Password and code are checked only for emptiness and are sent as typed, without
                // trimming.
                if (password.isEmpty()) {
                    showToast(getString(R.string.toast_txt_4));
                    break;
                }
                if (code.isEmpty()) {
                    showToast(getString(R.string.toast_txt_5));
                    break;
                }

                // The dialog goes up before the request starts, and each callback dismisses it, so
                // the user cannot submit again while waiting.
                showWaitingDialog(getString(R.string.home_registing), false);
                // PhoneLoginActivity stays below this screen, so finishing returns to it and the
                // new account logs in there.
                LoginNetWorkHttp.get().phoneRegist(phone, password, code, new HttpProtocol.Callback<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean loginBean) {
                        // The returned LoginBean is not read here. This screen only reports
                        // success and closes.
                        dismissWaitingDialog();
                        showToast(getString(R.string.home_regist_success));
                        finish();
                    }

                    @Override
                    public void onFailed(int code, ErrorMsgException e) {
                        dismissWaitingDialog();
                        showToast(e.getMessage());
                    }
                });
                break;
            case R.id.getCode:
                // The phone is read on its own, apart from the submit branch, so a code can be
                // requested before the password or code fields are filled.
                String mobile = mEditPhone.getText().toString();
                if (mobile.length() != 11) {
                    ToastUtil.show(this, getString(R.string.toast_txt_17));
                    break;
                }
                showWaitingDialog(getString(R.string.toast_txt_2), true);
                LoginNetWorkHttp.get().getPhoneRegistCode(mobile, new HttpProtocol.Callback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        // 60 秒内不能再次获取验证码
                        new MyCountDownTimer(mGetCode, 60000, 1000).start();
                        // The countdown has already started at this point. It disables the button
                        // and shows the remaining seconds until it restores the original text.
                        dismissWaitingDialog();
                    }

                    @Override
                    public void onFailed(int code, ErrorMsgException e) {
                        // On failure no countdown starts, so the button stays enabled and the user
                        // can ask again right away.
                        showToast(e.getMessage());
                        dismissWaitingDialog();
                    }
                });
                break;
            case R.id.islook:
                // 切换密码明文/密文显示：眼睛选中时为明文，布局里初始为密文
                boolean visible = !mIslook.isSelected();
                mEtPassword.setTransformationMethod(visible
                        ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                // Changing the transformation method can move the cursor, so it is put back at the
                // end of the password.
                mEtPassword.setSelection(mEtPassword.length());
                // The selected state is flipped last, so the next click works out the opposite
                // mode from it.
                mIslook.setSelected(visible);
                break;
        }
    }
}
