/*
 * Abstract base for screens that listen for IM text messages and can enter a game room. Between
 * onStart and onStop, a TextMsgObserver is registered with the MessageEvent singleton and forwards
 * each new text message to the subclass's onReceiveTextMsg; onStart also asks TXLoginMgr to check
 * auto login. goToRoom fetches room info off the main thread and then opens GameActivity.
 * showMyGameDialog runs a five-second countdown dialog that either enters the room to play or
 * sends a game cancel for it.
 */
package cn.ralvefen.taizhouwawaji.home.activity;

import android.os.Bundle;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.utils.rx.SuccessFailureAction;
import cn.ralvefen.imsdk.event.MessageEvent;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.base.BaseBean;
import cn.ralvefen.taizhouwawaji.base.activity.BaseActivity;
import cn.ralvefen.taizhouwawaji.game.GameProto;
import cn.ralvefen.taizhouwawaji.game.activity.GameActivity;
import cn.ralvefen.taizhouwawaji.game.bean.RoomInfoBean;
import cn.ralvefen.taizhouwawaji.game.dialog.CountDownDialog;
import cn.ralvefen.taizhouwawaji.txim.manager.TXLoginMgr;
import cn.ralvefen.taizhouwawaji.txim.msgbean.TextMsg;
import cn.ralvefen.taizhouwawaji.txim.observer.TextMsgObserver;

import com.tencent.imsdk.TIMMessage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

/**
 * Description:带有监听IM消息的界面
 */

public abstract class GoRoomActivity extends BaseActivity {
    /**
     * Created in afterSetContentView, so showMyGameDialog relies on that step having run first.
     */
    protected CountDownDialog mCountDownDialog;
    /**
     * Kept in a field so that the instance added in onStart is the same one deleted in onStop.
     */
    protected TextMsgObserver mTextMsgObserver = new TextMsgObserver() {
        @Override
        public void onNewTextMsg(TIMMessage msg, TextMsg textMsg) {
            onReceiveTextMsg(msg, textMsg);
        }
    };


    @Override
    protected void afterSetContentView(Bundle savedInstanceState) {
        super.afterSetContentView(savedInstanceState);

        mCountDownDialog = new CountDownDialog(this);
    }

    /**
     * Room info is requested on an IO thread and handled on the main thread, and the request is
     * composed with the base activity's bindToLifecycle. doFinally dismisses the waiting dialog
     * after success or failure alike. On success GameActivity opens with the room data and the
     * playGame flag; on failure the error text is toasted.
     */
    protected void goToRoom(String roomId,boolean playGame) {
        showWaitingDialog(R.string.enter_room, false);
        GameProto.get()
                .rx_room_info(roomId)
                .subscribeOn(Schedulers.io())
                .compose(this.<RoomInfoBean>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        dismissWaitingDialog();
                    }
                })
                .subscribe(new SuccessFailureAction<RoomInfoBean>() {
                    @Override
                    public void onSuccess(RoomInfoBean roomInfoBean) {
                        startActivity(GameActivity.newIntent(getActivity(),roomInfoBean.data, playGame));
                    }

                    @Override
                    public void onFailure(ErrorMsgException e) {
                        showOneToast(e.getMessage());
                    }
                });
    }

    /**
     * Receives each text message delivered while the activity is between onStart and onStop; the
     * subclass decides which message types it acts on.
     */
    protected abstract void onReceiveTextMsg(TIMMessage msg, TextMsg textMsg);

    @Override
    protected void onStart() {
        super.onStart();
        // Because the observer is added here and removed in onStop, messages that arrive while the
        // activity is stopped are not delivered to it.
        MessageEvent.getInstance().addObserver(mTextMsgObserver);
        TXLoginMgr.getInstance().checkAutoLogin();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Must delete the same observer instance that onStart added, or it would keep receiving
        // messages after the screen stops.
        MessageEvent.getInstance().deleteObserver(mTextMsgObserver);
    }


    public void showMyGameDialog(final String roomId) {
        // Starting enters the room with playGame set to true.
        mCountDownDialog.showCountDown(5, new CountDownDialog.CountDownListener() {
            @Override
            public void onCancel(CountDownDialog dialog) {
                // Cancelling sends room_game_cancel for the room; both callbacks are empty, so the
                // outcome is ignored.
                GameProto.get().room_game_cancel(roomId, new HttpProtocol.Callback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {

                    }

                    @Override
                    public void onFailed(int code, ErrorMsgException e) {

                    }
                });
            }

            @Override
            public void onStart(CountDownDialog dialog) {
                goToRoom(roomId,true);
            }
        });
    }
}
