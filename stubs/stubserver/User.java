// Stand-in server for the app's backend: one account. Fields are public so that every area can
// read and change them (under the server's one-at-a-time handling).
package stubserver;

public class User {

    public String id;
    /** Phone number (11 digits) of a phone account; its login name. */
    public String mobile;
    /** Mail address of a mail account; its login name. */
    public String email;
    public String password;
    /** Issued at each login; null before the first. */
    public String token;
    public String nickname;
    public String avatar;
    /** "0" unknown, "1" male, "2" female. */
    public String sex = "0";
    public String signature = "";
    public long coins;
    /** Points ("score" in the app). */
    public long score;
    /** The user's own invitation code, which others redeem. */
    public String inviteCode;
    /** "1" once the user has redeemed someone's invitation code, else "0". */
    public String isCode = "0";
    /** The invitation code this user redeemed, or "". */
    public String inputCode = "";
    /** WeChat account of a third-party login. */
    public String openid;
    public String unionid;
    /** IM account and its password (TLS sign-in; see ImRelay). */
    public String timUid;
    public String timPwd;
    /** Settings: "1" on / "2" off for bgmusic and yx (sound effects); lan "1" Chinese, "2" other. */
    public String bgmusic = "1";
    public String yx = "1";
    public String lan = "1";
    /** "phone", "mail" or "wx". */
    public String loginType = "phone";
    /** Seconds since the epoch. */
    public long createTime;
    public long lastLoginTime;

    /** The login name the account was registered with. */
    public String login() {
        if (mobile != null) {
            return mobile;
        }
        return email != null ? email : "";
    }
}
