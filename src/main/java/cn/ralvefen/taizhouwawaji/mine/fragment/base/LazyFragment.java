/*
 * Calls onVisible when the fragment becomes visible to the user. This happens on each visible-hint
 * change while the fragment is shown, or once at onStart if the hint was already set before that.
 */
package cn.ralvefen.taizhouwawaji.mine.fragment.base;

import cn.ralvefen.taizhouwawaji.base.fragment.BaseFragment;

public abstract class LazyFragment extends BaseFragment {

    protected boolean mVisibleHintRun;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isVisible()) {
            handle();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // mVisibleHintRun stops onStart from repeating the call after setUserVisibleHint has
        // already run it.
        if (!mVisibleHintRun && getUserVisibleHint()) {
            handle();
        }
    }

    private void handle() {
        onVisible();
        mVisibleHintRun = true;
    }

    protected abstract void onVisible();
}
