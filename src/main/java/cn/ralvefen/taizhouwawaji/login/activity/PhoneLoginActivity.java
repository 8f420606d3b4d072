/*
 * Runs the login screen: it validates the account and password and starts mail, phone or WeChat
 * login through LoginNetWorkHttp. Each network chain runs on an IO thread, feeds the account login
 * result into an IM login, and handles the result on the main thread. On success it stores the
 * token and user info, sends a language code based on the device country, and opens the invitation
 * or home screen. Back presses go through exitTime and mForceExit, which together decide when to
 * log out and end the process.
 */
package cn.ralvefen.taizhouwawaji.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.commonlibrary.utils.ToastUtil;
import cn.ralvefen.commonlibrary.utils.rx.SuccessFailureAction;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.base.BaseBean;
import cn.ralvefen.taizhouwawaji.base.activity.BaseActivity;
import cn.ralvefen.taizhouwawaji.home.activity.HomeActivity;
import cn.ralvefen.taizhouwawaji.login.LoginNetWorkHttp;
import cn.ralvefen.taizhouwawaji.login.bean.LoginBean;
import cn.ralvefen.taizhouwawaji.mine.network.MineNetWorkHttp;
import cn.ralvefen.taizhouwawaji.utils.helper.UserHelper;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * Login screen for account/password and WeChat. Both paths chain an IM login, report the locale to
 * the server, then route to the invitation or home screen. Pressing back twice quickly logs out
 * and exits.
 */
public class PhoneLoginActivity extends BaseActivity {

    /**
     * 请输入您的手机号码
     */
    @BindView(R.id.edit_phone)
    EditText mEditPhone;
    /**
     * 请输入您的登录密码
     */
    @BindView(R.id.et_password)
    EditText mEtPassword;
    /**
     * 忘记密码
     */
    @BindView(R.id.forget_psd)
    TextView mForgetPsd;
    /**
     * 立即登录按钮
     */
    @BindView(R.id.login)
    Button mLogin;
    /**
     * 注册账号
     */
    @BindView(R.id.regist_tv)
    TextView mRegistTv;
    /**
     * Starts the WeChat path, which does not use the phone or password fields.
     */
    @BindView(R.id.weiXin_login)
    ImageView mWeiXinLogin;

    //退出
    private long exitTime = 0;
    /**
     * Set only by exit() on a confirmed second back press; onDestroy reads it to end the process
     * after the activity is torn down.
     */
    private boolean mForceExit;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_phone_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset on every creation, so a new instance never inherits a pending process exit.
        mForceExit = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mForceExit) {
            // Runs after super.onDestroy, so the activity's own teardown finishes before the
            // process ends.
            System.exit(0);
        }
    }

    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
        setDarkTheme();
    }

    @OnClick({R.id.login, R.id.regist_tv, R.id.forget_psd, R.id.weiXin_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login:
                login();
                break;
            case R.id.regist_tv:
                startActivity(PhoneRegistActivity.class);
                break;
            case R.id.forget_psd:
                startActivity(mEditPhone.getText().toString().contains("@") ? ForgetPwdActivity.class : PhoneForgetPwdActivity.class);
                break;
            case R.id.weiXin_login:

                // Asks the share SDK for the WeChat profile; results arrive asynchronously in
                // umAuthListener.
                UMShareAPI.get(getActivity()).getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, umAuthListener);
                break;
            default:

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share SDK, which needs it to finish the WeChat authorization
        // flow started from this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogPlus.e("授权开始");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // 微信授权成功的回调

            if (action == 0) {
                // When action is 0, the profile request is issued again with this same listener,
                // so the later callback comes back here with the data.
                UMShareAPI.get(getActivity()).getPlatformInfo(getActivity(), platform, umAuthListener);
            } else if (action == 2) {
                if (platform == SHARE_MEDIA.WEIXIN) {
                    // Only a WeChat result carries on to the server login; callbacks for other
                    // platforms are ignored.
                    WxLoging(data.get("openid"), data.get("profile_image_url"), data.get("screen_name"), data.get("gender"), data.get("unionid"));
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // A message containing "2008" shows a fixed string resource; any other error shows its
            // raw message.
            if (t.getMessage().contains("2008")) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.text82), Toast.LENGTH_SHORT).show();
            } else {
                showToast(t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "授权关闭", Toast.LENGTH_SHORT).show();
        }
    };

    private void WxLoging(String openid, String img, String nickname, String sex, String unionid) {
        // Gender is sent as a code: text equal to the "man" resource becomes "1", the "woman"
        // resource becomes "2", and anything else, including null, stays "0".
        String _sex = "0";
        showWaitingDialog(getString(R.string.toast_txt_7), false);
        if (getString(R.string.man).equals(sex)) {
            _sex = "1";
        }
        if (getString(R.string.woman).equals(sex)) {
            _sex = "2";
        }
        // The IM login runs only after the WeChat login emits a result, and onSuccess receives the
        // IM login's result.
        LoginNetWorkHttp.get().rxWechatLogin(openid, img, nickname, _sex, unionid).subscribeOn(Schedulers.io())
                .flatMap(new Function<LoginBean, ObservableSource<LoginBean>>() {
                    @Override
                    public ObservableSource<LoginBean> apply(@NonNull LoginBean loginBean) throws Exception {
                        return LoginNetWorkHttp.get().rxImLogin(loginBean);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessFailureAction<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean response) {
                        dismissWaitingDialog();
                        UserHelper.get().saveUserInfo(response);
                        showToast(getString(R.string.toast_txt_8));
                        // The token is read from the response produced by the IM step.
                        UserHelper.get().saveToken(response.data.token);

                        // Only the country part of the locale counts: zh_CN sends "1", while en_US
                        // or zh_TW sends "2".
                        String country = getResources().getConfiguration().locale.getCountry();
                        switch (country){
                            case "CN":
                                changeLanguage("1");
                                break;
                            default:
                                changeLanguage("2");
                                break;
                        }

                        // With invitations enabled, is_code "0" opens the invitation screen and
                        // "1" opens home. Any other value starts no screen and leaves this one
                        // open with the user already saved.
                        if (UserHelper.get().isInviteEnable()) {
                            switch (response.data.is_code) {
                                case "0":
                                    startActivity(InvitationActivity.class);
                                    finish();
                                    break;
                                case "1":
                                    startActivity(HomeActivity.class);
                                    finish();
                                    break;
                            }
                        } else {
                            startActivity(HomeActivity.class);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(ErrorMsgException e) {
                        // The waiting dialog is closed on failure as well, so the user can retry.
                        showToast(e.getMessage());
                        dismissWaitingDialog();
                    }
                });
    }

    /**
     * 请求登录
     */
    private void login() {
        String phone = mEditPhone.getText().toString();
        String password = mEtPassword.getText().toString();

        // An account with "@" is a mail address; otherwise the phone must be exactly 11 characters;
        // its contents are not checked. The password only has to be non-empty.
        boolean mail = phone.contains("@");
        // For example, "13800000000" (11 characters) passes, while "1380000000" (10 characters)
        // shows toast_txt_17 and never reaches the network.
        if (mail || phone.length() == 11) {
            if (TextUtils.isEmpty(password)) {
                ToastUtil.show(this, getString(R.string.toast_txt_4));
                return;
            }
        } else {
            ToastUtil.show(this, getString(R.string.toast_txt_17));
            return;
        }
        // The dialog opens only after validation passes, so invalid input never shows it.
        showWaitingDialog(getString(R.string.toast_txt_7), true);
        (mail ? LoginNetWorkHttp.get().rxMailLogin(phone, password) : LoginNetWorkHttp.get().rxPhoneLogin(phone, password))
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<LoginBean, ObservableSource<LoginBean>>() {
                    @Override
                    public ObservableSource<LoginBean> apply(@NonNull LoginBean loginBean) throws Exception {
                        // The account login result is handed to the IM login; if either step
                        // fails, the chain goes to onFailure.
                        return LoginNetWorkHttp.get().rxImLogin(loginBean);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessFailureAction<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean response) {
                        dismissWaitingDialog();
                        UserHelper.get().saveToken(response.data.token);
                        // Token and user info are saved before navigation, so the next screen can
                        // read them.
                        UserHelper.get().saveUserInfo(response);

                        // The language report is sent without waiting for its result, so
                        // navigation below goes ahead whether or not it succeeds.
                        String country = getResources().getConfiguration().locale.getCountry();
                        switch (country){
                            case "CN":
                                changeLanguage("1");
                                break;
                            default:
                                changeLanguage("2");
                                break;
                        }

                        // Same routing as the WeChat path, with the same effect for an unmatched
                        // is_code.
                        if (UserHelper.get().isInviteEnable()) {
                            switch (response.data.is_code) {
                                case "0":
                                    startActivity(InvitationActivity.class);
                                    finish();
                                    break;
                                case "1":
                                    startActivity(HomeActivity.class);
                                    finish();
                                    break;
                            }
                        } else {
                            startActivity(HomeActivity.class);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(ErrorMsgException e) {
                        dismissWaitingDialog();
                        showToast(e.getMessage());
                    }
                });
    }

    /**
     * Reports the language code to the server; success is ignored and failure only shows the error
     * message.
     */
    public void changeLanguage(String type) {
        MineNetWorkHttp.get().changeLangue(type, new HttpProtocol.Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean transBean) {

            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {

                showToast(e.getMessage());
            }
        });
    }

    /**
     * 检测双击退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        switch (keyCode) {
            // Back is handled by exit() and never passed to super.onKeyDown, so the default back
            // behaviour does not run from here.
            case KeyEvent.KEYCODE_BACK: {
                exit();
                break;
            }
            default: {
                flag = super.onKeyDown(keyCode, event);
                break;
            }
        }
        return flag;
    }

    private void exit() {
        // exitTime starts at 0, so the first press always shows the hint. For example, a press at
        // t=10000 ms stores 10000; a second press at 11500 ms (1500 ≤ 2000) logs out, while one at
        // 12500 ms only shows the hint again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            showToast(getString(R.string.toast_txt_9));
            exitTime = System.currentTimeMillis();
        } else {
            // The user is logged out before finishing, so stored login state does not carry into
            // the next launch.
            UserHelper.get().logout();
            mForceExit = true;
            finish();
        }
    }
}
