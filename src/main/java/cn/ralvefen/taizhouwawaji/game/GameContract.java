package cn.ralvefen.taizhouwawaji.game;

import android.content.DialogInterface;
import android.media.projection.MediaProjection;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;
import android.support.annotation.StringRes;

import cn.ralvefen.commonlibrary.ui.mvp.BaseActivityView;
import cn.ralvefen.commonlibrary.ui.mvp.BaseRxFragmentView;
import cn.ralvefen.taizhouwawaji.base.share.ShareDialogAction;
import cn.ralvefen.taizhouwawaji.game.bean.RoomInfoBean;
import cn.ralvefen.taizhouwawaji.game.dialog.CountDownDialog;
import cn.ralvefen.taizhouwawaji.game.dialog.InputMethodDialog;
import cn.ralvefen.taizhouwawaji.game.gift.GiftDialog;
import cn.ralvefen.taizhouwawaji.game.gift.model.GiftItem;
import cn.ralvefen.taizhouwawaji.game.model.Cmd;
import cn.ralvefen.taizhouwawaji.game.model.GamePlayer;
import cn.ralvefen.taizhouwawaji.game.model.intfc.MessageItem;
import cn.ralvefen.taizhouwawaji.home.bean.AudienceListBean;
import cn.ralvefen.taizhouwawaji.home.widget.CatchFailureDialog;
import cn.ralvefen.taizhouwawaji.home.widget.CatchSuccessDialog;
import cn.ralvefen.taizhouwawaji.home.widget.ThrowTipDialog;
import cn.ralvefen.taizhouwawaji.record.callback.RequestRecordCallback;
import cn.ralvefen.taizhouwawaji.txim.msgbean.TextMsg;
import cn.ralvefen.taizhouwawaji.txlive.TXPlayItem;
import cn.ralvefen.taizhouwawaji.txlive.TXPushItem;

import master.flame.danmaku.controller.IDanmakuView;

/**
 * GameActivity契约
 */

public interface GameContract
{

    /**
     * The game activity supplies the result dialogs, screen recording and share dialogs.
     */
    interface ActivityView extends BaseActivityView, DialogAction, RecordAction, ShareDialogAction
    {

    }

    /**
     * Fragments on the game screen get the presenter through setGamePresenter.
     */
    interface BaseFragmentViewView extends BaseRxFragmentView
    {
        /**
         * 设置游戏的 Presenter
         *
         * @param presenter {@link Presenter}
         */
        void setGamePresenter(Presenter presenter);
    }

    /**
     * The main game fragment; it also hands out the live play and push items through LiveAction.
     */
    interface GameView extends BaseFragmentViewView, LiveAction
    {
        void setPlayerInfo(GamePlayer currentPlayer);

        /**
         * Coins spent per catch.
         */
        void setSpendCoin(int catchCoin);

        /**
         * Takes the camera index, as returned by Presenter.currentCameraIndex().
         */
        void setCameraVisible(int currentCameraIndex);

        void setNetSignal(float netSignal);

        void setBalance(long balance);

        /**
         * 显示声音图标或者关闭
         *
         * @param open true显示声音
         */
        void showSoundIcon(boolean open);

        /**
         * 设置是否可以开始游戏以及预约显示文字的按钮
         *
         * @param showStartGame 是否能开始游戏
         * @param isBooked      是否已预约
         * @param waitingNum    排队数量
         */
        void setStartGameButton(boolean showStartGame, boolean isBooked, int waitingNum);

        /**
         * true shows the gift button.
         */
        void setShowGiftButton(boolean giftButton);

        /**
         * Redeclared from BaseFragmentViewView with the same contract.
         */
        @Override
        void setGamePresenter(Presenter presenter);

        /**
         * 设置倒计时显示
         *
         * @param visible 是否显示
         * @param second  显示的秒数
         */
        void setCountDownText(boolean visible, int second);

        /**
         * Adds one chat or system line to the message list.
         */
        void appendMessage(MessageItem item);

        /**
         * 设置观众列表
         *
         * @param audienceListBean {@link AudienceListBean}
         */
        void setAudience(AudienceListBean audienceListBean);

        void switchGameStatus(boolean status);

        /**
         * Dialog used for typing chat input.
         */
        InputMethodDialog getImeDialog();
    }

    interface RecentCatchView extends BaseFragmentViewView
    {
        /**
         * 更新最近战绩
         *
         * @param delay 延迟的毫秒数
         */
        void updateList(long delay);
    }


    interface WawaDetailView extends BaseFragmentViewView
    {
        /**
         * Fills the doll detail from the room info.
         */
        void setWawaDetail(RoomInfoBean.Info info);
    }


    /**
     * Matches the four arguments of Presenter.configLiveItems: two play items, a player item and a
     * pusher item.
     */
    interface LiveAction
    {
        TXPlayItem getPlayItem1();

        TXPlayItem getPlayItem2();

        TXPlayItem getPlayerItem();

        TXPushItem getPusherItem();
    }

    /**
     * The presenter also carries MessageBusiness, so group join or quit and lifecycle calls go
     * through it.
     */
    interface Presenter extends MessageBusiness
    {
        void setGameView(GameView gameView);

        /**
         * 获取我的信息
         */
        void fetchMyInfo();

        /**
         * 获取观众信息
         */
        void fetchAudience();

        /**
         * 配置live item
         *
         * @param playItem1  p1 {@link TXPlayItem}
         * @param playItem2  p2 {@link TXPlayItem}
         * @param playerItem {@link TXPlayItem}
         * @param pusherItem {@link TXPushItem}
         */
        void configLiveItems(TXPlayItem playItem1, TXPlayItem playItem2, TXPlayItem playerItem, TXPushItem pusherItem);

        /**
         * 摄像机的索引
         *
         * @return 当前摄像机的索引
         */
        int currentCameraIndex();

        /**
         * 切换摄像机
         */
        void toSwitchCamera();

        //设置游戏的聊天信息显示
        void setupDanmakuView(IDanmakuView danmakuView);

        /**
         * 设置娃娃详情 View
         *
         * @param wawaDetailView {@link WawaDetailView}
         */
        void setWawaDetailView(WawaDetailView wawaDetailView);

        /**
         * 设置最近战绩 View
         *
         * @param recentCatchView {@link RecentCatchView}
         */
        void setRecentCatchView(RecentCatchView recentCatchView);

        //点击开始游戏
        void onClickStartPlay();

        /**
         * 播放音效
         *
         * @param rawId 音效id
         */
        void playSoundPool(@RawRes int rawId);

        /**
         * 发送控制命令到机器
         *
         * @param cmd      {@link Cmd}
         * @param showTips 失败时是否提示
         * @param sound    是否播放按键音效
         */
        void sendControlCmd(Cmd cmd, boolean showTips, boolean sound);

        /**
         * 当前玩家是否可以玩游戏
         *
         * @return 是否可以玩游戏
         */
        boolean canPlay();

        /**
         * 尝试开始游戏
         */
        void tryStartPlay();

        /**
         * 发送聊天消息
         *
         * @param message 聊天信息
         */
        void sendChatMessage(String message);

        /**
         * 发送礼物
         *
         * @param giftDialog {@link GiftDialog}
         * @param gift       {@link GiftItem}
         * @param count      赠送数量
         * @param player     赠送到谁 {@link GamePlayer}
         */
        void sendGift(GiftDialog giftDialog, GiftItem gift, int count, GamePlayer player);

        /**
         * 切换预约游戏
         */
        void switchBook();

        /**
         * Holds the state that switchBook() toggles.
         */
        boolean isBooked();


        /**
         * 获取当前游戏房间
         *
         * @return 房间号
         */
        String getRoomId();

        /**
         * 获取我的用户id
         *
         * @return 用户id
         */
        String getMyId();

        /**
         * 获取排队人数
         *
         * @return 排队人数
         */
        int getWaitingNum();

        /**
         * 获取当前游戏的房间信息
         *
         * @return {@link RoomInfoBean.Info}
         */
        RoomInfoBean.Info getRoomInfo();

        /**
         * 获取当前房间的玩家
         *
         * @return {@link GamePlayer}，null则是没有玩家
         */
        @Nullable
        GamePlayer getCurrentPlayer();

        /**
         * 来电响应回调
         * <p>
         * 空闲{@link android.telephony.TelephonyManager#CALL_STATE_IDLE}表示无通话
         * 响铃{@link android.telephony.TelephonyManager#CALL_STATE_RINGING}
         * 接通{@link android.telephony.TelephonyManager#CALL_STATE_OFFHOOK}
         *
         * @param state 通话状态，{@link android.telephony.TelephonyManager}
         */
        void onCallStateChanged(int state);

        /**
         * 返回键返回
         *
         * @return 是否处理了返回键
         */
        boolean onBackPress();

        /**
         * 加载房间信息
         */
        void loadRoomInfo();

        /**
         * 从服务器重新获取房间信息：延迟 delay 毫秒后请求 repeat 次，间隔 period 毫秒
         */
        void fetchRoomInfo(long repeat, long delay, int period);

        /**
         * 判断是否有其他玩家，不包括自己
         *
         * @param gamePlayer {@link GamePlayer}
         * @return true表示有其他玩家
         */
        boolean hasOtherPlayer(GamePlayer gamePlayer);

        /**
         * 当前游戏是否需要在开始时请求录屏
         *
         * @return 当前游戏需要录屏幕吗？
         */
        boolean isRequestRecordOnStart();
    }

    /**
     * Lifecycle hooks follow the host's lifecycle. In MessageBusiness, onDestroy removes the
     * observer and quits the group.
     */
    interface MessageBusiness
    {
        void setGroupActionCallback(GroupActionCallback callback);

        /**
         * 加入聊天群组
         */
        void joinGroup();

        void quitGroup();

        void onReceiveTextMessage(TextMsg textMsg);

        /**
         * When the flag is true, the sender also sees its own message locally before the network
         * send.
         */
        void sendTextMessage(TextMsg textMsg, boolean sendMyself);

        void onStart();

        void onPause();

        void onResume();

        void onStop();

        void onDestroy();
    }

    /**
     * 群组监听回调
     */
    interface GroupActionCallback
    {
        void onJoinGroupSuccess();

        void onJoinGroupFailure();

        /**
         * Called before the quit request goes out, whatever its outcome.
         */
        void beforeLeaveGroup();

        void onLeaveGroupSuccess();

        void onLeaveGroupFailure();
    }

    /**
     * Result and prompt dialogs shown by the activity for the presenter.
     */
    interface DialogAction
    {
        /**
         * 显示成功页面
         */
        void showSuccessDialog(String result, String imgUrl, String myCode, int second, CatchSuccessDialog.SuccessDialogListener successDialogListener);

        /**
         * 显示失败页面
         *
         * @param failureDialogListener {@link cn.ralvefen.taizhouwawaji.home.widget.CatchFailureDialog.FailureDialogListener}
         */
        void showFailedDialog(int second, CatchFailureDialog.FailureDialogListener failureDialogListener);

        /**
         * Both listeners may be null. The message is a string resource in this overload and plain
         * text in the next.
         */
        void showLeaveDialog(@StringRes int msgRes, @Nullable DialogInterface.OnClickListener confirmListener, @Nullable DialogInterface.OnClickListener cancelListener);

        void showLeaveDialog(String message, @Nullable DialogInterface.OnClickListener confirmListener, @Nullable DialogInterface.OnClickListener cancelListener);

        /**
         * The countdown is given in seconds.
         */
        void showCountDownDialog(int countDownSeconds, CountDownDialog.CountDownListener countDownListener);

        /**
         * 显示投掷界面
         */
        void showThrowDialog(int need, ThrowTipDialog.ThrowTipDialogListener throwTipDialogListener);
    }

    /**
     * Screen capture for recording a game. Check getMediaProjection() for null before use.
     */
    interface RecordAction
    {
        /**
         * 请求录屏
         */
        void requestRecord(@Nullable RequestRecordCallback requestRecordCallback);

        /**
         * 获取录屏对象
         *
         * @return {@link MediaProjection}，没有则为null
         */
        @Nullable
        MediaProjection getMediaProjection();
    }


}
