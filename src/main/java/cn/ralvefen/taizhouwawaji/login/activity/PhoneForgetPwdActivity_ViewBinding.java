/*
 * Attaches the forgot-password-by-phone screen's views to fields of the activity. It also sends
 * clicks on the code, visibility and confirm views to the activity's single onViewClicked handler.
 * The constructor finds each view by id under the given root and fails if a view is absent or has
 * the wrong type. It keeps the three clickable views so unbind can detach their listeners, and
 * unbind clears the activity's fields and may run once per binding.
 */
package cn.ralvefen.taizhouwawaji.login.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.taizhouwawaji.R;

public class PhoneForgetPwdActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind call finds null and throws.
   */
  private PhoneForgetPwdActivity target;

  /**
   * The clickable views are held here as well as in the target's typed fields, so their listeners
   * can still be removed after those fields are cleared.
   */
  private View mGetCodeView;
  private View mIslookView;
  private View mSureView;

  @UiThread
  public PhoneForgetPwdActivity_ViewBinding(PhoneForgetPwdActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneForgetPwdActivity_ViewBinding(final PhoneForgetPwdActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.mEditPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'mEditPhone'", EditText.class);
    View view;
    // Each clickable view is found untyped and then cast, so the listener goes on the same
    // instance that the typed field holds.
    view = Utils.findRequiredView(source, R.id.getCode, "field 'mGetCode' and method 'onViewClicked'");
    target.mGetCode = Utils.castView(view, R.id.getCode, "field 'mGetCode'", TextView.class);
    mGetCodeView = view;
    // The debouncing listener drops repeat clicks that arrive before it re-enables itself on the
    // main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCode = Utils.findRequiredViewAsType(source, R.id.code, "field 'mCode'", EditText.class);
    target.mNewPassword = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'mNewPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.islook, "field 'mIslook' and method 'onViewClicked'");
    target.mIslook = Utils.castView(view, R.id.islook, "field 'mIslook'", ImageView.class);
    mIslookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sure, "field 'mSure' and method 'onViewClicked'");
    target.mSure = Utils.castView(view, R.id.sure, "field 'mSure'", Button.class);
    mSureView = view;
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
    PhoneForgetPwdActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mEditPhone = null;
    target.mGetCode = null;
    target.mCode = null;
    target.mNewPassword = null;
    target.mIslook = null;
    target.mSure = null;

    // Listeners are removed through this binding's own references, because the target's fields
    // were cleared above.
    mGetCodeView.setOnClickListener(null);
    mGetCodeView = null;
    mIslookView.setOnClickListener(null);
    mIslookView = null;
    mSureView.setOnClickListener(null);
    mSureView = null;
  }
}
