/*
 * Contract for a Fragment-backed view. By extending LifecycleProvider it lets presenters bind Rx
 * streams to fragment events, and it adds the same toast and waiting-dialog calls.
 */
package cn.ralvefen.commonlibrary.ui.mvp;

import android.support.annotation.StringRes;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.FragmentEvent;

/**
 * MVP 中 Fragment 一侧的通用能力，请求可以绑定到 Fragment 的生命周期上
 */
public interface BaseRxFragmentView extends LifecycleProvider<FragmentEvent> {

    void showWaitingDialog(@StringRes int message, boolean cancelable);

    void showOneToast(String message);

    void showOneToast(@StringRes int resId);
}
