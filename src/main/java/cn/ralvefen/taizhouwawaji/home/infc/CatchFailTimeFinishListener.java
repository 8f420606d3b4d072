/*
 * Callback with a single no-argument method, for when the failed-catch countdown ends.
 */
package cn.ralvefen.taizhouwawaji.home.infc;

/**
 * Describe:倒计时抓取失败的接口
 */
public interface CatchFailTimeFinishListener {
    void catchFailTimeFinish();
}
