/*
 * Drives the game room screen as the passive view of GameContract: it binds the layout's widgets,
 * turns button presses into presenter calls, and renders whatever state the presenter pushes back
 * through the GameView methods. The presenter must be injected through setGamePresenter before the
 * view is created, because onViewCreated already reads camera, booking and waiting state from it
 * and hands it the four live-video items built there. onStart then asks the presenter to load
 * room, audience and own-user data. onResume and onPause resume and pause the three play items,
 * and onDestroy releases all four live items. The getters hand those same items back to the
 * presenter and return null until onViewCreated has run.
 */
package cn.ralvefen.taizhouwawaji.game.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;
import cn.ralvefen.commonlibrary.utils.rv_tool.NoScrollLinearLayoutManager;
import cn.ralvefen.liteavsdk.widget.LiveVideoView;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.base.fragment.BaseFragment;
import cn.ralvefen.taizhouwawaji.game.GameContract;
import cn.ralvefen.taizhouwawaji.game.adapter.MessageAdapter;
import cn.ralvefen.taizhouwawaji.game.danmaku.DanmakuMgr;
import cn.ralvefen.taizhouwawaji.game.dialog.InputMethodDialog;
import cn.ralvefen.taizhouwawaji.game.gift.GiftDialog;
import cn.ralvefen.taizhouwawaji.game.gift.model.GiftItem;
import cn.ralvefen.taizhouwawaji.game.model.Cmd;
import cn.ralvefen.taizhouwawaji.game.model.GamePlayer;
import cn.ralvefen.taizhouwawaji.game.model.intfc.MessageItem;
import cn.ralvefen.taizhouwawaji.home.activity.UserInformationActivity;
import cn.ralvefen.taizhouwawaji.home.activity.UserListActivity;
import cn.ralvefen.taizhouwawaji.home.bean.AudienceListBean;
import cn.ralvefen.taizhouwawaji.home.widget.AudienceLayout;
import cn.ralvefen.taizhouwawaji.home.widget.longclick.DirectionView;
import cn.ralvefen.taizhouwawaji.mine.activity.MyCoinsActivity;
import cn.ralvefen.taizhouwawaji.txlive.TXPlayItem;
import cn.ralvefen.taizhouwawaji.txlive.TXPlayerItem;
import cn.ralvefen.taizhouwawaji.txlive.TXPushItem;
import cn.ralvefen.taizhouwawaji.utils.helper.ImeTagHelper;

import master.flame.danmaku.ui.widget.DanmakuView;

public class GameFragment extends BaseFragment implements GameContract.GameView {
    @BindView(R.id.btn_switch_camera)
    ImageButton mBtnSwitchCamera;
    @BindView(R.id.tv_count_down)
    TextView mTvCountDown;
    @BindView(R.id.layout_bad_signal)
    LinearLayout mLayoutBadSignal;
    @BindView(R.id.iv_signal)
    ImageView mIvSignal;
    @BindView(R.id.iv_sound)
    ImageView mIvSound;
    @BindView(R.id.btn_send_gift)
    View mBtnSendGift;
    @BindView(R.id.tv_balance)
    TextView mTvBalance;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.btn_recharge)
    ImageView mBtnRecharge;
    @BindView(R.id.rv_message)
    RecyclerView mRvMessage;
    @BindView(R.id.btn_go)
    ImageView mBtnGo;
    @BindView(R.id.btn_left)
    DirectionView mBtnLeft;
    @BindView(R.id.btn_right)
    DirectionView mBtnRight;
    @BindView(R.id.btn_up)
    DirectionView mBtnUp;
    @BindView(R.id.btn_down)
    DirectionView mBtnDown;
    @BindView(R.id.danmaku_view)
    DanmakuView mDanmakuView;
    @BindView(R.id.video_view1)
    LiveVideoView mVideoView1;
    @BindView(R.id.video_view2)
    LiveVideoView mVideoView2;
    @BindView(R.id.btn_message)
    ImageView mBtnMessage;
    @BindView(R.id.tv_nickname)
    TextView mTvNickname;
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.layout_player_info)
    FrameLayout mLayoutPlayerInfo;
    @BindView(R.id.player_video_view)
    LiveVideoView mPlayerVideoView;
    @BindView(R.id.pusher_video_view)
    LiveVideoView mPusherVideoView;
    @BindView(R.id.layout_playing)
    FrameLayout mLayoutPlaying;
    @BindView(R.id.tv_start_game)
    TextView mTvStartGame;
    @BindView(R.id.btn_start_game)
    LinearLayout mBtnStartGame;
    @BindView(R.id.layout_waiting)
    FrameLayout mLayoutWaiting;
    @BindView(R.id.audience_layout)
    AudienceLayout mAudienceLayout;
    @BindView(R.id.tv_waiting_num)
    TextView mTvWaitingNum;
    @BindView(R.id.layout_count_down)
    LinearLayout mLayoutCountDown;
    @BindView(R.id.layout_player_video)
    ViewGroup mLayoutPlayerVideo;
    @BindView(R.id.tv_game_status)
    TextView mTvGameStatus;
    /**
     * Set in onCreateView and released in onDestroyView, which calls unbind without a null check,
     * so it relies on onCreateView having bound the views first.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_notice)
    TextView mTvNotice;

    /**
     * Injected from outside through setGamePresenter; every lifecycle step from onViewCreated on
     * dereferences it without a null check.
     */
    protected GameContract.Presenter mGamePresenter;
    private InputMethodDialog mImeDialog;
    private MessageAdapter<MessageItem> mMessageAdapter;
    private TXPlayItem mPlayItem1;
    private TXPlayItem mPlayItem2;
    /**
     * Declared as TXPlayItem but built as a TXPlayerItem in initViews, so it goes through the same
     * resume, pause and destroy calls as the two camera items.
     */
    private TXPlayItem mPlayerItem;
    private TXPushItem mPusherItem;
    private DanmakuMgr mDanmakuMgr;
    private GiftDialog mGiftDialog;
    protected AudienceLayout.AudienceAdapter<AudienceListBean.DataBean> mAudienceAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game_video;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Both setup steps touch bound views, which is why they run here rather than in onCreateView;
     * initViews also needs the presenter already set.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initAudienceLayout();
    }

    /**
     * Runs on every start, not only the first, so room, audience and balance data are reloaded
     * each time the screen comes back.
     */
    @Override
    public void onStart() {
        super.onStart();
        mGamePresenter.loadRoomInfo();
        mGamePresenter.fetchAudience();
        mGamePresenter.fetchMyInfo();
    }

    /**
     * Only the three play items are resumed here and paused in onPause; the pusher item keeps
     * running and is released only in onDestroy.
     */
    @Override
    public void onResume() {
        super.onResume();
        mPlayItem1.resumePlay();
        mPlayItem2.resumePlay();
        mPlayerItem.resumePlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPlayItem1.pausePlay();
        mPlayItem2.pausePlay();
        mPlayerItem.pausePlay();
    }

    /**
     * Views are unbound here, while the live items that wrap some of them are destroyed later in
     * onDestroy.
     */
    @Override
    public void onDestroyView() {
        LogPlus.e("销毁View");
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * All four live items are released before super.onDestroy, and the gift dialog is closed only
     * if it is still showing.
     */
    @Override
    public void onDestroy() {
        LogPlus.e("销毁Fragment");
        mPlayItem1.destroyPlay();
        mPlayItem2.destroyPlay();
        mPlayerItem.destroyPlay();
        mPusherItem.destroyPush();
        dismissGiftDialog();
        super.onDestroy();
    }

    private void initViews() {
        initMessageList();
        // One listener serves all four direction buttons and picks the command from the view id; a
        // press, or a repeated pulse while held, sends one command each time, and releasing sends
        // nothing.
        DirectionView.OnDirectClickListener onDirectClickListener = new DirectionView.OnDirectClickListener() {
            @Override
            public void onDirectActionDownOrPulse(DirectionView directionView) {
                switch (directionView.getId()) {
                    case R.id.btn_up:
                        mGamePresenter.sendControlCmd(Cmd.UP, true, true);
                        break;
                    case R.id.btn_down:
                        mGamePresenter.sendControlCmd(Cmd.DOWN, true, true);
                        break;
                    case R.id.btn_left:
                        mGamePresenter.sendControlCmd(Cmd.LEFT, true, true);
                        break;
                    case R.id.btn_right:
                        mGamePresenter.sendControlCmd(Cmd.RIGHT, true, true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onDirectActionUp(DirectionView directionView) {
            }
        };
        mBtnLeft.setOnDirectClickListener(onDirectClickListener);
        mBtnRight.setOnDirectClickListener(onDirectClickListener);
        mBtnUp.setOnDirectClickListener(onDirectClickListener);
        mBtnDown.setOnDirectClickListener(onDirectClickListener);
        mImeDialog = new InputMethodDialog(getActivity());
        mImeDialog.setTags(ImeTagHelper.get().getTags());
        // Typed text goes straight to the presenter, which decides how the chat message is sent.
        mImeDialog.setOnTextSendListener(new InputMethodDialog.OnTextSendListener() {
            @Override
            public void onTextSend(String msg) {
                mGamePresenter.sendChatMessage(msg);
            }
        });
        mGamePresenter.setupDanmakuView(mDanmakuView);
        initGiftDialog();

        // The camera items take indices 1 and 2 and wrap the first and second camera views that
        // setCameraVisible switches between; the player item takes index 0.
        mPlayItem1 = new TXPlayItem(mVideoView1, 1);
        mPlayItem2 = new TXPlayItem(mVideoView2, 2);
        mPlayerItem = new TXPlayerItem(mPlayerVideoView, 0);
        mPusherItem = new TXPushItem(mPusherVideoView, true);
        // The player video container starts hidden.
        mLayoutPlayerVideo.setVisibility(View.GONE);
        mGamePresenter.configLiveItems(mPlayItem1, mPlayItem2, mPlayerItem, mPusherItem);
        // Puts the widgets into a starting state: good signal, zero balance and no countdown,
        // while camera choice and start button use the presenter's current values, so the
        // presenter must already be able to answer these calls.
        setNetSignalLevel(3);
        setBalance(0);
        setCountDownText(false, 0);
        setCameraVisible(mGamePresenter.currentCameraIndex());
        setStartGameButton(mGamePresenter.canPlay(), mGamePresenter.isBooked(), mGamePresenter.getWaitingNum());
    }

    private void initGiftDialog() {
        mGiftDialog = new GiftDialog(getActivity());
    }

    /**
     * The player is captured when the dialog opens, so a gift goes to that player even if the
     * current player changes while the dialog is up. The listener is replaced on every opening,
     * and if the presenter reports no other player the button does nothing.
     */
    private void showGiftDialog() {
        GamePlayer gamePlayer = mGamePresenter.getCurrentPlayer();
        if (mGamePresenter.hasOtherPlayer(gamePlayer)) {
            mGiftDialog.setGiftActionListener((dialog, giftItem, quantity) -> {
                // A null gift leaves the dialog open and shows a toast; only a chosen gift closes
                // it and is sent with the chosen quantity.
                if (giftItem != null) {
                    dialog.dismiss();
                    mGamePresenter.sendGift(dialog, giftItem, quantity, gamePlayer);
                } else {
                    showOneToast("请选择要赠送的礼物");
                }
            });
            mGiftDialog.show();
        }
    }

    /**
     * Safe to call when the dialog was never created or is already closed.
     */
    private void dismissGiftDialog() {
        if (mGiftDialog != null && mGiftDialog.isShowing()) {
            mGiftDialog.dismiss();
        }
    }

    /**
     * Scrolling is switched off on the layout manager, so the user cannot scroll the chat list;
     * the adapter is given the RecyclerView itself.
     */
    private void initMessageList() {
        final NoScrollLinearLayoutManager linearLayoutManager = new NoScrollLinearLayoutManager(getActivity());
        linearLayoutManager.setNoScroll(true);
        mMessageAdapter = new MessageAdapter<>(mRvMessage);
        mRvMessage.setLayoutManager(linearLayoutManager);
        mRvMessage.setAdapter(mMessageAdapter);
    }

    /**
     * Tapping an audience entry opens that user's profile by user_id, and the "more" entry opens
     * the full list for the presenter's room id.
     */
    private void initAudienceLayout() {
        mAudienceAdapter = new AudienceLayout.AudienceAdapter<>();
        mAudienceLayout.setAudienceAdapter(mAudienceAdapter);
        mAudienceLayout.setOnClickAudienceListener(new AudienceLayout.OnClickAudienceListener() {
            @Override
            public void onClickAudience(AudienceLayout audienceLayout, int position) {
                AudienceListBean.DataBean item = mAudienceAdapter.getItem(position);
                startActivity(UserInformationActivity.newIntent(getActivity(), item.user_id));
            }

            @Override
            public void onClickMoreAudience(AudienceLayout audienceLayout) {
                startActivity(UserListActivity.newIntent(getActivity(), mGamePresenter.getRoomId()));
            }
        });
    }

    /**
     * Each click is mapped to one action by view id: recharge opens the coin screen, the grab
     * button sends a single GRAB command, and the others open dialogs or go to the presenter.
     */
    @OnClick({R.id.btn_recharge, R.id.btn_switch_camera, R.id.btn_send_gift, R.id.btn_go, R.id.btn_message, R.id.btn_start_game})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_recharge:
                startActivity(MyCoinsActivity.class);
                break;
            case R.id.btn_switch_camera:
                mGamePresenter.toSwitchCamera();
                break;
            case R.id.btn_go:
                mGamePresenter.sendControlCmd(Cmd.GRAB, true, true);
                break;
            case R.id.btn_message:
                mImeDialog.show();
                break;
            case R.id.btn_send_gift:
                showGiftDialog();
                break;
            case R.id.btn_start_game:
                mGamePresenter.onClickStartPlay();
                break;
            default:
                break;
        }
    }

    @Override
    public void setGamePresenter(GameContract.Presenter gamePresenter) {
        this.mGamePresenter = gamePresenter;
    }

    @Override
    public InputMethodDialog getImeDialog() {
        return mImeDialog;
    }

    /**
     * audienceList must be non-null; its data list and its total count are passed to the adapter
     * together.
     */
    @Override
    public void setAudience(AudienceListBean audienceList) {
        mAudienceAdapter.setNewData(audienceList.data, audienceList.total);
    }

    /**
     * A null player hides the whole info block; otherwise the name is set, the avatar is loaded as
     * a circle and the block is shown.
     */
    @Override
    public void setPlayerInfo(GamePlayer gamePlayer) {
        if (gamePlayer != null) {
            mTvNickname.setText(gamePlayer.name);
            GlideUtil.loadCircleImg(getActivity(), gamePlayer.avatar, mIvAvatar);
            mLayoutPlayerInfo.setVisibility(View.VISIBLE);
        } else {
            mLayoutPlayerInfo.setVisibility(View.GONE);
        }
    }

    /**
     * When the player may start, the waiting count is hidden; otherwise the label switches between
     * the booking and cancel-booking texts and the count is shown, e.g. waitingNum 3 is formatted
     * into the front_x_man string.
     */
    @Override
    public void setStartGameButton(boolean showStartGame, boolean isBooked, int waitingNum) {
        if (showStartGame) {
            mTvStartGame.setText(R.string.start_fuck_baby);
            mTvWaitingNum.setVisibility(View.GONE);
        } else {
            if (isBooked) {
                mTvStartGame.setText(R.string.quxiao_yuyue_zhuawawa);
            } else {
                mTvStartGame.setText(R.string.yuyue_zhuawawa);
            }
            mTvWaitingNum.setText(getString(R.string.front_x_man, waitingNum));
            mTvWaitingNum.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The waiting and playing layouts are always set to opposite visibility, so exactly one of
     * them is shown.
     */
    @Override
    public void switchGameStatus(boolean gaming) {
        mLayoutWaiting.setVisibility(gaming ? View.GONE : View.VISIBLE);
        mLayoutPlaying.setVisibility(gaming ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSpendCoin(int needCoin) {
        mTvPrice.setText(getString(R.string.x_coin_per, needCoin));
    }

    /**
     * Caps the display at four digits: 9999 is formatted with the coin string, while 10000 shows
     * the literal "9999+". Negative values are formatted as they are.
     */
    @Override
    public void setBalance(long balance) {
        mTvBalance.setText(balance <= 9999 ? getString(R.string.x_coin, balance) : "9999+");
    }

    /**
     * Index 1 shows only the first camera; any other value, such as 2 or 0, shows only the second.
     */
    @Override
    public void setCameraVisible(int cameraIndex) {
        mVideoView1.setVisibility(cameraIndex == 1 ? View.VISIBLE : View.GONE);
        mVideoView2.setVisibility(cameraIndex == 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * The countdown layout and the signal icon are shown or hidden together; when hidden the text
     * is left alone, so the last number stays until the next visible call.
     */
    @Override
    public void setCountDownText(boolean visible, int second) {
        mLayoutCountDown.setVisibility(visible ? View.VISIBLE : View.GONE);
        mIvSignal.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            mTvCountDown.setText(String.valueOf(second));
        }
    }

    @Override
    public void appendMessage(MessageItem messageItem) {
        mMessageAdapter.addData(messageItem);
    }

    /**
     * Maps ping to a level: 30 gives 3, 75 gives 2, 150 gives 1, and zero or negative also gives
     * 1. At the boundaries 50 gives 3 and 100 gives 2; NaN fails every comparison and falls
     * through to level 3.
     */
    @Override
    public void setNetSignal(float ping) {
        if (ping > 100 || ping <= 0) {
            setNetSignalLevel(1);
        } else if (ping > 50) {
            setNetSignalLevel(2);
        } else {
            setNetSignalLevel(3);
        }
    }

    @Override
    public void showSoundIcon(boolean show) {
        mIvSound.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Only levels 1 to 3 change the icon; any other value leaves the current icon as it is. Level 1
     * shows mLayoutBadSignal, levels 2 and 3 hide it.
     */
    public void setNetSignalLevel(int level) {
        switch (level) {
            case 1:
                mIvSignal.setImageResource(R.mipmap.ic_signal_bad);
                mLayoutBadSignal.setVisibility(View.VISIBLE);
                break;
            case 2:
                mIvSignal.setImageResource(R.mipmap.ic_signal_soso);
                mLayoutBadSignal.setVisibility(View.GONE);
                break;
            case 3:
                mIvSignal.setImageResource(R.mipmap.ic_signal_good);
                mLayoutBadSignal.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * This getter and the three below return the items created in initViews and are null before
     * onViewCreated.
     */
    @Override
    public TXPlayItem getPlayItem1() {
        return mPlayItem1;
    }

    @Override
    public TXPlayItem getPlayItem2() {
        return mPlayItem2;
    }

    @Override
    public TXPushItem getPusherItem() {
        return mPusherItem;
    }

    @Override
    public TXPlayItem getPlayerItem() {
        return mPlayerItem;
    }

    /**
     * Only toggles visibility; a hidden button also stops clicks from reaching showGiftDialog.
     */
    @Override
    public void setShowGiftButton(boolean showGiftButton) {
        mBtnSendGift.setVisibility(showGiftButton ? View.VISIBLE : View.GONE);
    }
}
