/*
 * Binds GameFragment's view fields to views found by id under a source view, and wires six of
 * those views to the fragment's single onViewClicked through debouncing listeners. The constructor
 * does all lookups and wiring in one pass. unbind undoes it: it clears the fragment's fields, then
 * strips the listeners from the views this object kept for itself. The order of calls is fixed:
 * construct once, then unbind at most once, since a second unbind throws.
 */
package cn.ralvefen.taizhouwawaji.game.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvefen.liteavsdk.widget.LiveVideoView;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.home.widget.AudienceLayout;
import cn.ralvefen.taizhouwawaji.home.widget.longclick.DirectionView;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Holds the bound fragment until unbind; a null target means the bindings were already cleared.
 */
public class GameFragment_ViewBinding implements Unbinder {
  private GameFragment target;

  /**
   * The six click-wired views are kept here, apart from the fragment's fields, so unbind can still
   * reach them to remove listeners after it has nulled the fragment's references.
   */
  private View btnSwitchCameraView;

  private View btnMessageView;

  private View btnStartGameView;

  private View btnRechargeView;

  private View btnGoView;

  private View btnSendGiftView;

  /**
   * Must run on the UI thread with source as the fragment's inflated root. Every lookup is
   * required, so a layout that lacks any of these ids, or holds one under an incompatible type,
   * makes the constructor throw instead of leaving a null field.
   */
  @UiThread
  public GameFragment_ViewBinding(final GameFragment target, View source) {
    this.target = target;

    // Reused holder for each click-wired view between its lookup, its cast into the fragment field
    // and its listener setup.
    View view;
    target.mVideoView2 = Utils.findRequiredViewAsType(source, R.id.video_view2, "field 'mVideoView2'", LiveVideoView.class);
    target.mVideoView1 = Utils.findRequiredViewAsType(source, R.id.video_view1, "field 'mVideoView1'", LiveVideoView.class);
    target.mLayoutPlayerVideo = Utils.findRequiredViewAsType(source, R.id.layout_player_video, "field 'mLayoutPlayerVideo'", ViewGroup.class);
    target.mPlayerVideoView = Utils.findRequiredViewAsType(source, R.id.player_video_view, "field 'mPlayerVideoView'", LiveVideoView.class);
    target.mPusherVideoView = Utils.findRequiredViewAsType(source, R.id.pusher_video_view, "field 'mPusherVideoView'", LiveVideoView.class);
    target.mLayoutPlayerInfo = Utils.findRequiredViewAsType(source, R.id.layout_player_info, "field 'mLayoutPlayerInfo'", FrameLayout.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mTvGameStatus = Utils.findRequiredViewAsType(source, R.id.tv_game_status, "field 'mTvGameStatus'", TextView.class);
    target.mIvSound = Utils.findRequiredViewAsType(source, R.id.iv_sound, "field 'mIvSound'", ImageView.class);
    target.mTvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'mTvNotice'", TextView.class);
    target.mAudienceLayout = Utils.findRequiredViewAsType(source, R.id.audience_layout, "field 'mAudienceLayout'", AudienceLayout.class);
    // Click-wired views are first looked up untyped so that one View can be cast into the fragment
    // field, kept for unbind and given the listener. The description names both the field and the
    // method, for the error message.
    view = Utils.findRequiredView(source, R.id.btn_switch_camera, "field 'mBtnSwitchCamera' and method 'onViewClicked'");
    target.mBtnSwitchCamera = Utils.castView(view, R.id.btn_switch_camera, "field 'mBtnSwitchCamera'", ImageButton.class);
    btnSwitchCameraView = view;
    // The debouncing listener drops clicks that arrive before its posted re-enable runs after the
    // previous click, so rapid taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six views share onViewClicked, which has to tell them apart by the id of the view
        // passed in.
        target.onViewClicked(p0);
      }
    });
    target.mRvMessage = Utils.findRequiredViewAsType(source, R.id.rv_message, "field 'mRvMessage'", RecyclerView.class);
    target.mTvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'mTvCountDown'", TextView.class);
    target.mLayoutCountDown = Utils.findRequiredViewAsType(source, R.id.layout_count_down, "field 'mLayoutCountDown'", LinearLayout.class);
    target.mIvSignal = Utils.findRequiredViewAsType(source, R.id.iv_signal, "field 'mIvSignal'", ImageView.class);
    target.mLayoutWaiting = Utils.findRequiredViewAsType(source, R.id.layout_waiting, "field 'mLayoutWaiting'", FrameLayout.class);
    target.mLayoutBadSignal = Utils.findRequiredViewAsType(source, R.id.layout_bad_signal, "field 'mLayoutBadSignal'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_message, "field 'mBtnMessage' and method 'onViewClicked'");
    target.mBtnMessage = Utils.castView(view, R.id.btn_message, "field 'mBtnMessage'", ImageView.class);
    btnMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The start control is cast as a LinearLayout, so the whole row is the click target.
    view = Utils.findRequiredView(source, R.id.btn_start_game, "field 'mBtnStartGame' and method 'onViewClicked'");
    target.mBtnStartGame = Utils.castView(view, R.id.btn_start_game, "field 'mBtnStartGame'", LinearLayout.class);
    btnStartGameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvStartGame = Utils.findRequiredViewAsType(source, R.id.tv_start_game, "field 'mTvStartGame'", TextView.class);
    target.mTvWaitingNum = Utils.findRequiredViewAsType(source, R.id.tv_waiting_num, "field 'mTvWaitingNum'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mTvBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_recharge, "field 'mBtnRecharge' and method 'onViewClicked'");
    target.mBtnRecharge = Utils.castView(view, R.id.btn_recharge, "field 'mBtnRecharge'", ImageView.class);
    btnRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLayoutPlaying = Utils.findRequiredViewAsType(source, R.id.layout_playing, "field 'mLayoutPlaying'", FrameLayout.class);
    // The four direction views are bound only as fields; no click handling is wired for them here.
    target.mBtnUp = Utils.findRequiredViewAsType(source, R.id.btn_up, "field 'mBtnUp'", DirectionView.class);
    target.mBtnDown = Utils.findRequiredViewAsType(source, R.id.btn_down, "field 'mBtnDown'", DirectionView.class);
    target.mBtnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'mBtnLeft'", DirectionView.class);
    target.mBtnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'mBtnRight'", DirectionView.class);
    view = Utils.findRequiredView(source, R.id.btn_go, "field 'mBtnGo' and method 'onViewClicked'");
    target.mBtnGo = Utils.castView(view, R.id.btn_go, "field 'mBtnGo'", ImageView.class);
    btnGoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mDanmakuView = Utils.findRequiredViewAsType(source, R.id.danmaku_view, "field 'mDanmakuView'", DanmakuView.class);
    view = Utils.findRequiredView(source, R.id.btn_send_gift, "field 'mBtnSendGift' and method 'onViewClicked'");
    // Stored as a plain View with no cast, so any view type under this id is accepted.
    target.mBtnSendGift = view;
    btnSendGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Can run once: target is cleared first, so a second call fails the null check with
   * IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    GameFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the fragment's hold on the view tree, so the views are not
    // retained after the view is torn down.
    target.mVideoView2 = null;
    target.mVideoView1 = null;
    target.mLayoutPlayerVideo = null;
    target.mPlayerVideoView = null;
    target.mPusherVideoView = null;
    target.mLayoutPlayerInfo = null;
    target.mIvAvatar = null;
    target.mTvNickname = null;
    target.mTvGameStatus = null;
    target.mIvSound = null;
    target.mTvNotice = null;
    target.mAudienceLayout = null;
    target.mBtnSwitchCamera = null;
    target.mRvMessage = null;
    target.mTvCountDown = null;
    target.mLayoutCountDown = null;
    target.mIvSignal = null;
    target.mLayoutWaiting = null;
    target.mLayoutBadSignal = null;
    target.mBtnMessage = null;
    target.mBtnStartGame = null;
    target.mTvStartGame = null;
    target.mTvWaitingNum = null;
    target.mTvPrice = null;
    target.mTvBalance = null;
    target.mBtnRecharge = null;
    target.mLayoutPlaying = null;
    target.mBtnUp = null;
    target.mBtnDown = null;
    target.mBtnLeft = null;
    target.mBtnRight = null;
    target.mBtnGo = null;
    target.mDanmakuView = null;
    target.mBtnSendGift = null;

    // Removing each listener breaks the link from the view back to the anonymous listener, which
    // captures target.
    btnSwitchCameraView.setOnClickListener(null);
    btnSwitchCameraView = null;
    btnMessageView.setOnClickListener(null);
    btnMessageView = null;
    btnStartGameView.setOnClickListener(null);
    btnStartGameView = null;
    btnRechargeView.setOnClickListener(null);
    btnRechargeView = null;
    btnGoView.setOnClickListener(null);
    btnGoView = null;
    btnSendGiftView.setOnClickListener(null);
    btnSendGiftView = null;
  }
}
