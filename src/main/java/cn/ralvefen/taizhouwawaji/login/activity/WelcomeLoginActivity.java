/*
 * Entry screen offering WeChat login or a switch to the phone login screen. A WeChat click asks
 * the social SDK for platform info, and umAuthListener receives the result. WxLoging then sends
 * the returned profile to the app's WeChat login and chains the IM login. On success it stores the
 * user and token, reports the device language, and opens either the invitation screen or the home
 * screen. Pressing back twice within two seconds finishes the screen with mForceExit set, which
 * makes onDestroy end the process.
 */
package cn.ralvefen.taizhouwawaji.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.commonlibrary.utils.rx.SuccessFailureAction;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.base.BaseBean;
import cn.ralvefen.taizhouwawaji.base.activity.BaseActivity;
import cn.ralvefen.taizhouwawaji.home.activity.HomeActivity;
import cn.ralvefen.taizhouwawaji.login.LoginNetWorkHttp;
import cn.ralvefen.taizhouwawaji.login.bean.LoginBean;
import cn.ralvefen.taizhouwawaji.mine.network.MineNetWorkHttp;
import cn.ralvefen.taizhouwawaji.utils.helper.UserHelper;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.Set;

/**
 * 入口登录注册页面
 */

public class WelcomeLoginActivity extends BaseActivity {
    @BindView(R.id.weChat_login)
    ImageView mWeChatLogin;
    @BindView(R.id.mail_login)
    TextView mMailLogin;

    /**
     * Set only by exit() on a second back press; onDestroy reads it after super.onDestroy() to
     * decide whether to call System.exit(0).
     */
    private boolean mForceExit;  //强制退出
    /**
     * Time of the last back press that showed the exit hint; because it starts at 0, the first
     * press always takes the hint branch.
     */
    private long exittime = 0;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_welcome_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mForceExit = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The process exit runs after the base class teardown and only on the double-back path;
        // leaving through a login or a button keeps mForceExit false.
        if (mForceExit) System.exit(0);
    }

    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
        setDarkTheme();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the social SDK so the authorization started in onViewClicked can
        // deliver its callbacks to umAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            LogPlus.e("授权开始");
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // Action code 0 calls getPlatformInfo again with this same listener, so a later
            // onComplete carries the data; only code 2 reads the map.
            if (i == 0) {
                UMShareAPI.get(getActivity()).getPlatformInfo(getActivity(), share_media, umAuthListener);
            } else if (i == 2) {
                Set<Map.Entry<String, String>> entrys = map.entrySet();
                for (Map.Entry<String, String> stringStringEntry : entrys) {
                    LogPlus.e("第三方数据 = Key = " + stringStringEntry.getKey());
                }
                // Only WeChat results lead to a login; other platforms are just logged. A key
                // missing from the map passes null on to WxLoging.
                if (share_media ==  SHARE_MEDIA.WEIXIN) {
                    WxLoging(map.get("openid"), map.get("profile_image_url"), map.get("screen_name"), map.get("gender"), map.get("unionid"));
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // Errors whose message contains "2008" get a fixed localized toast; every other error
            // shows its raw message.
            if (throwable.getMessage().contains("2008")) {
                Toast.makeText(getApplicationContext(), "" + getResources().getString(R.string.text82), Toast.LENGTH_SHORT).show();
            } else {
                showToast(throwable.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Toast.makeText(getApplicationContext(), "Authorize cancel", Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * 微信登陆接口
     */
    private void WxLoging(String userid, String Avater, String UserName, String sex, String unionid) {
        showWaitingDialog(getString(R.string.toast_txt_7), false);
        // Gender is sent as a code: "1" when sex equals the localized man string, "2" for the
        // woman string, and "0" for anything else, including null.
        String ress = "0";
        if (getString(R.string.man).equals(sex))
            ress = "1";
        if (getString(R.string.woman).equals(sex))
            ress = "2";
        showWaitingDialog(getString(R.string.toast_txt_7), true);
        // The WeChat login runs on the io scheduler, and flatMap hands its LoginBean to rxImLogin.
        // The success callback therefore sees what rxImLogin emits, delivered on the main thread
        // because it touches the UI.
        LoginNetWorkHttp.get().rxWechatLogin(userid, Avater, UserName, ress, unionid)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<LoginBean, ObservableSource<LoginBean>>() {
                    @Override
                    public ObservableSource<LoginBean> apply(@NonNull LoginBean loginBean) throws Exception {
                        return LoginNetWorkHttp.get().rxImLogin(loginBean);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessFailureAction<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean loginBean) {
                        //umeng统计
                        MobclickAgent.onEvent(WelcomeLoginActivity.this,"WeChatLogin");

                        dismissWaitingDialog();
                        UserHelper.get().saveUserInfo(loginBean);
                        showToast(getString(R.string.toast_txt_8));
                        // The token is read from the final LoginBean, the one emitted by
                        // rxImLogin.
                        UserHelper.get().saveToken(loginBean.data.token);// 微信登录
                        // The locale country picks the language code sent to the server: "CN"
                        // gives "1", and any other country, e.g. "US", gives "2".
                        switch (getResources().getConfiguration().locale.getCountry()) {
                            case "CN":
                                changeLanguage("1");
                                break;
                            default:
                                changeLanguage("2");
                                break;
                        }
                        // With invites enabled, is_code "0" opens the invitation screen and "1"
                        // opens home. Any other value leaves this screen open, with the dialog
                        // already dismissed.
                        if (UserHelper.get().isInviteEnable()) {
                            switch (loginBean.data.is_code) {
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
                        showToast(e.getMessage());
                        dismissWaitingDialog();
                    }
                });
    }

    /**
     * Reports the language code without waiting: success is ignored and a failure only shows a
     * toast, so navigation does not depend on it.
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

    @OnClick({R.id.weChat_login, R.id.mail_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.weChat_login:
                // Starts authorization; the result comes back through onActivityResult to
                // umAuthListener.
                UMShareAPI.get(getActivity()).getPlatformInfo(WelcomeLoginActivity.this, SHARE_MEDIA.WEIXIN.toSnsPlatform().mPlatform, umAuthListener);
                break;
            case R.id.mail_login:
                startActivity(PhoneLoginActivity.class);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and routed to exit() instead of super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        // Example: a first press at t=10000 ms gives 10000-0 > 2000, so the hint shows and
        // exittime becomes 10000. A press at 11500 ms gives 1500 and finishes with mForceExit set,
        // while one at 12500 ms shows the hint again.
        if ((System.currentTimeMillis() - exittime) > 2000) {
            showToast(getString(R.string.toast_txt_9));
            exittime = System.currentTimeMillis();
        } else {
            mForceExit = true;
            finish();
        }
    }
}
