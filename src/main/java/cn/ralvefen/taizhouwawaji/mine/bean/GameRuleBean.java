/*
 * Response whose code, data and msg are all plain strings.
 */
package cn.ralvefen.taizhouwawaji.mine.bean;

/**
 * 游戏规则Bean
 */

public class GameRuleBean {

    public String code;
    public String data;
    public String msg;
}
