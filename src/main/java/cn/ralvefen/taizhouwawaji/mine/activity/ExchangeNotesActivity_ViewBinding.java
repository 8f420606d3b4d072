/*
 * Looks up ExchangeNotesActivity's title bar, list, refresh layout and empty view in a given view
 * tree, by default the window's decor view, and writes them into the activity's fields. unbind
 * nulls target before clearing the fields, so it can run only once, and a second call throws
 * IllegalStateException. No click listeners are set, so nothing else needs releasing.
 */
package cn.ralvefen.taizhouwawaji.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvefen.commonlibrary.ui.widget.EmptyView;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.taizhouwawaji.R;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class ExchangeNotesActivity_ViewBinding implements Unbinder {
    private ExchangeNotesActivity target;

    @UiThread
    public ExchangeNotesActivity_ViewBinding(ExchangeNotesActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExchangeNotesActivity_ViewBinding(ExchangeNotesActivity target, View source) {
        this.target = target;

        // A missing id or a view of the wrong type makes construction fail, and the error message
        // names the field.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
        target.mTwinkLy = Utils.findRequiredViewAsType(source, R.id.twinkLy, "field 'mTwinkLy'", TwinklingRefreshLayout.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExchangeNotesActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mRv = null;
        target.mTwinkLy = null;
        target.mEmptyView = null;
    }
}
