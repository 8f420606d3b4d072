/*
 * Response whose data carries one user's profile and account values, mostly as strings. A nested
 * UserSettingBean holds three string settings.
 */
package cn.ralvefen.taizhouwawaji.mine.bean;

/**
 * Describe:获取个人信息返回Bean
 */
public class GetInfoBean {

    public int code;
    public DataBean data;
    public String msg;

    /**
     * Six fields are int: coin_bill_count, gift_count, isvip, lives, noread and wawa_count; every
     * other field except user_setting is a String, so numeric-looking values such as coin, level
     * or fans must be parsed before arithmetic.
     */
    public static class DataBean {

        public String authorlevel;
        public String avatar;
        public String avatar_thumb;
        public String birthday;
        public String bonus_day;
        public String bonus_time;
        public String city;
        public String claw;
        public String coin;
        public int coin_bill_count;
        public String coin_sys_give;
        public String consumption;
        public String create_time;
        public String expiretime;
        public String fans;
        public String follows;
        /**
         * gift_count is an int while giftcount just below is a String; they are separate keys.
         */
        public int gift_count;
        public String giftcount;
        public String gifttotal;
        public String id;
        public String input_code;
        public String is_code;
        public String isauth;
        public String ishot;
        public String isrecommend;
        public String isrecord;
        public String issuper;
        public int isvip;
        public String iszombie;
        public String iszombiep;
        public String last_active_time;
        public String last_login_ip;
        public String last_login_time;
        public String level;
        public int lives;
        public String login_type;
        public String mobile;
        public int noread;
        public String openid;
        public String province;
        public String recommendorderby;
        public String score;
        public String sex;
        public String signature;
        public String strong;
        public String token;
        public String user_activation_key;
        public String user_email;
        public String user_login;
        public String user_nicename;
        public String user_pass;
        public UserSettingBean user_setting;
        public String user_status;
        public String user_type;
        public String user_url;
        public String votes;
        public String votestotal;
        public int wawa_count;
        public String weixin;

        /**
         * Settings bgmusic, lan and yx are kept as strings, so any flag value must be compared as
         * text.
         */
        public static class UserSettingBean {

            public String bgmusic;
            public String lan;
            public String yx;

        }
    }
}
