/*
 * Binds the five view fields of SystemSettingActivity to views found by id and clears them again
 * on unbind. The one-argument constructor searches the activity's whole window through its decor
 * view, while the two-argument one searches a given view. findRequiredViewAsType fails if an id is
 * missing or the view has another type, and the quoted field name is the one it reports.
 */
package cn.ralvefen.taizhouwawaji.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.taizhouwawaji.R;

public class SystemSettingActivity_ViewBinding implements Unbinder {
  private SystemSettingActivity target;

  @UiThread
  public SystemSettingActivity_ViewBinding(SystemSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SystemSettingActivity_ViewBinding(SystemSettingActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.mCbBmusic = Utils.findRequiredViewAsType(source, R.id.cb_bmusic, "field 'mCbBmusic'", CheckBox.class);
    target.mCbMusic = Utils.findRequiredViewAsType(source, R.id.cb_music, "field 'mCbMusic'", CheckBox.class);
    target.mAboutUs = Utils.findRequiredViewAsType(source, R.id.about_us, "field 'mAboutUs'", LinearLayout.class);
    target.mTvExit = Utils.findRequiredViewAsType(source, R.id.tv_exit, "field 'mTvExit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemSettingActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mCbBmusic = null;
    target.mCbMusic = null;
    target.mAboutUs = null;
    target.mTvExit = null;
  }
}
