/*
 * Callback with a single no-argument method, finish, for implementers to react to completion.
 */
package cn.ralvefen.taizhouwawaji.home.infc;

public interface FinishTimeListener {
    void finish();
}
