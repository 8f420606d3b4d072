/*
 * Base fragment that inflates its layout and binds views in onCreateView. Toasts and the waiting
 * dialog are routed through the host activity, and nothing happens when the fragment is detached
 * or the host is not a BaseActivity.
 */
package cn.ralvefen.taizhouwawaji.base.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.ralvefen.commonlibrary.ui.mvp.BaseRxFragmentView;
import cn.ralvefen.commonlibrary.utils.ToastUtil;
import cn.ralvefen.taizhouwawaji.base.activity.BaseActivity;

import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * Fragment 基类：onCreateView 加载 getLayoutId() 并绑定 ButterKnife；
 * 等待对话框用宿主 BaseActivity 的那一个（由宿主关闭）。
 */
public abstract class BaseFragment extends RxFragment implements BaseRxFragmentView {

    /**
     * 返回 0 表示没有布局
     */
    @LayoutRes
    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        // Zero falls back to the Fragment default view, which is null, and binding is skipped.
        if (layoutId == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(layoutId, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    public void startActivity(Class<?> cls) {
        // The fragment must be attached: the Intent's context comes from getActivity, which is
        // null when the fragment is detached.
        startActivity(new Intent(getActivity(), cls));
    }

    public void showToast(String message) {
        // getActivity is null before attach and after detach, and the toast is then dropped.
        if (getActivity() != null) {
            ToastUtil.show(getActivity(), message);
        }
    }

    @Override
    public void showOneToast(String message) {
        if (getActivity() != null) {
            ToastUtil.showOne(getActivity(), message);
        }
    }

    @Override
    public void showOneToast(@StringRes int resId) {
        if (getActivity() != null) {
            ToastUtil.showOne(getActivity(), resId);
        }
    }

    @Override
    public void showWaitingDialog(@StringRes int message, boolean cancelable) {
        // A host that is not a BaseActivity, or no host at all, gets no dialog and no error.
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.showWaitingDialog(message, cancelable);
        }
    }

    private BaseActivity getBaseActivity() {
        // Null when the fragment is detached or the host is some other activity type.
        return getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null;
    }
}
