/*
 * Wires MarketActivity's view fields to the layout by id and attaches click listeners to fl_game
 * and fl_points that forward to onViewClicked. The constructor must run after the content view is
 * set. unbind reverses the wiring once: it nulls the fields, then detaches the listeners it kept.
 */
package cn.ralvefen.taizhouwawaji.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvefen.commonlibrary.ui.widget.EmptyView;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.taizhouwawaji.R;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class MarketActivity_ViewBinding implements Unbinder {
  private MarketActivity target;

  /**
   * The two clicked views are kept here so that unbind can detach their listeners.
   */
  private View view2131755248;

  private View view2131755246;

  @UiThread
  public MarketActivity_ViewBinding(MarketActivity target) {
    // Uses the window's decor view as the lookup root, so the layout must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MarketActivity_ViewBinding(final MarketActivity target, View source) {
    this.target = target;

    View view;
    // A "required" lookup fails with an exception naming the field when the id is missing or has
    // the wrong type.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.mTvPoints = Utils.findRequiredViewAsType(source, R.id.tv_points, "field 'mTvPoints'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_game, "field 'mFlGame' and method 'onViewClicked'");
    target.mFlGame = Utils.castView(view, R.id.fl_game, "field 'mFlGame'", FrameLayout.class);
    view2131755248 = view;
    // ButterKnife's debouncing listener ignores rapid repeat taps before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    target.mRvCollection = Utils.findRequiredViewAsType(source, R.id.rv_collection, "field 'mRvCollection'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.fl_points, "field 'mFlPoints' and method 'onViewClicked'");
    target.mFlPoints = Utils.castView(view, R.id.fl_points, "field 'mFlPoints'", FrameLayout.class);
    view2131755246 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketActivity target = this.target;
    // A second call to unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mTvPoints = null;
    target.mFlGame = null;
    target.mEmptyView = null;
    target.mRvCollection = null;
    target.mRefreshLayout = null;
    target.mFlPoints = null;

    // Detaching the listeners stops these views from holding the activity through their listeners.
    view2131755248.setOnClickListener(null);
    view2131755248 = null;
    view2131755246.setOnClickListener(null);
    view2131755246 = null;
  }
}
