/*
 * Binds ExchangeGitActivity's title bar, list, refresh layout and header image, and sends
 * header-image clicks to the activity's onClick. The clicked view is also kept in viewImgExchange,
 * so unbind can remove its listener after nulling the activity fields. Views are looked up in the
 * given source, which by default is the window's decor view. unbind runs once; a repeat call
 * throws.
 */
package cn.ralvefen.taizhouwawaji.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.taizhouwawaji.R;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class ExchangeGitActivity_ViewBinding implements Unbinder {
    private ExchangeGitActivity target;

    private View viewImgExchange;

    @UiThread
    public ExchangeGitActivity_ViewBinding(ExchangeGitActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExchangeGitActivity_ViewBinding(final ExchangeGitActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.twinkLy, "field 'refreshLayout'", TwinklingRefreshLayout.class);
        // The untyped view is kept for the click listener and then cast for the field, and the
        // error message names both uses, so a missing id points at each.
        View view = Utils.findRequiredView(source, R.id.img_exchange, "field 'mImgExchange' and method 'onClick'");
        target.mImgExchange = Utils.castView(view, R.id.img_exchange, "field 'mImgExchange'", ImageView.class);
        viewImgExchange = view;
        // The debouncing listener drops further clicks until the main thread has handled the
        // current one, then forwards the view to the activity's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ExchangeGitActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mRv = null;
        target.refreshLayout = null;
        target.mImgExchange = null;

        // Removing the listener drops the view's reference to the anonymous class, which holds the
        // activity.
        viewImgExchange.setOnClickListener(null);
        viewImgExchange = null;
    }
}
