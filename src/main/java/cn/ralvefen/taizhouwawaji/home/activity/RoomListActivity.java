/*
 * Shows the claw machine rooms of one wawa type, passed in the launch intent, in a two-column grid
 * with pull-to-refresh, favourite toggling and tap-to-enter. onCreate reads the type, fills the
 * header texts and calls initRecyclerView. That method wires the adapter and its listeners, then
 * calls initRefreshLayout, which posts the first refresh. getData fetches a page of up to 100
 * rooms and either replaces or appends the adapter's items. While no load has yet succeeded,
 * failures trigger automatic retries. Incoming IM text messages either open the game dialog for
 * this user or update a room's status or queue in the adapter.
 */
package cn.ralvefen.taizhouwawaji.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.ralvefen.commonlibrary.ui.widget.EmptyView;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.commonlibrary.utils.LogPlus;
import cn.ralvefen.commonlibrary.utils.rv_tool.EmptyRecyclerView;
import cn.ralvefen.commonlibrary.utils.rv_tool.SpacesItemDecoration;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.base.BaseBean;
import cn.ralvefen.taizhouwawaji.home.CommonProto;
import cn.ralvefen.taizhouwawaji.home.adapter.RoomAdapter;
import cn.ralvefen.taizhouwawaji.home.adapter.listener.OnClickFavoriteListener;
import cn.ralvefen.taizhouwawaji.home.bean.IndexListBean;
import cn.ralvefen.taizhouwawaji.home.bean.RoomListBean;
import cn.ralvefen.taizhouwawaji.home.bean.intfc.RoomItem;
import cn.ralvefen.taizhouwawaji.txim.msgbean.TextMsg;
import cn.ralvefen.taizhouwawaji.utils.helper.ImeTagHelper;
import cn.ralvefen.taizhouwawaji.utils.helper.UserHelper;
import cn.ralvefen.taizhouwawaji.utils.helper.WordFilter;

import com.tencent.imsdk.TIMMessage;

/**
 * 描述:房间列表
 */
public class RoomListActivity extends GoRoomActivity
{
    @BindView(R.id.tv_machine_amount)
    TextView mTvMachineAmount;

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_price)
    TextView mTvPrice;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Type chosen on the previous screen; onCreate and getData read it with no null check, so the
     * launch intent must carry the "wawaType" extra.
     */
    IndexListBean.DataBean mWawa;
    /**
     * Page number sent to roomList: reset to 1 on refresh, otherwise advanced by one before each
     * request.
     */
    private int mCurrentPage;
    private RoomAdapter<RoomListBean.DataBean> mRoomAdapter;
    /**
     * Current user's id, compared against msg.user_id in onReceiveTextMsg to decide whether a
     * TYPE_MY_GAME message is meant for this user.
     */
    private String mMyId;
    /**
     * Stays true until the first successful load or until retries run out; while true, a failed
     * load retries instead of showing a toast.
     */
    private boolean isFirstEnter = true;
    /**
     * Number of automatic retries so far; with LOOP_MAX at 3, a failing first load makes at most
     * four requests: the first plus three retries.
     */
    private int loopCount;
    private static final int LOOP_MAX = 3;

    @Override
    protected int getLayoutID()
    {
        return R.layout.activity_room_list;
    }

    /**
     * Puts the type under the "wawaType" key, the same key onCreate reads back with
     * getParcelableExtra.
     */
    public static Intent newIntent(Context context, IndexListBean.DataBean wawaType)
    {
        Intent intent = new Intent(context, RoomListActivity.class);
        intent.putExtra("wawaType", wawaType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mWawa = getIntent().getParcelableExtra("wawaType");

        mTitleBar.leftExit(this);
        mTvName.setText(mWawa.getName());
        // Both header strings are format resources filled with the type's price and machine count.
        mTvPrice.setText(getString(R.string.x_bi_ci, mWawa.getPrice()));
        mTvMachineAmount.setText(getString(R.string.gong_x_tai, mWawa.getMachineAmount()));

        initRecyclerView();
        // Assigned after initRecyclerView, but the first load is posted, so it runs later; any
        // message handling that compares ids needs this value set.
        mMyId = UserHelper.get().getId();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // 更新伊莫僧字符列表
        ImeTagHelper.get().update();
        // 更新敏感词列表
        WordFilter.get().updateWords();
    }

    private void initRefreshLayout()
    {
        mRefreshLayout.setColorSchemeResources(R.color.start_pink);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh()
            {
                getData(true);
            }
        });

        // Posting defers the spinner and the first page-1 load until the layout has been attached
        // and laid out.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run()
            {
                mRefreshLayout.setRefreshing(true);
                getData(true);
            }
        });
    }

    private void initRecyclerView()
    {
        // Two columns; the same span count is passed to the spacing decoration so it can space
        // cells per column.
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(layoutManager);

        int spacing = getResources().getDimensionPixelSize(R.dimen.normal_20dp);
        mRecyclerView.addItemDecoration(SpacesItemDecoration.newInstance(spacing, spacing, layoutManager.getSpanCount()));

        mRoomAdapter = new RoomAdapter<>(this);
        mRoomAdapter.setOnClickFavoriteListener(new OnClickFavoriteListener<RoomListBean.DataBean>() {
            @Override
            public void onClickFavorite(final int position, final RoomListBean.DataBean item)
            {
                // Both the cancel and the collect request dismiss this dialog in their success and
                // failure callbacks.
                showWaitingDialog(R.string.waiting_dialog_default_message, false);

                // The current flag picks the request: a favourite room is un-collected with type
                // "2", any other room is collected.
                if (item.isFavorite())
                {//取消收藏娃娃机房间
                    CommonProto.get().cancelCollect(item.room_id, "2", new HttpProtocol.Callback<BaseBean>() {
                        @Override
                        public void onSuccess(BaseBean baseBean)
                        {
                            dismissWaitingDialog();

                            showOneToast(baseBean.msg);

                            // The local flag changes only after the server confirms, and only the
                            // tapped row is redrawn, using the position captured at click time.
                            item.setFavorite(false);
                            mRoomAdapter.notifyItemChanged(position);
                        }

                        @Override
                        public void onFailed(int code, ErrorMsgException e)
                        {
                            dismissWaitingDialog();

                            showOneToast(e.getMessage());
                        }
                    });
                } else
                {//收藏娃娃机
                    CommonProto.get().collectRoom(item.room_id, new HttpProtocol.Callback<BaseBean>() {
                        @Override
                        public void onSuccess(BaseBean baseBean)
                        {
                            dismissWaitingDialog();

                            showOneToast(baseBean.msg);

                            item.setFavorite(true);
                            mRoomAdapter.notifyItemChanged(position);
                        }

                        @Override
                        public void onFailed(int code, ErrorMsgException e)
                        {
                            dismissWaitingDialog();

                            showOneToast(e.getMessage());
                        }
                    });
                }
            }
        });
        mRoomAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BaseRecyclerAdapter.CommonHolder holder, int position)
            {
                RoomListBean.DataBean dataBean = mRoomAdapter.getItem(position);

                /** 娃娃机状态：0、3 可进入房间，1 补货中，2、4 维护中 */
                LogPlus.e("datass", String.valueOf(dataBean.getStatus()));
                // Statuses not covered by a case fall through and the tap does nothing.
                switch (dataBean.getStatus())
                {
                    case RoomItem.STATUS_ONLINE: // 直接进入房间
                    case RoomItem.STATUS_GAMING:
                        // Entering goes through goToRoom, inherited from GoRoomActivity.
                        goToRoom(dataBean.room_id, false);
                        break;
                    case RoomItem.STATUS_ADD: // 补货中，玩其他机器吧
                        showOneToast(R.string.buhuozhong_wanqitajiqiba);
                        break;
                    case RoomItem.STATUS_MAINTENANCE:
                    case RoomItem.STATUS_OFFLINE: // 机器维护
                        showOneToast(R.string.jiqi_weihu_zhong);
                        break;
                }
            }
        });
        mRecyclerView.setAdapter(mRoomAdapter);
        EmptyRecyclerView.bind(mRecyclerView, mEmptyView);

        // Called last because its posted load writes into mRoomAdapter, which must already be
        // built and attached.
        initRefreshLayout();
    }

    /**
     * @param isRefresh 是否是刷新！
     */
    private void getData(final boolean isRefresh)
    {
        // Refresh always asks for page 1; otherwise the page moves up by one, e.g. from 1 to 2.
        mCurrentPage = isRefresh ? 1 : mCurrentPage + 1;

        LogPlus.e("娃娃的类型id == " + mWawa.wawa_type_id);
        // Page size is fixed at 100 rooms per request.
        CommonProto.get().roomList(mWawa.wawa_type_id, mCurrentPage, 100, new HttpProtocol.Callback<RoomListBean>() {
            @Override
            public void onSuccess(RoomListBean roomListBean)
            {
                // Any success ends the retry phase, so later failures only show a toast.
                isFirstEnter = false;
                if (isRefresh)
                {
                    mRoomAdapter.setNewData(roomListBean.data);
                } else
                {
                    mRoomAdapter.appendData(roomListBean.data);
                    // On an append, an empty or null result means there are no more rooms;
                    // mCurrentPage has still been advanced.
                    if (roomListBean.data == null || roomListBean.data.size() == 0)
                    {
                        // 数据加载完毕
                        showOneToast(R.string.no_more_data);
                    }
                }
                // The spinner is stopped on every success path, whether the data was replaced or
                // appended.
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e)
            {
                // 首次进入加载失败时，最多重试 LOOP_MAX 次
                if (isFirstEnter)
                {
                    // Trace: the first failure sees loopCount 0 and retries, then 1 and 2 do the
                    // same; when loopCount reaches 3, the retry phase ends with a toast.
                    if (loopCount < LOOP_MAX)
                    {
                        getData(true);
                        loopCount++;
                    } else
                    {
                        isFirstEnter = false;
                        showOneToast(e.getMessage());
                        mRefreshLayout.setRefreshing(false);
                    }
                } else
                {
                    showOneToast(e.getMessage());
                    mRefreshLayout.setRefreshing(false);

                }

            }
        });
    }

    /**
     * 收到了文本信息
     *
     * @param timMessage 腾讯服务器的消息载体
     * @param msg        自定义消息数据
     */
    @Override
    protected void onReceiveTextMsg(TIMMessage timMessage, TextMsg msg)
    {
        // Message types other than the three cases are ignored; room status and queue counts share
        // one adapter update.
        switch (msg.type)
        {
            case TextMsg.TYPE_MY_GAME:
                // 轮到我：弹出游戏对话框
                if (mMyId.equals(msg.user_id))
                {
                    showMyGameDialog(msg.room_id);
                }
                break;
            case TextMsg.TYPE_ROOM_STATUS: // 房间状态
            case TextMsg.TYPE_ROOM_QUEUE: // 房间排队人数
                mRoomAdapter.updateRoomStatus(msg);
                break;
        }
    }
}
