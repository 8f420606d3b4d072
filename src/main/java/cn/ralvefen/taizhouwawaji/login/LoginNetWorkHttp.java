/*
 * Builds the form parameters for login, registration, verification-code, password-reset and
 * account requests and posts them through the inherited rxPost or post helpers. Results come back
 * either as an RxJava Observable or through a HttpProtocol.Callback. A single instance is created
 * lazily by the holder class and reached through get(). Requests that act on the signed-in user
 * read the token from UserHelper at call time, so they expect a login to have happened first.
 * rxImLogin is meant to follow a successful password login: it takes the returned LoginBean and
 * hands its IM credentials to TXLoginMgr.
 */
package cn.ralvefen.taizhouwawaji.login;

import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.taizhouwawaji.base.BaseBean;
import cn.ralvefen.taizhouwawaji.base.http.WrapHttpProtocol;
import cn.ralvefen.taizhouwawaji.login.bean.AppUrlBean;
import cn.ralvefen.taizhouwawaji.login.bean.LoginBean;
import cn.ralvefen.taizhouwawaji.login.bean.WelcomeLoginBean;
import cn.ralvefen.taizhouwawaji.txim.manager.TXLoginMgr;
import cn.ralvefen.taizhouwawaji.utils.helper.UserHelper;

import com.lzy.okgo.model.HttpParams;

import io.reactivex.Observable;

public class LoginNetWorkHttp extends WrapHttpProtocol {

    /**
     * Returns the shared instance. The JVM initialises InstanceHolder only on the first call,
     * which makes creation lazy and thread-safe without any locking.
     */
    public static LoginNetWorkHttp get() {
        return InstanceHolder.sProtocol;
    }

    /**
     * Holder idiom: this nested class is loaded, and sProtocol constructed, only when get() first
     * touches it.
     */
    private static class InstanceHolder {
        private static final LoginNetWorkHttp sProtocol = new LoginNetWorkHttp();
    }

    /**
     * 邮箱登陆
     */
    public Observable<LoginBean> rxMailLogin(String account, String password) {
        // Posts the account and password to the user login service. Every login request in this
        // class sends sys as 1.
        HttpParams Params = new HttpParams();
        Params.put("user_login", account);
        Params.put("user_pass", password);
        Params.put("sys", 1);
        return rxPost("https://api.clawhub.example/api/public/?service=Login.userLogin", Params, LoginBean.class);
    }

    /**
     * 手机登陆
     */
    public Observable<LoginBean> rxPhoneLogin(String account, String password) {
        // Builds the same three parameters and posts them to the same service as rxMailLogin, so
        // the two methods differ only in which one the caller picks.
        HttpParams Params = new HttpParams();
        Params.put("user_login", account);
        Params.put("user_pass", password);
        Params.put("sys", 1);
        return rxPost("https://api.clawhub.example/api/public/?service=Login.userLogin", Params, LoginBean.class);
    }

    public Observable<LoginBean> rxWechatLogin(String openid, String avatar, String nicename, String sex, String unionid) {
        // Third-party login: forwards the profile fields supplied by the caller to the
        // userLoginByThird service, together with a fixed type value and sys of 1.
        HttpParams Params = new HttpParams();
        Params.put("type", "phone");
        Params.put("openid", openid);
        Params.put("nicename", nicename);
        Params.put("avatar", avatar);
        Params.put("avatar", avatar);
        Params.put("unionid", unionid);
        Params.put("sex", sex);
        Params.put("sys", 1);
        return rxPost("https://api.clawhub.example/api/public/?service=Login.userLoginByThird", Params, LoginBean.class);
    }

    /**
     * im登录
     */
    public Observable<LoginBean> rxImLogin(final LoginBean loginBean) {
        // Logs the IM user id, then passes tim_uid and tim_pwd from data to TXLoginMgr, along with
        // loginBean itself. The result is the Observable that TXLoginMgr returns. A null data
        // field fails here with a NullPointerException.
        LoginBean.DataBean data = loginBean.data;
        LogPlus.w("uid=" + data.tim_uid);
        return TXLoginMgr.getInstance().rxPwdLogin(loginBean.data.tim_uid, loginBean.data.tim_pwd, loginBean);
    }

    /**
     * @param mail 验证码传入邮箱
     * @param type 验证码的目的，目的不同，内容不同1为注册的验证码，2为忘记密码的验证码
     */
    public void getCode(String mail, int type, HttpProtocol.Callback<BaseBean> callback) {
        HttpParams Params = new HttpParams();
        Params.put("email", mail);
        // Type 1 adds action register and type 2 adds forget_password. Any other value sends only
        // the email, with no action parameter.
        switch (type) {
            case 1:
                Params.put("action", "register");
                break;
            case 2:
                Params.put("action", "forget_password");
                break;
        }
        post("https://api.clawhub.example/api/mail/send", Params, BaseBean.class, callback);
    }

    public void getPhoneRegistCode(String mobile, HttpProtocol.Callback<BaseBean> callback) {
        // Requests a registration code for the mobile number. The result arrives through callback
        // rather than as an Observable.
        HttpParams Params = new HttpParams();
        Params.put("mobile", mobile);
        post("https://api.clawhub.example/api/public/?service=Login.getCode", Params, BaseBean.class, callback);
    }

    public void getPhoneForgetPwdCode(String mobile, HttpProtocol.Callback<BaseBean> callback) {
        // Same shape as getPhoneRegistCode, but it targets the forgotten-password code service.
        HttpParams Params = new HttpParams();
        Params.put("mobile", mobile);
        post("https://api.clawhub.example/api/public/?service=Login.getForgetCode", Params, BaseBean.class, callback);
    }

    /**
     * @param user_login 邮箱帐号
     * @param user_pass  密码
     * @param code       验证码
     */
    public void mailRegist(String user_login, String user_pass, String code, HttpProtocol.Callback<LoginBean> callback) {
        // Registers an email account using the code from getCode with type 1. The callback
        // receives a LoginBean, the same type the login calls return.
        HttpParams Params = new HttpParams();
        Params.put("user_login", user_login);
        Params.put("user_pass", user_pass);
        Params.put("code", code);
        post("https://api.clawhub.example/api/public/?service=Login.userReg", Params, LoginBean.class, callback);
    }

    /**
     * @param user_login  手机
     * @param user_pass   密码
     * @param code        验证码
     */
    public void phoneRegist(String user_login, String user_pass, String code, HttpProtocol.Callback<LoginBean> callback) {
        // Mobile counterpart of mailRegist, using the code from getPhoneRegistCode.
        HttpParams Params = new HttpParams();
        Params.put("user_login", user_login);
        Params.put("user_pass", user_pass);
        Params.put("code", code);
        post("https://api.clawhub.example/api/public/?service=Login.userMobileReg", Params, LoginBean.class, callback);
    }

    /**
     * 邮箱忘记密码
     *
     * @param user_login 邮箱帐号
     * @param user_pass  新密码
     * @param code       验证码
     */
    public void mailForgetPwd(String user_login, String user_pass, String code, HttpProtocol.Callback<BaseBean> callback) {
        // user_pass carries the new password here, and code is the one sent by getCode with type
        // 2. ForgetPwdActivity calls this after its field checks pass.
        HttpParams Params = new HttpParams();
        Params.put("user_login", user_login);
        Params.put("user_pass", user_pass);
        Params.put("code", code);
        post("https://api.clawhub.example/api/public/?service=Login.userFindPass", Params, BaseBean.class, callback);
    }

    /**
     * 手机忘记密码
     *
     * @param user_login 手机
     * @param user_pass  新密码
     * @param code       验证码
     */
    public void phoneForgetPwd(String user_login, String user_pass, String code, HttpProtocol.Callback<BaseBean> callback) {
        // Resets a phone account's password with the code from getPhoneForgetPwdCode.
        // PhoneForgetPwdActivity calls it after checking the number length and that the other
        // fields are filled.
        HttpParams Params = new HttpParams();
        Params.put("user_login", user_login);
        Params.put("user_pass", user_pass);
        Params.put("code", code);
        post("https://api.clawhub.example/api/public/?service=Login.userMobileFindPass", Params, BaseBean.class, callback);
    }

    /**
     * 获取邮箱功能状态
     */
    public void getEmailStatus(HttpProtocol.Callback<WelcomeLoginBean> callback) {
        // Asks the settings endpoint for email_status and parses the answer into WelcomeLoginBean.
        // No token is sent with this request.
        HttpParams Params = new HttpParams();
        Params.put("api_name", "email_status");
        post("https://api.clawhub.example/api/set/api", Params, WelcomeLoginBean.class, callback);
    }

    /**
     * 上下线
     */
    public Observable<BaseBean> rxOnline() {
        // Reports the online state for the current user. The token is read from UserHelper when
        // the request is built, so calling this before login sends whatever getToken returns at
        // that moment.
        HttpParams Params = new HttpParams();
        Params.put("api_name", "online");
        Params.put("token", UserHelper.get().getToken());
        return rxPost("https://api.clawhub.example/api/usercode/api", Params, BaseBean.class);
    }

    /**
     * 兑换码兑换
     */
    public void exchangeTwoNumber(String code, HttpProtocol.Callback<BaseBean> callback) {
        // Redeems an exchange code for the logged-in user. InvitationActivity opens HomeActivity
        // only when this call succeeds.
        HttpParams Params = new HttpParams();
        Params.put("api_name", "convert_code");
        Params.put("token", UserHelper.get().getToken());
        Params.put("code", code);
        post("https://api.clawhub.example/api/usercode/api", Params, BaseBean.class, callback);
    }

    public void getAppUrl(HttpProtocol.Callback<AppUrlBean> callback) {
        // Fetches the app URL for the current user from the same usercode endpoint as rxOnline,
        // told apart only by the api_name get_app_url.
        HttpParams Params = new HttpParams();
        Params.put("api_name", "get_app_url");
        Params.put("token", UserHelper.get().getToken());
        post("https://api.clawhub.example/api/usercode/api", Params, AppUrlBean.class, callback);
    }


}
