/*
 * Holds a registration response: an integer result code, a message, and a data object carrying the
 * user record. Every user field in DataBean is a String, whatever value it holds, except
 * user_setting. That nested UserSettingBean keeps three int settings. Callers must parse
 * numeric-looking strings such as coin or score themselves.
 */
package cn.ralvefen.taizhouwawaji.login.bean;

public class RegistBean {

    /**
     * code : 1
     * msg : 注册成功
     */

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public String id;
        public String user_login;
        public String user_pass;
        public String user_nicename;
        public String user_email;
        public String user_url;
        public String avatar;
        public String avatar_thumb;
        public String sex;
        public String signature;
        public String score;
        public String coin;
        public String login_type;
        public String last_login_ip;
        public String last_login_time;
        public String create_time;
        public String user_activation_key;
        public String user_status;
        public String user_type;
        public String expiretime;
        public String iszombiep;
        public String weixin;
        public String city;
        public String province;
        public String birthday;
        public String isrecord;
        public String isauth;
        public String openid;
        public String ishot;
        public String iszombie;
        public String isrecommend;
        public String recommendorderby;
        public String gifttotal;
        public String giftcount;
        public String votestotal;
        public String votes;
        public String consumption;
        public String issuper;
        public String mobile;
        public String bonus_day;
        public String bonus_time;
        public UserSettingBean user_setting;
        public String token;

        /**
         * Unlike the String fields above, these three values are ints, so they stay 0 when never
         * assigned.
         */
        public static class UserSettingBean {
            /**
             * bgmusic : 1
             * lan : 0
             * yx : 1
             */

            public int bgmusic;
            public int lan;
            public int yx;
        }
    }
}
