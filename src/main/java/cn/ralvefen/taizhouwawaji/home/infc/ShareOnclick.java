/*
 * Extends the replay callback, so each implementer handles both replay and share clicks.
 */
package cn.ralvefen.taizhouwawaji.home.infc;

/**
 * Describe:点击分享的接口
 */

public interface ShareOnclick extends ReplayOnckick {
    void share();
}
