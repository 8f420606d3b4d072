/*
 * Contract that an Activity-backed view implements so presenters can reach the Activity, show
 * single toasts and open or close a waiting dialog.
 */
package cn.ralvefen.commonlibrary.ui.mvp;

import android.app.Activity;
import android.support.annotation.StringRes;

/**
 * MVP 中 Activity 一侧的通用能力
 */
public interface BaseActivityView {

    Activity getActivity();

    void showOneToast(@StringRes int resId);

    void showOneToast(String message);

    void showWaitingDialog(@StringRes int message, boolean cancelable);

    void dismissWaitingDialog();
}
