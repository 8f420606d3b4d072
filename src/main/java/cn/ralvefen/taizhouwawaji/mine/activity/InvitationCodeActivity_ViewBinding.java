/*
 * Connects InvitationCodeActivity's annotated fields to the views with matching ids and routes
 * clicks from the redeem button and the four share entries to its onViewClicked. The constructor
 * looks up each view under the given root and casts it to the field's type. It also keeps the five
 * clickable views in their own fields so unbind can detach their listeners. unbind may run only
 * once: it clears the target reference first, then nulls every bound field and removes the
 * listeners.
 */
package cn.ralvefen.taizhouwawaji.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.taizhouwawaji.R;

public class InvitationCodeActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private InvitationCodeActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the other view fields below serve
   * the same purpose.
   */
  private View view2131755230;

  private View view2131755459;

  private View view2131755460;

  private View view2131755461;

  private View view2131755462;

  @UiThread
  public InvitationCodeActivity_ViewBinding(InvitationCodeActivity target) {
    // With no root given, lookups search the whole window through its decor view, so the layout
    // must already be in the window or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvitationCodeActivity_ViewBinding(final InvitationCodeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the quoted field when the id is absent from
    // the root or the view has another type. A layout missing any of these ids therefore cannot
    // open this screen.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", EditText.class);
    // The view is held in a local first because it is needed both for the typed field and for
    // attaching the listener.
    view = Utils.findRequiredView(source, R.id.exchange_btn, "field 'mExchangeBtn' and method 'onViewClicked'");
    target.mExchangeBtn = Utils.castView(view, R.id.exchange_btn, "field 'mExchangeBtn'", Button.class);
    view2131755230 = view;
    // The debouncing listener ignores a click that arrives before the main thread has re-enabled
    // clicks, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mExchangeItem = Utils.findRequiredViewAsType(source, R.id.exchange_item, "field 'mExchangeItem'", RelativeLayout.class);
    target.mTvInvitation1 = Utils.findRequiredViewAsType(source, R.id.tv_invitation_1, "field 'mTvInvitation1'", TextView.class);
    target.mTvInvitation2 = Utils.findRequiredViewAsType(source, R.id.tv_invitation_2, "field 'mTvInvitation2'", TextView.class);
    target.mTvInvitation3 = Utils.findRequiredViewAsType(source, R.id.tv_invitation_3, "field 'mTvInvitation3'", TextView.class);
    target.mTvInvitation4 = Utils.findRequiredViewAsType(source, R.id.tv_invitation_4, "field 'mTvInvitation4'", TextView.class);
    target.mTvInvitation5 = Utils.findRequiredViewAsType(source, R.id.tv_invitation_5, "field 'mTvInvitation5'", TextView.class);
    target.mTvInvitation6 = Utils.findRequiredViewAsType(source, R.id.tv_invitation_6, "field 'mTvInvitation6'", TextView.class);
    target.mTvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'mTvDes'", TextView.class);
    target.mLy1 = Utils.findRequiredViewAsType(source, R.id.ly_1, "field 'mLy1'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.weixin_share, "field 'mWeixinShare' and method 'onViewClicked'");
    target.mWeixinShare = Utils.castView(view, R.id.weixin_share, "field 'mWeixinShare'", TextView.class);
    view2131755459 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pengyou_share, "field 'mPengyouShare' and method 'onViewClicked'");
    target.mPengyouShare = Utils.castView(view, R.id.pengyou_share, "field 'mPengyouShare'", TextView.class);
    view2131755460 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_share, "field 'mQqShare' and method 'onViewClicked'");
    target.mQqShare = Utils.castView(view, R.id.qq_share, "field 'mQqShare'", TextView.class);
    view2131755461 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_zone_share, "field 'mQqZoneShare' and method 'onViewClicked'");
    target.mQqZoneShare = Utils.castView(view, R.id.qq_zone_share, "field 'mQqZoneShare'", TextView.class);
    view2131755462 = view;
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
    InvitationCodeActivity target = this.target;
    // A second unbind call stops here with IllegalStateException instead of touching fields that
    // are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields means that even a failure later in this method
    // leaves the binding marked as released.
    this.target = null;

    target.mTitleBar = null;
    target.mEtCode = null;
    target.mExchangeBtn = null;
    target.mExchangeItem = null;
    target.mTvInvitation1 = null;
    target.mTvInvitation2 = null;
    target.mTvInvitation3 = null;
    target.mTvInvitation4 = null;
    target.mTvInvitation5 = null;
    target.mTvInvitation6 = null;
    target.mTvDes = null;
    target.mLy1 = null;
    target.mWeixinShare = null;
    target.mPengyouShare = null;
    target.mQqShare = null;
    target.mQqZoneShare = null;

    // The anonymous listeners capture the activity, so removing them stops the views from keeping
    // it reachable after unbind.
    view2131755230.setOnClickListener(null);
    view2131755230 = null;
    view2131755459.setOnClickListener(null);
    view2131755459 = null;
    view2131755460.setOnClickListener(null);
    view2131755460 = null;
    view2131755461.setOnClickListener(null);
    view2131755461 = null;
    view2131755462.setOnClickListener(null);
    view2131755462 = null;
  }
}
