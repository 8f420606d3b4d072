/*
 * Binds InvitationActivity's title bar and code field and sends clicks on the exchange view to
 * onViewClicked. unbind clears the fields and the listener.
 */
package cn.ralvefen.taizhouwawaji.login.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.taizhouwawaji.R;

public class InvitationActivity_ViewBinding implements Unbinder {
  private InvitationActivity target;

  private View view2131755227;

  @UiThread
  public InvitationActivity_ViewBinding(InvitationActivity target) {
    // With no root given, views are looked up inside the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvitationActivity_ViewBinding(final InvitationActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.mNumber = Utils.findRequiredViewAsType(source, R.id.num, "field 'mNumber'", EditText.class);
    // The exchange view has no field in the activity. It is looked up only to attach the click
    // listener, and kept here so unbind can remove it.
    view = Utils.findRequiredView(source, R.id.exchange, "method 'onViewClicked'");
    view2131755227 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InvitationActivity target = this.target;
    // Throws on a second unbind, since target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mNumber = null;

    view2131755227.setOnClickListener(null);
    view2131755227 = null;
  }
}
