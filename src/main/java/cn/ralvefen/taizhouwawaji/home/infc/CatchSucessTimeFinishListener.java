/*
 * Callback with a single no-argument method, for when the successful-catch countdown ends.
 */
package cn.ralvefen.taizhouwawaji.home.infc;

/**
 * Describe:倒计时抓取成功时的接口
 */
public interface CatchSucessTimeFinishListener {
    void catchSucessTimeFinish();
}
