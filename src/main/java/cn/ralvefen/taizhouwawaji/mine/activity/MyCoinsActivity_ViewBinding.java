/*
 * Binds the annotated view fields of MyCoinsActivity to views in its layout and clears them again.
 * The one-argument constructor searches the window's decor view. The two-argument constructor
 * assigns each field by id and expected type, and fails if a view is missing or has another type.
 * unbind nulls every field it set and throws if it is called a second time.
 */
package cn.ralvefen.taizhouwawaji.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.taizhouwawaji.R;

public class MyCoinsActivity_ViewBinding implements Unbinder {
  private MyCoinsActivity target;

  @UiThread
  public MyCoinsActivity_ViewBinding(MyCoinsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCoinsActivity_ViewBinding(MyCoinsActivity target, View source) {
    this.target = target;

    // Only these eight fields are bound here; mMoney, mRecyclerView, the adapters and the dialog
    // are assigned by the activity itself.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.mFirstChargeMoney = Utils.findRequiredViewAsType(source, R.id.firstCharge_money, "field 'mFirstChargeMoney'", TextView.class);
    target.mRecyclerViewMoney = Utils.findRequiredViewAsType(source, R.id.recyclerView_money, "field 'mRecyclerViewMoney'", RecyclerView.class);
    target.mChildCoin = Utils.findRequiredViewAsType(source, R.id.child_coin, "field 'mChildCoin'", TextView.class);
    target.mOtherGet = Utils.findRequiredViewAsType(source, R.id.otherGet, "field 'mOtherGet'", TextView.class);
    target.mFirstChargeItem = Utils.findRequiredViewAsType(source, R.id.firstCharge_item, "field 'mFirstChargeItem'", LinearLayout.class);
    target.mBtnRecharge = Utils.findRequiredViewAsType(source, R.id.btn_recharge, "field 'mBtnRecharge'", Button.class);
    target.mBtnAskPay = Utils.findRequiredViewAsType(source, R.id.btn_ask_pay, "field 'mBtnAskPay'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCoinsActivity target = this.target;
    // target is set to null right after this check, so a repeated unbind is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mFirstChargeMoney = null;
    target.mRecyclerViewMoney = null;
    target.mChildCoin = null;
    target.mOtherGet = null;
    target.mFirstChargeItem = null;
    target.mBtnRecharge = null;
    target.mBtnAskPay = null;
  }
}
