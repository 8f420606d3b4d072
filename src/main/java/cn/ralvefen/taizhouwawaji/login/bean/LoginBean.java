package cn.ralvefen.taizhouwawaji.login.bean;

/**
 * 登录返回（Login.userLogin / Login.userLoginByThird / 注册）。
 * data 里除用户信息外还带 IM 账号 tim_uid/tim_pwd（登录 IM 用）、是否已填邀请码 is_code（决定登录后去哪）、
 * 自己的邀请码 two_number 和邀请码开关 invite_switch；用户信息由 UserHelper.saveUserInfo 保存。
 */
public class LoginBean {

    /**
     * code : 1
     * msg : 登录成功
     */
    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public String id;
        public String user_nicename;
        public String avatar;
        public String score;
        public String token;
        /**
         * 腾讯IM账号和密码
         */
        public String tim_uid;
        public String tim_pwd;
        /**
         * "0" 未填写邀请码，"1" 已填写
         */
        public String is_code;
        /**
         * 自己的邀请码（提货码），别人填写的就是它，至少6位
         */
        public String two_number;
        /**
         * 邀请码功能开关，"1" 开启：登录后按 is_code 决定是否先去填邀请码
         */
        public String invite_switch;
        public UserSettingBean user_setting;

        /**
         * bgmusic、yx："1" 开，"2" 关
         */
        public static class UserSettingBean {

            public String bgmusic;
            public String yx;
        }
    }
}
