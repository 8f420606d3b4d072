// Stand-in server for the app's backend, login and account area (the calls of LoginNetWorkHttp,
// plus User.getBaseInfo and the language report "trans" of MineNetWorkHttp):
//   /api/public/?service=Login.userLogin        user_login, user_pass            -> LoginBean
//   /api/public/?service=Login.userLoginByThird openid, nicename, avatar, sex, unionid -> LoginBean
//   /api/public/?service=Login.getCode          mobile   (register code)
//   /api/public/?service=Login.userMobileReg    user_login, user_pass, code      -> LoginBean
//   /api/public/?service=Login.getForgetCode    mobile   (password reset code)
//   /api/public/?service=Login.userMobileFindPass user_login, user_pass, code
//   /api/mail/send                              email, action=register|forget_password
//   /api/public/?service=Login.userReg          user_login (mail), user_pass, code -> LoginBean
//   /api/public/?service=Login.userFindPass     user_login (mail), user_pass, code
//   /api/usercode/api  api_name=convert_code    token, code  (redeem an invitation code, once)
//   /api/set/api       api_name=trans           token, type ("1" Chinese, "2" other)
//   /api/public/?service=User.getBaseInfo       token, uid                       -> GetInfoBean
// LoginBean.data carries the account with token, tim_uid/tim_pwd (IM account), is_code,
// two_number (own invitation code) and invite_switch ("1" when the app asks for a code).
package stubserver;

import com.google.gson.JsonObject;

import java.util.regex.Pattern;

public class LoginApi implements Area {

    public static final int BAD_FORMAT = 1002;
    public static final int BAD_LOGIN = 1003;
    public static final int ALREADY_REGISTERED = 1004;
    public static final int NOT_REGISTERED = 1005;
    public static final int BAD_PASSWORD = 1008;
    public static final int BAD_INVITE = 1009;
    public static final int NO_SUCH_USER = 1010;

    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    private static final Pattern MAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    @Override
    public void register(StubServer server) {
        server.route("/api/public", "Login.userLogin", this::userLogin);
        server.route("/api/public", "Login.userLoginByThird", this::userLoginByThird);
        server.route("/api/public", "Login.getCode", call -> sendPhoneCode(call, Codes.REGISTER));
        server.route("/api/public", "Login.getForgetCode", call -> sendPhoneCode(call, Codes.FORGET_PASSWORD));
        server.route("/api/public", "Login.userMobileReg", call -> register(call, phone(call)));
        server.route("/api/public", "Login.userMobileFindPass", call -> resetPassword(call, phone(call)));
        server.route("/api/mail/send", null, this::sendMailCode);
        server.route("/api/public", "Login.userReg", call -> register(call, mail(call, "user_login")));
        server.route("/api/public", "Login.userFindPass", call -> resetPassword(call, mail(call, "user_login")));
        server.route("/api/usercode/api", "convert_code", this::convertCode);
        server.route("/api/set/api", "trans", this::trans);
        server.route("/api/public", "User.getBaseInfo", this::getBaseInfo);
    }

    private JsonObject userLogin(Call call) throws ApiException {
        String login = call.require("user_login");
        String password = call.require("user_pass");
        User user = call.server().users().byLogin(login);
        if (user == null || user.password == null || !user.password.equals(password)) {
            throw new ApiException(BAD_LOGIN, "账号或密码错误");
        }
        return loggedIn(call, user, "登录成功");
    }

    private JsonObject userLoginByThird(Call call) throws ApiException {
        String openid = call.require("openid");
        Users users = call.server().users();
        User user = users.byOpenid(openid);
        if (user == null) {
            user = new User();
            user.openid = openid;
            user.unionid = call.param("unionid");
            String nickname = call.param("nicename");
            user.nickname = nickname == null || nickname.trim().isEmpty() ? "微信用户" : nickname.trim();
            String avatar = call.param("avatar");
            user.avatar = avatar == null || avatar.trim().isEmpty() ? null : avatar.trim();
            String sex = call.param("sex");
            user.sex = "1".equals(sex) || "2".equals(sex) ? sex : "0";
            user.loginType = "wx";
            user.coins = users.newUserCoins;
            users.add(user);
            StubServer.log("new WeChat account " + user.id + " (" + user.nickname + ")");
        } else if (user.unionid == null) {
            user.unionid = call.param("unionid");
        }
        return loggedIn(call, user, "登录成功");
    }

    private JsonObject sendPhoneCode(Call call, String purpose) throws ApiException {
        String mobile = phone(call, "mobile");
        checkRegistered(call, mobile, purpose);
        call.server().codes().issue(purpose, mobile);
        return message("验证码已发送");
    }

    private JsonObject sendMailCode(Call call) throws ApiException {
        String email = mail(call, "email");
        String action = call.require("action");
        if (!Codes.REGISTER.equals(action) && !Codes.FORGET_PASSWORD.equals(action)) {
            throw new ApiException(AccountApi.BAD_PARAM, "未知操作: " + action);
        }
        checkRegistered(call, email, action);
        call.server().codes().issue(action, email);
        return message("验证码已发送至邮箱 " + email);
    }

    /** Registering needs a new login name; resetting a password needs a registered one. */
    private static void checkRegistered(Call call, String login, String purpose) throws ApiException {
        boolean registered = call.server().users().byLogin(login) != null;
        if (Codes.REGISTER.equals(purpose) && registered) {
            throw new ApiException(ALREADY_REGISTERED, "该账号已注册");
        }
        if (Codes.FORGET_PASSWORD.equals(purpose) && !registered) {
            throw new ApiException(NOT_REGISTERED, "该账号未注册");
        }
    }

    private JsonObject register(Call call, String login) throws ApiException {
        String password = password(call);
        checkRegistered(call, login, Codes.REGISTER);
        call.server().codes().check(Codes.REGISTER, login, call.require("code"));
        Users users = call.server().users();
        User user = new User();
        boolean phone = PHONE.matcher(login).matches();
        if (phone) {
            user.mobile = login;
            user.nickname = "玩家" + login.substring(login.length() - 4);
            user.loginType = "phone";
        } else {
            user.email = login;
            user.nickname = "玩家" + login.substring(0, login.indexOf('@'));
            user.loginType = "mail";
        }
        user.password = password;
        user.coins = users.newUserCoins;
        users.add(user);
        StubServer.log("registered " + user.id + " " + login);
        return loggedIn(call, user, "注册成功");
    }

    private JsonObject resetPassword(Call call, String login) throws ApiException {
        String password = password(call);
        User user = call.server().users().byLogin(login);
        if (user == null) {
            throw new ApiException(NOT_REGISTERED, "该账号未注册");
        }
        call.server().codes().check(Codes.FORGET_PASSWORD, login, call.require("code"));
        user.password = password;
        return message("密码修改成功");
    }

    private JsonObject convertCode(Call call) throws ApiException {
        User user = call.user();
        String code = call.require("code");
        if ("1".equals(user.isCode)) {
            throw new ApiException(BAD_INVITE, "您已兑换过邀请码");
        }
        Users users = call.server().users();
        User owner = users.byInviteCode(code);
        if (owner == null) {
            throw new ApiException(BAD_INVITE, "邀请码不存在");
        }
        if (owner == user) {
            throw new ApiException(BAD_INVITE, "不能兑换自己的邀请码");
        }
        user.isCode = "1";
        user.inputCode = owner.inviteCode;
        user.coins += users.inviteReward;
        owner.coins += users.inviteReward;
        return message("兑换成功");
    }

    private JsonObject trans(Call call) throws ApiException {
        User user = call.user();
        String type = call.require("type");
        if (!"1".equals(type) && !"2".equals(type)) {
            throw new ApiException(AccountApi.BAD_PARAM, "语言类型错误: " + type);
        }
        user.lan = type;
        return message("设置成功");
    }

    private JsonObject getBaseInfo(Call call) throws ApiException {
        User self = call.user();
        String uid = call.param("uid");
        User user = uid == null || uid.isEmpty() ? self : call.server().users().byId(uid);
        if (user == null) {
            throw new ApiException(NO_SUCH_USER, "用户不存在");
        }
        JsonObject body = new JsonObject();
        body.add("data", call.server().users().baseInfo(user, user == self));
        return body;
    }

    private static JsonObject loggedIn(Call call, User user, String msg) {
        Users users = call.server().users();
        users.issueToken(user);
        JsonObject body = message(msg);
        body.add("data", users.loginData(user));
        return body;
    }

    private static JsonObject message(String msg) {
        JsonObject body = new JsonObject();
        body.addProperty("msg", msg);
        return body;
    }

    private static String phone(Call call) throws ApiException {
        return phone(call, "user_login");
    }

    private static String phone(Call call, String key) throws ApiException {
        String mobile = call.require(key);
        if (!PHONE.matcher(mobile).matches()) {
            throw new ApiException(BAD_FORMAT, "请输入正确的手机号");
        }
        return mobile;
    }

    private static String mail(Call call, String key) throws ApiException {
        String email = call.require(key);
        if (!MAIL.matcher(email).matches()) {
            throw new ApiException(BAD_FORMAT, "请输入正确的邮箱");
        }
        return email;
    }

    private static String password(Call call) throws ApiException {
        String password = call.require("user_pass");
        if (password.length() < 6 || password.length() > 20) {
            throw new ApiException(BAD_PASSWORD, "密码长度为6-20位");
        }
        return password;
    }
}
