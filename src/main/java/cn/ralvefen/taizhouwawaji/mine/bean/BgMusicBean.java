/*
 * Response envelope of code, msg and an untyped data list.
 */
package cn.ralvefen.taizhouwawaji.mine.bean;

import java.util.List;

/**
 * Describe:背景音乐Bean
 */
public class BgMusicBean {

    public int code;
    public String msg;
    public List<?> data;
}
