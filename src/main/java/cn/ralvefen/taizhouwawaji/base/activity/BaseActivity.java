/*
 * Base activity that owns a main-thread Handler, a started flag and a single waiting dialog that
 * is reused. It ties their cleanup to the lifecycle, and layout setup runs in a fixed order in
 * onCreate. Toast, string and start-activity helpers pass straight through to the platform and the
 * toast utility.
 */
package cn.ralvefen.taizhouwawaji.base.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import cn.ralvefen.commonlibrary.ui.mvp.BaseActivityView;
import cn.ralvefen.commonlibrary.utils.ToastUtil;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * 所有界面的基类：onCreate 里依次 beforeSetContentView、setContentView(getLayoutID())、
 * afterSetContentView（先绑定 ButterKnife），子类在 super.onCreate 之后就能使用 @BindView 的控件。
 * 另外提供等待对话框、Toast 和按 Class 启动界面。
 */
public abstract class BaseActivity extends RxAppCompatActivity implements BaseActivityView {

    /**
     * 主线程的 Handler，界面销毁时清空未执行的消息
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * onStart 到 onStop 之间为 true
     */
    protected boolean mActivityStarted;

    /**
     * Created the first time it is shown and reused after that; it stays null until then.
     */
    private ProgressDialog mWaitingDialog;

    @LayoutRes
    protected abstract int getLayoutID();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, so the window and the lifecycle components exist before the
        // layout hooks run.
        super.onCreate(savedInstanceState);
        beforeSetContentView();
        setContentView(getLayoutID());
        afterSetContentView(savedInstanceState);
    }

    /**
     * setContentView 之前调用，可以在这里设置窗口
     */
    protected void beforeSetContentView() {
        // Window features must be requested before setContentView; doing it afterwards throws.
        // That is why this hook runs first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * setContentView 之后调用，控件已经绑定
     */
    protected void afterSetContentView(Bundle savedInstanceState) {
        // Overrides must call super before they touch any @BindView field, or those fields stay
        // null.
        ButterKnife.bind(this);
    }

    /**
     * 深色的状态栏和导航栏（登录页）
     */
    protected void setDarkTheme() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The translucent status flag is cleared and system bar backgrounds are enabled;
            // without these, setStatusBarColor has no effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
            window.setNavigationBarColor(Color.BLACK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decorView = window.getDecorView();
                // Only the light-status-bar bit is cleared, so icons are drawn light on the black
                // bar. All other UI visibility flags are kept.
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mActivityStarted = true;
    }

    @Override
    protected void onStop() {
        // The flag is cleared before super.onStop, so code running during the stop already sees
        // the activity as stopped.
        mActivityStarted = false;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed while the window still exists, so it isn't left attached to a
        // destroyed activity.
        dismissWaitingDialog();
        // A null token removes every pending callback and message, so nothing posted earlier runs
        // after destruction.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    public String getStrings(@StringRes int resId) {
        return getString(resId);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    public void showToast(String message) {
        ToastUtil.show(this, message);
    }

    @Override
    public void showOneToast(String message) {
        ToastUtil.showOne(this, message);
    }

    @Override
    public void showOneToast(@StringRes int resId) {
        ToastUtil.showOne(this, resId);
    }

    @Override
    public void showWaitingDialog(@StringRes int message, boolean cancelable) {
        showWaitingDialog(getString(message), cancelable);
    }

    /**
     * 已经显示时只更新文字和能否取消
     */
    public void showWaitingDialog(String message, boolean cancelable) {
        // A finishing activity gets no dialog, because showing one on a window that is going away
        // can fail.
        if (isFinishing()) {
            return;
        }
        // The dialog is built once, indeterminate and not closable by touching outside. Later
        // calls only change its text and its back-key cancelability.
        if (mWaitingDialog == null) {
            mWaitingDialog = new ProgressDialog(this);
            mWaitingDialog.setIndeterminate(true);
            mWaitingDialog.setCanceledOnTouchOutside(false);
        }
        mWaitingDialog.setMessage(message);
        mWaitingDialog.setCancelable(cancelable);
        if (!mWaitingDialog.isShowing()) {
            mWaitingDialog.show();
        }
    }

    /**
     * 没有显示时什么都不做
     */
    @Override
    public void dismissWaitingDialog() {
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            mWaitingDialog.dismiss();
        }
    }
}
