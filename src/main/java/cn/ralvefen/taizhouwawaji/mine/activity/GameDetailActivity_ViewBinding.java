/*
 * Fills GameDetailActivity's @BindView fields by looking up each id in a view tree and casting the
 * view to the field's type, then clears the fields again on unbind. Every lookup is required, so a
 * missing id or a wrong view type throws, and the quoted field name appears in the message.
 */
package cn.ralvefen.taizhouwawaji.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.taizhouwawaji.R;

public class GameDetailActivity_ViewBinding implements Unbinder {
  private GameDetailActivity target;

  @UiThread
  public GameDetailActivity_ViewBinding(GameDetailActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameDetailActivity_ViewBinding(GameDetailActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.mImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'mImg'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mTakeType = Utils.findRequiredViewAsType(source, R.id.take_type, "field 'mTakeType'", TextView.class);
    target.mGameNumber = Utils.findRequiredViewAsType(source, R.id.game_number, "field 'mGameNumber'", TextView.class);
    target.mApply = Utils.findRequiredViewAsType(source, R.id.apply, "field 'mApply'", Button.class);
    target.mPlayVideo = Utils.findRequiredViewAsType(source, R.id.play_video, "field 'mPlayVideo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameDetailActivity target = this.target;
    // Unbinding works only once; a second call throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are nulled, so the binder no longer holds
    // the activity.
    this.target = null;

    target.mTitleBar = null;
    target.mImg = null;
    target.mName = null;
    target.mTime = null;
    target.mTakeType = null;
    target.mGameNumber = null;
    target.mApply = null;
    target.mPlayVideo = null;
  }
}
