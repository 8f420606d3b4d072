/*
 * Drives one claw-machine room screen: it holds the room state from the server, relays player
 * input to the machine, and keeps the views, audio and live streams in step. Room info from
 * `fetchRoomInfo` flows into `loadRoomInfo`, which recomputes the booking and start flags and
 * refreshes every view. A game runs as `tryStartPlay` → `requestStartGame` → `startPlaying` →
 * countdown → grab. Group text messages arrive in `onReceiveTextMessage` and trigger refetches; a
 * control message ends the game through `stopGame`. The attach methods (`setGameView`,
 * `setWawaDetailView`, `setRecentCatchView`) must run before `loadRoomInfo` and the fetches,
 * because those call the views without null checks.
 */
package cn.ralvefen.taizhouwawaji.game;

import android.content.DialogInterface;
import android.media.projection.MediaProjection;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.commonlibrary.utils.ResUtil;
import cn.ralvefen.commonlibrary.utils.rx.RxUtil;
import cn.ralvefen.commonlibrary.utils.rx.SuccessFailureAction;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.base.BaseBean;
import cn.ralvefen.taizhouwawaji.game.bean.GiftNetBean;
import cn.ralvefen.taizhouwawaji.game.bean.RoomInfoBean;
import cn.ralvefen.taizhouwawaji.game.bean.StartGameBean;
import cn.ralvefen.taizhouwawaji.game.cmdsender.CmdSender;
import cn.ralvefen.taizhouwawaji.game.cmdsender.TcpCmdSender;
import cn.ralvefen.taizhouwawaji.game.danmaku.DanmakuMgr;
import cn.ralvefen.taizhouwawaji.game.dialog.CountDownDialog;
import cn.ralvefen.taizhouwawaji.game.gift.GiftDialog;
import cn.ralvefen.taizhouwawaji.game.gift.model.GiftItem;
import cn.ralvefen.taizhouwawaji.game.model.ChatMessage;
import cn.ralvefen.taizhouwawaji.game.model.Cmd;
import cn.ralvefen.taizhouwawaji.game.model.GamePlayer;
import cn.ralvefen.taizhouwawaji.game.model.GiftMessage;
import cn.ralvefen.taizhouwawaji.home.CommonProto;
import cn.ralvefen.taizhouwawaji.home.bean.AudienceListBean;
import cn.ralvefen.taizhouwawaji.home.widget.CatchFailureDialog;
import cn.ralvefen.taizhouwawaji.home.widget.CatchSuccessDialog;
import cn.ralvefen.taizhouwawaji.mine.bean.GetInfoBean;
import cn.ralvefen.taizhouwawaji.mine.network.MineNetWorkHttp;
import cn.ralvefen.taizhouwawaji.record.ScreenRecordManager;
import cn.ralvefen.taizhouwawaji.record.callback.RequestRecordCallback;
import cn.ralvefen.taizhouwawaji.sound.BgmPlayer;
import cn.ralvefen.taizhouwawaji.sound.SoundPoolPlayer;
import cn.ralvefen.taizhouwawaji.txim.msgbean.TextMsg;
import cn.ralvefen.taizhouwawaji.txlive.TXPlayItem;
import cn.ralvefen.taizhouwawaji.txlive.TXPushItem;
import cn.ralvefen.taizhouwawaji.utils.NetPing;
import cn.ralvefen.taizhouwawaji.utils.helper.UserHelper;
import cn.ralvefen.taizhouwawaji.utils.helper.WordFilter;

import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import master.flame.danmaku.controller.IDanmakuView;

public class GamePresenter implements GameContract.Presenter {

    public static final String[] BGMS = {
            "http://media.example/14.%20%E9%8A%80%E3%81%AE%E6%84%8F%E5%BF%97%20-%20Falcom%20Sound%20Team%20jdk.mp3",
            "http://media.example/18.%20A%20Light%20Illuminating%20The%20Depths%20-%20Falcom%20Sound%20Team%20jdk.mp3",
            "http://media.example/Z3BROTHER%20-%20Tokyo%20Hot.mp3"};

    /**
     * Returned as-is by `isRequestRecordOnStart`. Screen-record permission itself is requested in
     * `tryStartPlay` on each start attempt.
     */
    private static final boolean mRequestRecordOnStart = false;

    /**
     * Sends movement and grab commands over a TCP link. It is configured and connected per game in
     * `requestStartGame` and disconnected in `stopGame` and `onDestroy`.
     */
    private final CmdSender mCmdSender;
    private UserHelper mUserHelper;
    private GameContract.MessageBusiness mMessageBusiness;
    private GameContract.GameView mGameView;
    /**
     * Player currently at the machine, or null when the machine is idle. It is replaced by room
     * info, by player messages and by our own `startPlaying`, and cleared in `stopGame`.
     */
    private GamePlayer mGamePlayer;
    private DanmakuMgr mDanmakuMgr;
    private GameContract.WawaDetailView mWawaDetailView;
    private GameContract.RecentCatchView mRecentCatchView;
    private GameContract.ActivityView mActivityView;
    private RoomInfoBean.Info mRoomInfo;
    private final SoundPoolPlayer mSoundPoolPlayer;
    private final BgmPlayer mBgmPlayer;
    private final NetPing mNetPing;
    /**
     * Our own user id. It is compared with player ids and message user ids to tell whether an
     * event concerns us.
     */
    private String mMyId;
    private String mRoomId;
    private String mAudioPushUrl;
    /**
     * Set true in `startPlaying` and false when a non-patrol control message arrives. Together
     * with `mGamePlayer` it decides whether the game panel and the back-press guard apply.
     */
    private boolean mIamGaming;     // 我是否在游戏中
    /**
     * Handle of the periodic stream retry timer. `stopRefreshVideos` disposes and clears it so at
     * most one timer runs.
     */
    private Disposable mRefreshVideoDisposable;
    /**
     * Handle of the running game countdown. It is disposed on restart and by `dismissCountDown`.
     */
    private Disposable mCountDownDisposable;
    /**
     * Active camera, either 1 or 2. When it is 2, `sendControlCmd` mirrors the direction commands.
     */
    private int mCurrentCamera;
    /**
     * True when we hold a queue place behind someone, derived from the wait row number or from the
     * booking toggle's reply text.
     */
    private boolean mIsBooked;
    /**
     * True when the start button should start a game rather than toggle a booking.
     */
    private boolean mCanStart;
    // 抓爪是否被按过
    private boolean mGrabPressed;

    /**
     * Runs in a fixed order: the message business must exist before `setGroupActionCallback`
     * forwards the callback to it. Sound, BGM, network ping and the TCP sender are then created.
     * The camera defaults to 1, and the booking flags stay false until `loadRoomInfo` computes
     * them.
     */
    public GamePresenter(RoomInfoBean.Info roomInfo, GameContract.ActivityView activityView) {
        mActivityView = activityView;
        mUserHelper = UserHelper.get();
        mRoomInfo = roomInfo;
        mRoomId = mRoomInfo.id;
        mMyId = mUserHelper.getId();

        mMessageBusiness = new MessageBusiness(mRoomId, this);
        setGroupActionCallback(new MessageBusiness.BaseGroupActionCallback() {

            // Announces our departure to the group before leaving. Our own copy is not requested
            // (`sendMyself` is false).
            @Override
            public void beforeLeaveGroup() {
                TextMsg textMsg = TextMsg.newEnterLeaveRoomText(false, mMyId);
                sendTextMessage(textMsg, false);
            }

            // A failed group join makes the room unusable. The only way out of the dialog is to
            // finish the activity.
            @Override
            public void onJoinGroupFailure() {
                mActivityView.showLeaveDialog(R.string.enter_room_failed, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mActivityView.getActivity().finish();
                    }
                }, null);
            }

            // Once in the group, others are told we entered so they can refresh their audience
            // lists.
            @Override
            public void onJoinGroupSuccess() {
                LogPlus.e("加群成功,group=" + mRoomId);
                TextMsg message = TextMsg.newEnterLeaveRoomText(true, mMyId);
                sendTextMessage(message, false);
            }
        });

        // Preloads every sound effect this presenter plays. `playSoundPool` can then play them by
        // raw id without loading.
        mSoundPoolPlayer = new SoundPoolPlayer(1, 1);
        mSoundPoolPlayer.load(
                activityView.getActivity(),
                new int[]{
                        R.raw.sound_button,
                        R.raw.sound_count_down,
                        R.raw.sound_failure,
                        R.raw.sound_grab,
                        R.raw.sound_ready_go,
                        R.raw.sound_success
                }
        );
        mBgmPlayer = new BgmPlayer(activityView.getActivity());
        // The room's background track only starts when the user has BGM enabled. Later pause and
        // resume calls go to the same player.
        if (mUserHelper.isBgmEnable()) {
            mBgmPlayer.play(mRoomInfo.bgmusic);
        }

        mIamGaming = false;

        mNetPing = new NetPing("www.baidu.com");
        // Ping times are forwarded to the game view as a signal indicator. This assumes
        // `setGameView` has already run by the time the first result arrives.
        mNetPing.setPingListener(new NetPing.PingListener() {
            @Override
            public void onReturnPing(float time) {
                mGameView.setNetSignal(time);
            }
        });
        mNetPing.startPing();

        // 当前镜头
        mCurrentCamera = 1;
        mIsBooked = false;
        mCanStart = false;

        mCmdSender = new TcpCmdSender();
    }

    @Override
    public void setGameView(GameContract.GameView gameView) {
        mGameView = gameView;
        mGameView.setGamePresenter(this);
    }

    @Override
    public void setWawaDetailView(GameContract.WawaDetailView wawaDetailView) {
        mWawaDetailView = wawaDetailView;
        mWawaDetailView.setGamePresenter(this);
    }

    @Override
    public void setRecentCatchView(GameContract.RecentCatchView recentCatchView) {
        mRecentCatchView = recentCatchView;
        mRecentCatchView.setGamePresenter(this);
    }

    @Override
    public void configLiveItems(TXPlayItem item1, TXPlayItem item2, TXPlayItem playItemAudio, TXPushItem pushItem) {
        item1.setMute(true);
        item2.setMute(true);
    }

    @Override
    public String getRoomId() {
        return mRoomId;
    }

    @Override
    public String getMyId() {
        return mMyId;
    }

    @Override
    public void loadRoomInfo() {
        mAudioPushUrl = mRoomInfo.audio_push;
        mWawaDetailView.setWawaDetail(mRoomInfo);
        mGameView.setSpendCoin(mRoomInfo.spendcoin);
        mGameView.showSoundIcon(mUserHelper.isSoundEnable());

        LogPlus.w("my_wait_rownum=" +
                mRoomInfo.my_wait_rownum + ",all_wait_num=" + mRoomInfo.all_wait_num + ",front_wait_num=" + mRoomInfo.front_wait_num);

        mGamePlayer = GamePlayer.from(mRoomInfo.now_user, mRoomInfo.now_game);
        // 排队序号大于等于2说明已预约
        mIsBooked = mRoomInfo.my_wait_rownum >= 2;
        // 只有预约不是2的（即第一个）和正在游戏的玩家才能点击进入游戏
        mCanStart = (mRoomInfo.my_wait_rownum == 1) || (mGamePlayer != null && mMyId.equals(mGamePlayer.id));
        updateStartButton();
        updateGamePanelStatus();
        updatePlayInfo();

        // `tryPlay` is reissued with the latest pull URLs. A refresh therefore follows any stream
        // address change from the server.
        mGameView.getPlayItem1().tryPlay(mRoomInfo.video1_pull);
        mGameView.getPlayItem2().tryPlay(mRoomInfo.video2_pull);
        mGameView.getPlayerItem().tryPlay(mRoomInfo.audio_pull);
    }

    @Override
    public RoomInfoBean.Info getRoomInfo() {
        return mRoomInfo;
    }

    @Override
    public void fetchRoomInfo(long repeat, long delay, int period) {
        // 延迟一点请求房间信息
        Observable.intervalRange(0, repeat, delay, period, TimeUnit.MILLISECONDS, Schedulers.io())
                .flatMap(new Function<Long, ObservableSource<RoomInfoBean>>() {
                    @Override
                    public ObservableSource<RoomInfoBean> apply(@io.reactivex.annotations.NonNull Long aLong) throws Exception {
                        return GameProto.get().rx_room_info(mRoomId);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mGameView.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new SuccessFailureAction<RoomInfoBean>() {
                    @Override
                    public void onSuccess(RoomInfoBean roomInfoBean) {
                        LogPlus.e("加载房间信息");
                        mRoomInfo = roomInfoBean.data;
                        loadRoomInfo();
                    }

                    @Override
                    public void onFailure(ErrorMsgException t) {

                    }
                });
    }

    @Override
    public void fetchAudience() {
        CommonProto.get().game_audience(mRoomId, new HttpProtocol.Callback<AudienceListBean>() {
            @Override
            public void onSuccess(AudienceListBean audienceListBean) {
                mGameView.setAudience(audienceListBean);
            }

            @Override
            public void onFailed(int stateCode, ErrorMsgException errorMsg) {
            }
        });
    }

    @Override
    public void fetchMyInfo() {
        // 请求用户信息
        MineNetWorkHttp.get().getInfo(mMyId, new HttpProtocol.Callback<GetInfoBean>() {
            @Override
            public void onSuccess(GetInfoBean userInfo) {
                mUserHelper.saveUserInfo(userInfo);
                // The coin count arrives as a string and is parsed to a long for the balance
                // display.
                long coin = Long.parseLong(userInfo.data.coin);
                mGameView.setBalance(coin);
            }

            @Override
            public void onFailed(int stateCode, ErrorMsgException errorMsg) {

            }
        });
    }

    @Override
    public boolean isBooked() {
        return mIsBooked;
    }

    @Override
    public boolean canPlay() {
        return mCanStart;
    }

    @Override
    public int getWaitingNum() {
        // 排队人数
        return mRoomInfo == null ? -1 : mRoomInfo.front_wait_num;
    }

    @Override
    public void onClickStartPlay() {
        if (canPlay()) {
            tryStartPlay();
        } else {
            switchBook();
        }
    }

    @Override
    public void tryStartPlay() {
        playSoundPool(R.raw.sound_ready_go);

        mActivityView.requestRecord(new RequestRecordCallback() {
            @Override
            public void afterRequestRecord(boolean recording, @Nullable MediaProjection mediaProjection) {
                if (mediaProjection == null) {
                    mActivityView.showOneToast(R.string.text47);
                }
                requestStartGame(mediaProjection);
            }
        });
    }

    /**
     * 请求开始游戏
     */
    private void requestStartGame(@Nullable final MediaProjection mediaProjection) {
        mGameView.showWaitingDialog(R.string.try_game, false);

        GameProto.get().rx_room_game_start(mRoomId)
                .compose(RxUtil.rxIoMain())
                .compose(mGameView.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        mActivityView.dismissWaitingDialog();
                    }
                })
                .subscribe(new SuccessFailureAction<StartGameBean>() {
                    @Override
                    public void onSuccess(StartGameBean startGameBean) {
                        // 配置tcp连接的相关参数
                        mCmdSender.configFactors(startGameBean.data);
                        // 连接tcp
                        mCmdSender.connect();

                        // 开始游戏了，服务器分配的，唯一标识符
                        final String gameId = startGameBean.data.id;
                        LogPlus.e("开始游戏，game_id=" + gameId);

                        if (mediaProjection != null) {
                            // Recording is keyed by room and game id. `stopGame` stops it with the
                            // ids from the result message.
                            ScreenRecordManager.getInstance().record(mRoomId, gameId, mediaProjection, true);
                        }
                        // The game is given 30 seconds; when the countdown reaches 0 a grab is
                        // sent automatically.
                        startPlaying(gameId, 30);
                    }

                    @Override
                    public void onFailure(ErrorMsgException t) {
                        updateGamePanelStatus();
                        mGameView.showOneToast(t.getMessage());
                    }
                });
    }

    /**
     * 开始游戏
     */
    private void startPlaying(final String gameId, int second) {
        mGrabPressed = false;

        // 暂停背景音乐
        mBgmPlayer.pause();
        fetchMyInfo();
        // A single room-info refresh after 500 ms picks up the server-side state change for this
        // game.
        fetchRoomInfo(1, 500, 500);

        mGamePlayer = new GamePlayer(mMyId, gameId, mUserHelper.getNickname(), mUserHelper.getAvatar());
        mIamGaming = true;

        // 通知其他人，进入游戏
        TextMsg message = TextMsg.newPlayerText(mGamePlayer.id, mGamePlayer.gameId, mGamePlayer.name, mGamePlayer.avatar);
        sendTextMessage(message, true);
        updateGamePanelStatus();

        // 开始倒数并推流
        startCountDown(second);
        // Starts pushing our audio and mutes the pulled audio stream; `stopGame` reverses this.
        switchPush(true);

        LogPlus.e("开始游戏，游戏id=" + gameId + ",玩家=" + mGamePlayer);
    }

    /**
     * Hides the countdown text and cancels the countdown timer, which also stops the countdown
     * sound through its `doFinally`.
     */
    private void dismissCountDown() {
        mGameView.setCountDownText(false, 0);
        if (mCountDownDisposable != null && !mCountDownDisposable.isDisposed()) {
            mCountDownDisposable.dispose();
            mCountDownDisposable = null;
        }
    }

    /**
     * Any earlier countdown is disposed first so two timers never drive the same text.
     */
    private void startCountDown(final int second) {
        if (mCountDownDisposable != null && !mCountDownDisposable.isDisposed()) {
            mCountDownDisposable.dispose();
            mCountDownDisposable = null;
        }
        mGameView.setCountDownText(true, second);
        // With `second` = 30, ticks come at 1 s, 2 s, … and map to 30, 29, … 0. `take(31)` then
        // completes the stream after 0, about 31 s in.
        mCountDownDisposable = Observable.interval(1, 1, TimeUnit.SECONDS, Schedulers.newThread())
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(@io.reactivex.annotations.NonNull Long aLong) throws Exception {
                        return second - aLong.intValue();
                    }
                })
                .take(second + 1)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mGameView.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        mSoundPoolPlayer.stop(R.raw.sound_count_down);
                    }
                })
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer t) throws Exception {
                        // The warning sound starts once, when 10 seconds remain.
                        if (t == 10) {
                            playSoundPool(R.raw.sound_count_down);
                        }
                        // The automatic grab uses `showTips` true and no sound. If the player
                        // already grabbed, `sendControlCmd` ignores it.
                        if (t == 0) {
                            // 倒数结束，自动发送抓取指令
                            sendControlCmd(Cmd.GRAB, true, false);
                        }
                        mGameView.setCountDownText(true, t);
                    }
                });
    }

    @Override
    public void switchBook() {
        mActivityView.showWaitingDialog(R.string.caozuozhong, false);
        GameProto.get().roomwait_edit(mRoomId, new HttpProtocol.Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // 通知其他人更新房间信息
                TextMsg message = TextMsg.newAppointGameText(mMyId, mRoomId);
                sendTextMessage(message, true);

                mGameView.showOneToast(baseBean.msg);
                mIsBooked = !baseBean.msg.contains(ResUtil.getString(R.string.umeng_socialize_cancel_btn_str));
                updateStartButton();

                mActivityView.dismissWaitingDialog();
            }

            @Override
            public void onFailed(int stateCode, ErrorMsgException errorMsg) {
                mGameView.showOneToast(errorMsg.getMessage());
                mActivityView.dismissWaitingDialog();
            }
        });
    }

    @Override
    public void sendControlCmd(Cmd cmd, final boolean showTips, boolean sound) {
        // 抓爪被点击过了
        if (mGrabPressed) {
            return;
        }
        switch (cmd) {
            case UP:
                if (mCurrentCamera != 1) {
                    cmd = Cmd.DOWN;
                }
                if (sound) {
                    playSoundPool(R.raw.sound_button);
                }
                break;
            case DOWN:
                if (mCurrentCamera != 1) {
                    cmd = Cmd.UP;
                }
                if (sound) {
                    playSoundPool(R.raw.sound_button);
                }
                break;
            case LEFT:
                if (mCurrentCamera != 1) {
                    cmd = Cmd.RIGHT;
                }
                if (sound) {
                    playSoundPool(R.raw.sound_button);
                }
                break;
            case RIGHT:
                if (mCurrentCamera != 1) {
                    cmd = Cmd.LEFT;
                }
                if (sound) {
                    playSoundPool(R.raw.sound_button);
                }
                break;
            case GRAB:
                if (sound) {
                    playSoundPool(R.raw.sound_grab);
                }
                break;
        }

        // 判断是不是连接上了TCP，先发TCP
        if (mCmdSender.isConnected()) {
            mCmdSender.sendCmd(cmd, new CmdSender.CmdListener() {
                @Override
                public void onSendSuccess(Cmd cmd) {
                    if (cmd == Cmd.GRAB) {
                        // 抓爪被点击了
                        mGrabPressed = true;
                        LogPlus.e("TCP 操作=" + cmd.getCmd() + ",success");
                    }

                }
            });
        } else {
            // 判断一下连接状态，如果不是连接的就尝试连接
            mCmdSender.checkConnect();

            // A final copy is needed because `cmd` was reassigned above and the HTTP callback
            // captures it.
            final Cmd finalCmd = cmd;
            // TCP 未连接就用 HTTP
            GameProto.get().room_game_cmd(mRoomId, cmd, new HttpProtocol.Callback<BaseBean>() {
                @Override
                public void onSuccess(BaseBean baseBean) {
                    // 操作成功一般是没什么反应的

                    LogPlus.e("操作=" + finalCmd.getCmd() + ",success");
                    if (finalCmd == Cmd.GRAB) {
                        // 抓爪被点击了
                        mGrabPressed = true;
                    }
                }

                @Override
                public void onFailed(int stateCode, ErrorMsgException errorMsg) {
                    // -1001 is silent. -1002 only shows a toast for `ROTATE`. -1003 toasts for any
                    // command. All three toasts respect `showTips`, so automatic grabs stay quiet.
                    switch (stateCode) {
                        case -1001:
                            break;
                        case -1002:
                            if (finalCmd == Cmd.ROTATE) {
                                if (showTips) {
                                    mGameView.showOneToast(R.string.shuaizhua_shibai_buzu);
                                }
                            }
                            break;
                        case -1003:
                            if (showTips) {
                                mGameView.showOneToast(R.string.game_over_recover);
                            }
                            break;
                    }
                }
            });
        }
    }

    @Override
    public int currentCameraIndex() {
        return mCurrentCamera;
    }

    @Override
    public void toSwitchCamera() {
        mCurrentCamera = (mCurrentCamera == 1) ? 2 : 1;
        mGameView.setCameraVisible(mCurrentCamera);
        if (mCurrentCamera == 1) {
            mGameView.getPlayItem1().resumePlay();
            mGameView.getPlayItem2().pausePlay();
        } else {
            mGameView.getPlayItem2().resumePlay();
            mGameView.getPlayItem1().pausePlay();
        }
    }

    @Override
    public void onCallStateChanged(int state) {
        switch (state) {
            // 铃声空闲
            case TelephonyManager.CALL_STATE_IDLE:
                // 恢复播放直播
                mGameView.getPlayerItem().setMute(false);
                mGameView.getPusherItem().resumePush();
                // 继续播放BGM
                mBgmPlayer.resume();
                break;

            // 铃声响铃
            case TelephonyManager.CALL_STATE_RINGING:
                // 直播静音
                mGameView.getPlayerItem().setMute(true);
                mGameView.getPusherItem().pausePush();
                // bgm暂停播放
                mBgmPlayer.pause();
                break;

            // 电话接通
            case TelephonyManager.CALL_STATE_OFFHOOK:
                // 直播静音
                mGameView.getPlayerItem().setMute(true);
                mGameView.getPusherItem().pausePush();
                // bgm暂停播放
                mBgmPlayer.pause();
                break;
        }
    }

    @Override
    public void sendChatMessage(String message) {
        // The filtered text, not the raw input, is what goes into the group message.
        message = WordFilter.get().filtString(message);
        TextMsg chatText = TextMsg.newChatText(mUserHelper.getId(), mUserHelper.getNickname(), message);
        sendTextMessage(chatText, true);
    }

    @Override
    public boolean onBackPress() {
        boolean interrupt = false;

        // The player is captured in a local so the confirm button still has this game's id even if
        // `mGamePlayer` is cleared before the click.
        final GamePlayer gamePlayer = mGamePlayer;
        if (mIamGaming && gamePlayer != null && mMyId.equals(gamePlayer.id)) {
            interrupt = true;

            mActivityView.showLeaveDialog(R.string.leave_but_gaming, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 发送停止游戏的信息
                    sendControlCmd(Cmd.GRAB, false, false);
                    ScreenRecordManager.getInstance().stopRecord(mRoomId, gamePlayer.gameId, true);

                    dialog.dismiss();
                    mActivityView.getActivity().finish();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        return interrupt;
    }

    @Override
    public void playSoundPool(@RawRes int rawId) {
        // Respects the user's sound setting on every call, so toggling it takes effect
        // immediately.
        if (mUserHelper.isSoundEnable()) {
            mSoundPoolPlayer.play(mActivityView.getActivity(), rawId);
        }
    }

    @Override
    public void setupDanmakuView(IDanmakuView danmakuView) {
        // The danmaku manager only exists after this call. `onPause`, `onResume`, `onDestroy` and
        // the danmaku branches all null-check it.
        mDanmakuMgr = new DanmakuMgr(mActivityView.getActivity());
        mDanmakuMgr.initConfig(2, R.dimen.normal_5dp, true);
        mDanmakuMgr.setDanmakuView(danmakuView);
    }

    @Nullable
    @Override
    public GamePlayer getCurrentPlayer() {
        return mGamePlayer;
    }

    @Override
    public boolean hasOtherPlayer(GamePlayer gamePlayer) {
        // True for any player that is not us, and false when there is no player.
        return gamePlayer != null && !mMyId.equals(gamePlayer.id);
    }

    @Override
    public boolean isRequestRecordOnStart() {
        return mRequestRecordOnStart;
    }

    @Override
    public void sendGift(final GiftDialog giftDialog, GiftItem gift, int count, GamePlayer gp) {
        mActivityView.showWaitingDialog(R.string.send_ing_gift, false);
        String giftId = String.valueOf(gift.getGiftId());
        String userId = gp.id;
        GameProto.get().gift_send(mRoomId, giftId, userId, count, new HttpProtocol.Callback<GiftNetBean>() {
            @Override
            public void onSuccess(GiftNetBean giftNetBean) {
                fetchMyInfo();
                giftDialog.dismiss();
                mActivityView.dismissWaitingDialog();
            }

            @Override
            public void onFailed(int stateCode, ErrorMsgException errorMsg) {
                giftDialog.dismiss();
                mActivityView.dismissWaitingDialog();

                if (stateCode == -1004) {
                    mActivityView.showOneToast(R.string.send_gift_failure);
                } else {
                    mActivityView.showOneToast(errorMsg.getMessage());
                }
            }
        });
    }

    /**
     * Passes both flags and the queue count so the view can label the start button.
     */
    private void updateStartButton() {
        mGameView.setStartGameButton(canPlay(), isBooked(), getWaitingNum());
    }

    private void updatePlayInfo() {
        // Gifts can only be sent to a current player who is someone else.
        mGameView.setPlayerInfo(mGamePlayer);
        showPlayerVideoArea(mGamePlayer);
        mGameView.setShowGiftButton(mGamePlayer != null && !mMyId.equals(mGamePlayer.id));
    }

    /**
     * The control panel shows only while we are gaming and the current player is us. Any other
     * combination, including no player, shows the spectator state.
     */
    private void updateGamePanelStatus() {
        final GamePlayer gamePlayer = mGamePlayer;
        // 我是正在游戏的玩家
        if (mIamGaming && gamePlayer != null && mMyId.equals(gamePlayer.id)) {
            mGameView.switchGameStatus(true);
        } else {
            mGameView.switchGameStatus(false);
        }
    }

    @Override
    public void setGroupActionCallback(GameContract.GroupActionCallback callback) {
        mMessageBusiness.setGroupActionCallback(callback);
    }

    @Override
    public void joinGroup() {
        mMessageBusiness.joinGroup();
    }

    @Override
    public void quitGroup() {
        mMessageBusiness.quitGroup();
    }

    /**
     * 收到文本信息
     */
    @Override
    public void onReceiveTextMessage(TextMsg message) {
        LogPlus.e("收到文本消息=" + message);

        switch (message.type) {
            // 聊天消息
            case TextMsg.TYPE_CHAT:
                final ChatMessage chatMessage = new ChatMessage();
                chatMessage.setName(message.name);
                chatMessage.setMe(mMyId.equals(message.user_id));
                chatMessage.setMessage(message.message);
                mGameView.appendMessage(chatMessage);
                break;

            // 玩家通知
            case TextMsg.TYPE_PLAYER:
                // 更新当前游戏玩家
                mGamePlayer = GamePlayer.from(message);
                updatePlayInfo();
                updateGamePanelStatus();
                fetchRoomInfo(2, 100, 500);
                break;

            // 进入、离开房间
            case TextMsg.TYPE_ENTER_ROOM:
            case TextMsg.TYPE_LEAVE_ROOM:
                fetchAudience();
                break;

            // 玩家预约
            case TextMsg.TYPE_APPOINT_GAME:
                fetchRoomInfo(2, 100, 500);
                break;

            // 游戏结算了
            case TextMsg.TYPE_CONTROL:
                fetchRoomInfo(2, 100, 500);
                // 说明不是巡视命令
                if (!"0".equals(message.user_id)) {
                    mIamGaming = false;
                    addResultDanmaku(message);
                    stopGame(message);
                }
                break;

            // 桌子准备好了
            case TextMsg.TYPE_MY_GAME:
                // A zero delay makes the first refresh immediate, since our turn may be starting.
                fetchRoomInfo(2, 0, 500);
                // 发现是我自己的房间被激活了，就显示倒数对话框
                if (mMyId.equals(message.user_id) && mRoomId.equals(message.room_id)) {
                    // 提示倒数的对话框
                    mActivityView.showCountDownDialog(5, new CountDownDialog.CountDownListener() {
                        @Override
                        public void onCancel(CountDownDialog dialog) {
                            // 取消倒数
                            GameProto.get().room_game_cancel(mRoomId, new HttpProtocol.Callback<BaseBean>() {
                                @Override
                                public void onSuccess(BaseBean baseBean) {
                                    // 不用理会
                                }

                                @Override
                                public void onFailed(int stateCode, ErrorMsgException errorMsg) {
                                    // 不用理会
                                }
                            });
                        }

                        @Override
                        public void onStart(CountDownDialog dialog) {
                            // 尝试开始游戏
                            tryStartPlay();
                        }
                    });
                }
                break;

            // 送娃娃礼物
            case TextMsg.TYPE_GIFT:
                GiftMessage giftMessage = GiftMessage.from(message);
                LogPlus.e("收到礼物！！！");
                // As with the result danmaku, nothing is shown before the danmaku view is set up.
                if (mDanmakuMgr != null) {
                    mDanmakuMgr.addDanmaKuShowTextAndImage(giftMessage, R.dimen.normal_28dp, true, true);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 添加弹幕，显示玩家的抓取结果
     */
    private void addResultDanmaku(TextMsg message) {
        if (!TextUtils.isEmpty(message.getNickName()) && mDanmakuMgr != null) {
            String text;
            if ("0".equals(message.success)) {
                text = ResUtil.getString(R.string.danmaku_failure, message.getNickName());
            } else {
                text = ResUtil.getString(R.string.danmaku_success, message.getNickName());
            }
            mDanmakuMgr.addDanmaku(text, R.dimen.normal_28dp, true);
        }
    }

    @Override
    public void sendTextMessage(TextMsg message, boolean sendMyself) {
        mMessageBusiness.sendTextMessage(message, sendMyself);
    }

    @Override
    public void onStart() {
        startRefreshVideos();
    }

    @Override
    public void onPause() {
        mBgmPlayer.pause();
        if (mDanmakuMgr != null) {
            mDanmakuMgr.pause();
        }
    }

    @Override
    public void onResume() {
        mBgmPlayer.resume();
        if (mDanmakuMgr != null) {
            mDanmakuMgr.resume();
        }
    }

    @Override
    public void onStop() {
        stopRefreshVideos();
    }

    @Override
    public void onDestroy() {
        // 关闭TCP连接
        mCmdSender.disconnect();
        mNetPing.stopPing();
        // 通知服务器我离开房间了
        GameProto.get().exit_room(mRoomId);
        mMessageBusiness.onDestroy();
        mBgmPlayer.release();
        mSoundPoolPlayer.release();
        if (mDanmakuMgr != null) {
            mDanmakuMgr.destroy();
            mDanmakuMgr = null;
        }
    }

    /**
     * Runs on every client when a game result arrives, not only the player's. It resets the
     * machine state, schedules the recording stop and returns audio to listening mode. The result
     * dialogs and the balance refresh happen only when the result names us.
     */
    private void stopGame(TextMsg message) {
        // 关闭TCP连接
        mCmdSender.disconnect();
        mSoundPoolPlayer.stop(R.raw.sound_count_down);

        // 延迟刷新近期抓中记录
        mRecentCatchView.updateList(5000);

        // With no player, `updatePlayInfo` hides both video areas and the gift button, and
        // `updateGamePanelStatus` switches to the spectator panel.
        mGamePlayer = null;
        updatePlayInfo();
        dismissCountDown();
        updateGamePanelStatus();

        // 延迟2秒停止录屏
        ScreenRecordManager.getInstance().delayStopRecord(2000, message.room_id, message.game_id, true);

        // 我在游戏中进行更新信息的操作
        if (mMyId.equals(message.user_id)) {
            // 请求用户信息
            fetchMyInfo();

            // A `success` value of "0" means the catch failed; any other value is treated as a
            // catch.
            if ("0".equals(message.success)) {
                playSoundPool(R.raw.sound_failure);
                showFailureDialog();
            } else {
                playSoundPool(R.raw.sound_success);
                showSuccessDialog(message.game_id);
            }
        }
        switchPush(false);
        mBgmPlayer.resume();
    }

    /**
     * 显示挑战失败的对话框
     */
    private void showFailureDialog() {
        mActivityView.showFailedDialog(4, new CatchFailureDialog.FailureDialogListener() {
            @Override
            public void onClickPlayAgain(CatchFailureDialog dialog) {
                tryStartPlay();
            }

            @Override
            public void onClickCancel() {
                GameProto.get().room_game_cancel(mRoomId, new HttpProtocol.Callback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {

                    }

                    @Override
                    public void onFailed(int stateCode, ErrorMsgException errorMsg) {

                    }
                });
            }
        });
    }

    /**
     * 显示挑战成功的对话框
     */
    private void showSuccessDialog(String gameId) {
        final RoomInfoBean.Info room = mRoomInfo;
        // 结果信息
        String resultText = ResUtil.getString(R.string.zhuazhong_x_w, room.giftname);
        // 提货码
        final String twoNumber = mUserHelper.getTwoNumber();
        mActivityView.showSuccessDialog(resultText, room.gifticon, twoNumber, 4, new CatchSuccessDialog.SuccessDialogListener() {
            @Override
            public void onClickShare(CatchSuccessDialog dialog) {
                // 分享链接
                String url = "http://share.example/share/html/qr_code.html?code=" + twoNumber;
                mActivityView.showShareDialog(url);
            }

            @Override
            public void onClickPlayAgain(CatchSuccessDialog dialog) {
                tryStartPlay();
            }

            @Override
            public void onClickCancel() {
                GameProto.get().room_game_cancel(mRoomId, new HttpProtocol.Callback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {

                    }

                    @Override
                    public void onFailed(int stateCode, ErrorMsgException errorMsg) {

                    }
                });
            }
        });
    }

    /**
     * 显示玩家视频区域（根据是否有正在游戏的玩家来判断隐藏还是显示）
     */
    private void showPlayerVideoArea(GamePlayer gamePlayer) {
        if (gamePlayer == null) {
            mGameView.getPlayerItem().showRoot(false);
            mGameView.getPusherItem().showRoot(false);
        } else {
            // 是我游戏
            if (mMyId.equals(gamePlayer.id)) {
                mGameView.getPlayerItem().showRoot(false);
                mGameView.getPusherItem().showRoot(true);
            } else {
                mGameView.getPlayerItem().showRoot(true);
                mGameView.getPusherItem().showRoot(false);
            }
        }
    }

    /**
     * 切换推流
     */
    private void switchPush(boolean isPush) {
        if (isPush) {
            mGameView.getPusherItem().tryPush(mAudioPushUrl);
            mGameView.getPlayerItem().pausePlay();
            mGameView.getPlayerItem().setMute(true);
        } else {
            mGameView.getPusherItem().tryStopPush();
            mGameView.getPlayerItem().resumePlay();
            mGameView.getPlayerItem().setMute(false);
        }
    }

    /**
     * 定时刷新视频
     */
    private void startRefreshVideos() {
        stopRefreshVideos();

        Observable.interval(2000, 1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        // The handle is kept at subscribe time so `stopRefreshVideos` can cancel
                        // this otherwise unbound timer.
                        mRefreshVideoDisposable = d;
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull Long aLong) {
                        mGameView.getPlayItem1().tryPlay(mRoomInfo.video1_pull);
                        mGameView.getPlayItem2().tryPlay(mRoomInfo.video2_pull);
                        mGameView.getPlayerItem().tryPlay(mRoomInfo.audio_pull);
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Disposing and nulling the handle makes repeated calls harmless.
     */
    private void stopRefreshVideos() {
        if (mRefreshVideoDisposable != null && !mRefreshVideoDisposable.isDisposed()) {
            mRefreshVideoDisposable.dispose();
            mRefreshVideoDisposable = null;
        }
    }
}
