/*
 * Response whose code, data and msg are all plain strings.
 */
package cn.ralvefen.taizhouwawaji.mine.bean;

/**
 * 游戏录像数据
 */

public class GameDetailsBean {

    public String code;
    public String data;
    public String msg;
}
