/*
 * Keeps the signed-in user's token, profile fields and switches in one private SharedPreferences
 * file, read through a lazily created singleton. Each of the two saveUserInfo overloads merges a
 * login answer or a profile answer into that file with a single editor. They skip null fields and
 * empty tokens, so a partial answer does not erase saved values; the single setters write their
 * value as given. Readers default to an empty string, and switch readers compare against "1".
 * logout clears the whole file, settings included.
 */
package cn.ralvefen.taizhouwawaji.utils.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.ralvefen.taizhouwawaji.home.App;
import cn.ralvefen.taizhouwawaji.login.bean.LoginBean;
import cn.ralvefen.taizhouwawaji.mine.bean.GetInfoBean;

/**
 * 当前登录用户的 token 和信息，存在 SharedPreferences 里，重启后仍然有效。
 * 开关类的值都按服务器的约定保存："1" 开，其他为关。
 */
public class UserHelper {

    private static final String PREF_NAME = "user_info";

    private static final String KEY_TOKEN = "token";
    private static final String KEY_ID = "id";
    private static final String KEY_NICKNAME = "user_nicename";
    private static final String KEY_AVATAR = "avatar";
    private static final String KEY_SCORE = "score";
    private static final String KEY_TWO_NUMBER = "two_number";
    private static final String KEY_INVITE_SWITCH = "invite_switch";
    private static final String KEY_SERVICE_SWITCH = "service_switch";
    private static final String KEY_BG_MUSIC = "bgmusic";
    private static final String KEY_YIN_XIAO = "yx";

    /**
     * A switch value equal to "1" reads as on; any other stored value, including "2" and "", reads
     * as off.
     */
    private static final String ON = "1";

    private final SharedPreferences mPreferences;

    private UserHelper() {
        mPreferences = App.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static UserHelper get() {
        return InstanceHolder.sInstance;
    }

    private static class InstanceHolder {
        private static final UserHelper sInstance = new UserHelper();
    }

    public void saveToken(String token) {
        // Unlike putToken, this writes the value as given, so an empty token replaces a saved one.
        mPreferences.edit().putString(KEY_TOKEN, token).apply();
    }

    public String getToken() {
        return mPreferences.getString(KEY_TOKEN, "");
    }

    /**
     * 登录返回的用户信息
     */
    public void saveUserInfo(LoginBean loginBean) {
        if (loginBean == null || loginBean.data == null) {
            return;
        }
        LoginBean.DataBean data = loginBean.data;
        SharedPreferences.Editor editor = mPreferences.edit();
        // All puts go into one editor and one apply, so the fields are written together in a
        // single asynchronous commit.
        putToken(editor, data.token);
        put(editor, KEY_ID, data.id);
        put(editor, KEY_NICKNAME, data.user_nicename);
        put(editor, KEY_AVATAR, data.avatar);
        put(editor, KEY_SCORE, data.score);
        put(editor, KEY_TWO_NUMBER, data.two_number);
        // Only the login answer carries the invite code and the invite switch; the profile
        // overload below leaves both as they were.
        put(editor, KEY_INVITE_SWITCH, data.invite_switch);
        if (data.user_setting != null) {
            put(editor, KEY_BG_MUSIC, data.user_setting.bgmusic);
            put(editor, KEY_YIN_XIAO, data.user_setting.yx);
        }
        editor.apply();
    }

    /**
     * 个人信息接口返回的用户信息（自己的邀请码和邀请开关只在登录时返回）
     */
    public void saveUserInfo(GetInfoBean getInfoBean) {
        if (getInfoBean == null || getInfoBean.data == null) {
            return;
        }
        GetInfoBean.DataBean data = getInfoBean.data;
        SharedPreferences.Editor editor = mPreferences.edit();
        putToken(editor, data.token);
        put(editor, KEY_ID, data.id);
        put(editor, KEY_NICKNAME, data.user_nicename);
        put(editor, KEY_AVATAR, data.avatar);
        put(editor, KEY_SCORE, data.score);
        if (data.user_setting != null) {
            put(editor, KEY_BG_MUSIC, data.user_setting.bgmusic);
            put(editor, KEY_YIN_XIAO, data.user_setting.yx);
        }
        editor.apply();
    }

    /**
     * 没返回的字段不覆盖已保存的值
     */
    private static void put(SharedPreferences.Editor editor, String key, String value) {
        // Only null is skipped; an empty string still overwrites the saved value.
        if (value != null) {
            editor.putString(key, value);
        }
    }

    /**
     * 空 token 不能把已保存的 token 冲掉
     */
    private static void putToken(SharedPreferences.Editor editor, String token) {
        if (!TextUtils.isEmpty(token)) {
            editor.putString(KEY_TOKEN, token);
        }
    }

    public String getId() {
        return mPreferences.getString(KEY_ID, "");
    }

    public String getNickname() {
        return mPreferences.getString(KEY_NICKNAME, "");
    }

    public String getAvatar() {
        return mPreferences.getString(KEY_AVATAR, "");
    }

    public String getScore() {
        return mPreferences.getString(KEY_SCORE, "");
    }

    /**
     * 自己的邀请码（提货码）
     */
    public String getTwoNumber() {
        return mPreferences.getString(KEY_TWO_NUMBER, "");
    }

    /**
     * 服务器是否开启了邀请码功能
     */
    public boolean isInviteEnable() {
        return ON.equals(mPreferences.getString(KEY_INVITE_SWITCH, ""));
    }

    public void saveSwitchService(String value) {
        // putString with null removes the key, which then reads as off.
        mPreferences.edit().putString(KEY_SERVICE_SWITCH, value).apply();
    }

    /**
     * 游戏中的客服按钮是否开启
     */
    public boolean isServiceEnable() {
        return ON.equals(mPreferences.getString(KEY_SERVICE_SWITCH, ""));
    }

    /**
     * 背景音乐 "1" 开 "2" 关
     */
    public void saveBgMusic(String value) {
        mPreferences.edit().putString(KEY_BG_MUSIC, value).apply();
    }

    /**
     * 没设置过时默认开启
     */
    public boolean isBgmEnable() {
        // The default "1" turns background music on for a new install and again after logout
        // clears the file.
        return ON.equals(mPreferences.getString(KEY_BG_MUSIC, ON));
    }

    /**
     * 音效 "1" 开 "2" 关
     */
    public void saveYinXiao(String value) {
        mPreferences.edit().putString(KEY_YIN_XIAO, value).apply();
    }

    public boolean isSoundEnable() {
        // Has the same default as background music: sound effects read as on until "2" or another
        // value other than "1" is saved.
        return ON.equals(mPreferences.getString(KEY_YIN_XIAO, ON));
    }

    /**
     * 清除本地登录信息
     */
    public void logout() {
        // Clears the settings and switches too, not only the login data, so music and sound return
        // to their defaults.
        mPreferences.edit().clear().apply();
    }
}
