/*
 * Connects LittleGameActivity's annotated fields to views by id and routes taps on the four cards
 * and the play-again button to its onViewClicked. The title bar, points text and details text are
 * bound without listeners. The clickable views are also kept in their own fields so unbind can
 * detach their listeners after nulling the activity's fields. unbind works once and throws
 * IllegalStateException on a second call.
 */
package cn.ralvefen.taizhouwawaji.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.taizhouwawaji.R;

public class LittleGameActivity_ViewBinding implements Unbinder {
  private LittleGameActivity target;

  /**
   * Kept only so unbind can detach this view's listener; the other view fields below serve the
   * same purpose.
   */
  private View view2131755239;

  private View view2131755240;

  private View view2131755241;

  private View view2131755242;

  private View view2131755245;

  @UiThread
  public LittleGameActivity_ViewBinding(LittleGameActivity target) {
    // Searches the window's decor view, so the activity's layout must already be in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LittleGameActivity_ViewBinding(final LittleGameActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type makes the lookup throw, naming the quoted field, so the
    // layout must contain every id bound here.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.tv_card_one, "field 'mTvCardOne' and method 'onViewClicked'");
    target.mTvCardOne = Utils.castView(view, R.id.tv_card_one, "field 'mTvCardOne'", TextView.class);
    view2131755239 = view;
    // Clicks pass through a debouncing listener, so a double tap on a card reaches onViewClicked
    // once. This adds to the activity disabling the cards once a request is sent.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_card_two, "field 'mTvCardTwo' and method 'onViewClicked'");
    target.mTvCardTwo = Utils.castView(view, R.id.tv_card_two, "field 'mTvCardTwo'", TextView.class);
    view2131755240 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_card_three, "field 'mTvCardThree' and method 'onViewClicked'");
    target.mTvCardThree = Utils.castView(view, R.id.tv_card_three, "field 'mTvCardThree'", TextView.class);
    view2131755241 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_card_four, "field 'mTvCardFour' and method 'onViewClicked'");
    target.mTvCardFour = Utils.castView(view, R.id.tv_card_four, "field 'mTvCardFour'", TextView.class);
    view2131755242 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvMyPoints = Utils.findRequiredViewAsType(source, R.id.tv_my_points, "field 'mTvMyPoints'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_play_again, "field 'mBtnPlayAgain' and method 'onViewClicked'");
    target.mBtnPlayAgain = Utils.castView(view, R.id.btn_play_again, "field 'mBtnPlayAgain'", Button.class);
    view2131755245 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvDetails = Utils.findRequiredViewAsType(source, R.id.tv_details, "field 'mTvDetails'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LittleGameActivity target = this.target;
    // Guards against a second unbind; target becomes null right after, before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mTvCardOne = null;
    target.mTvCardTwo = null;
    target.mTvCardThree = null;
    target.mTvCardFour = null;
    target.mTvMyPoints = null;
    target.mBtnPlayAgain = null;
    target.mTvDetails = null;

    // Removing the listeners drops the views' references to the activity, which the anonymous
    // listeners hold.
    view2131755239.setOnClickListener(null);
    view2131755239 = null;
    view2131755240.setOnClickListener(null);
    view2131755240 = null;
    view2131755241.setOnClickListener(null);
    view2131755241 = null;
    view2131755242.setOnClickListener(null);
    view2131755242 = null;
    view2131755245.setOnClickListener(null);
    view2131755245 = null;
  }
}
