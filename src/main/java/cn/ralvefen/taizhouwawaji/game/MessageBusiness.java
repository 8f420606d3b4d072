/*
 * Connects a game room to its IM chat group. Joining registers a message observer and opens the
 * group conversation. Incoming text elements for this room are decoded and forwarded to
 * GamePresenter, and outgoing TextMsg objects are encoded and sent through the conversation.
 * joinGroup must succeed before sendTextMessage does anything, because the conversation is only
 * set in its success callback. A GroupActionCallback, if set, is told each join and leave outcome.
 * onDestroy unregisters the observer and leaves the group, while the other lifecycle hooks do
 * nothing.
 */
package cn.ralvefen.taizhouwawaji.game;

import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.imsdk.event.MessageEvent;
import cn.ralvefen.imsdk.observer.MessageObserver;
import cn.ralvefen.imsdk.observer.TIMElemObserver;
import cn.ralvefen.taizhouwawaji.txim.MessageFactory;
import cn.ralvefen.taizhouwawaji.txim.manager.TXGroupMgr;
import cn.ralvefen.taizhouwawaji.txim.manager.TXLoginMgr;
import cn.ralvefen.taizhouwawaji.txim.msgbean.TextMsg;
import cn.ralvefen.taizhouwawaji.utils.helper.UserHelper;

import com.google.gson.Gson;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

/**
 * 消息业务，加入/退出聊天群组及收发消息
 */
public class MessageBusiness implements GameContract.MessageBusiness
{
    private String mRoomId;
    private String mUserId;
    private String mTxUserId;
    /**
     * Null until joinGroup succeeds; sendTextMessage drops messages silently while it is null, and
     * quitGroup does not reset it.
     */
    private TIMConversation mConversation;
    private final UserHelper mUserHelper;
    private final Gson mGson;
    private MessageObserver mMessageObserver;
    /**
     * Package-private; every received TextMsg is forwarded to it.
     */
    GamePresenter mGamePresenter;
    private GameContract.GroupActionCallback mGroupActionCallback;

    public MessageBusiness(String roomId, GamePresenter presenter)
    {
        mRoomId = roomId;
        mGamePresenter = presenter;
        mUserHelper = UserHelper.get();
        mUserId = mUserHelper.getId();

        // getLastUserInfo() must not return null here, or construction throws a
        // NullPointerException.
        mTxUserId = TXLoginMgr.getInstance().getLastUserInfo().identifier;
        mGson = new Gson();

        // Created here but not registered; joinGroup adds it to MessageEvent and onDestroy removes
        // it.
        mMessageObserver = new TIMElemObserver()
        {
            /**
             * 收到新消息通知
             *
             * @param message 消息
             * @param elemType 元素类型
             * @param timElem 消息元素
             */
            @Override
            public void onNewTIMElem(TIMMessage message, TIMElemType elemType, TIMElem timElem)
            {
                handleReceiveMessage(message, elemType, timElem);
            }
        };
    }

    private void handleReceiveMessage(TIMMessage message, TIMElemType elemType, TIMElem timElem)
    {
        message.getSender();
        message.getSenderProfile();

        TIMConversation conversation = message.getConversation();
        // A peer of "0" is accepted as well as the room id.
        boolean thisConversation = mRoomId.equals(conversation.getPeer()) || "0".equals(conversation.getPeer());//判断是否是这个群组的消息

        // Drops only group messages from another group; non-group conversations pass whatever
        // their peer. Example: in room "1001", a group message from peer "1002" is ignored, while
        // one from "1001" or "0" goes on.
        if (!(TIMConversationType.Group == conversation.getType() && !thisConversation))
        {
            // Only Text elements are handled; other types are ignored, and so is any element
            // MessageFactory cannot decode (null).
            if (elemType == TIMElemType.Text)
            {
                TextMsg textMsg = MessageFactory.unzipText(timElem);
                if (textMsg != null)
                {
                    onReceiveTextMessage(textMsg);
                }
            }
        }
    }

    @Override
    public void setGroupActionCallback(GameContract.GroupActionCallback callback)
    {
        mGroupActionCallback = callback;
    }

    /**
     * 加入聊天群组
     */
    @Override
    public void joinGroup()
    {
        // The observer is registered before the join request, so messages arriving during the join
        // are already seen; a failed join unregisters it again.
        MessageEvent.getInstance().addMessageObserver(mMessageObserver);

        final String groupId = mRoomId;
        TXGroupMgr.getInstance().joinGroup(groupId, new TIMCallBack()
        {
            @Override
            public void onError(int code, String desc)
            {
                LogPlus.e("加群失败,group=" + groupId + "，code=" + code + ",desc=" + desc);

                MessageEvent.getInstance().deleteMessageObserver(mMessageObserver);

                if (mGroupActionCallback != null)
                {
                    mGroupActionCallback.onJoinGroupFailure();
                }
            }

            @Override
            public void onSuccess()
            {
                // The conversation is fetched only after a successful join, and only then can
                // sendTextMessage send anything.
                mConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId);

                if (mGroupActionCallback != null)
                {
                    mGroupActionCallback.onJoinGroupSuccess();
                }
            }
        });
    }

    /**
     * 退出聊天群组
     */
    @Override
    public void quitGroup()
    {
        final String groupId = mRoomId;

        // beforeLeaveGroup runs synchronously before the quit request is made, whereas the success
        // or failure callbacks come later from the IM callback.
        if (mGroupActionCallback != null)
        {
            mGroupActionCallback.beforeLeaveGroup();
        }

        TXGroupMgr.getInstance().quitGroup(groupId, new TIMCallBack()
        {
            @Override
            public void onError(int code, String desc)
            {
                LogPlus.e("退群失败,group=" + groupId + "，code=" + code + ",desc=" + desc);

                if (mGroupActionCallback != null)
                {
                    mGroupActionCallback.onLeaveGroupFailure();
                }
            }

            @Override
            public void onSuccess()
            {
                if (mGroupActionCallback != null)
                {
                    mGroupActionCallback.onLeaveGroupSuccess();
                }

                LogPlus.e("退群成功,group=" + groupId);
            }
        });
    }

    /**
     * 接收到文本消息，交给 Presenter 处理显示
     * @param textMsg {@link TextMsg}
     */
    @Override
    public void onReceiveTextMessage(TextMsg textMsg)
    {
        mGamePresenter.onReceiveTextMessage(textMsg);
    }

    /**
     * @param textMsg     发送的文本消息
     * @param sendMyself 是否需要发送消息到自己
     */
    @Override
    public void sendTextMessage(TextMsg textMsg, boolean sendMyself)
    {
        // Before a successful join this returns without sending or notifying anyone; a null entity
        // from MessageFactory is dropped as well.
        if (mConversation != null)
        {
            final TIMMessage entity = MessageFactory.makeTextMessage(textMsg);

            if (entity != null)
            {
                if (sendMyself)
                {
                    // With sendMyself the message is handed to MessageEvent at once, before and
                    // regardless of the network send.
                    MessageEvent.getInstance().onNewMessage(entity);
                }

                // Send failures are only logged; the caller is not told.
                mConversation.sendMessage(entity, new TIMValueCallBack<TIMMessage>()
                {
                    @Override
                    public void onError(int code, String desc)
                    {
                        LogPlus.e("发送消息失败，code: " + code + " desc: " + desc);
                    }

                    @Override
                    public void onSuccess(TIMMessage timMessage)
                    {
                        LogPlus.e("发送消息成功");
                    }
                });
            }
        }
    }

    @Override
    public void onStart()
    {

    }

    @Override
    public void onPause()
    {

    }

    @Override
    public void onResume()
    {

    }

    @Override
    public void onStop()
    {

    }

    @Override
    public void onDestroy()
    {
        // The observer is removed and cleared before quitting, so nothing is forwarded while the
        // group is being left; quitGroup still reports through GroupActionCallback.
        MessageEvent.getInstance().deleteMessageObserver(mMessageObserver);
        mMessageObserver = null;
        quitGroup();
    }

    /**
     * No-op adapter, so a caller can override only the callbacks it needs.
     */
    public static class BaseGroupActionCallback implements GameContract.GroupActionCallback
    {
        @Override
        public void onJoinGroupSuccess()
        {

        }

        @Override
        public void onJoinGroupFailure()
        {

        }

        @Override
        public void beforeLeaveGroup()
        {

        }

        @Override
        public void onLeaveGroupSuccess()
        {

        }

        @Override
        public void onLeaveGroupFailure()
        {

        }
    }
}
