/*
 * Shows one room's leaderboard as a list, using a room id read from the fragment arguments. When
 * the view is created, it builds a fresh adapter and requests the board through CommonProto. A
 * success replaces the rows with the response data. A failure is ignored.
 */
package cn.ralvefen.taizhouwawaji.game.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.EmptyView;
import cn.ralvefen.commonlibrary.utils.rv_tool.EmptyRecyclerView;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.base.fragment.BaseFragment;
import cn.ralvefen.taizhouwawaji.game.adapter.WawaMasterAdapter;
import cn.ralvefen.taizhouwawaji.game.bean.RoomDoyenBean;
import cn.ralvefen.taizhouwawaji.game.bean.intfc.WawaMasterItem;
import cn.ralvefen.taizhouwawaji.home.CommonProto;

/**
 * 排行榜
 */

public class WawaMasterFragment extends BaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;
    private String mRoomId;

    private WawaMasterAdapter<WawaMasterItem> mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wawa_master;
    }


    /**
     * The id is stored under "room_id", the key that onCreate reads back.
     */
    public static WawaMasterFragment newInstance(String roomId) {
        WawaMasterFragment fragment = new WawaMasterFragment();
        Bundle args = new Bundle();
        args.putString("room_id", roomId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments set by newInstance; with none, getArguments() returns null and this
        // line throws.
        mRoomId = getArguments().getString("room_id");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
        getData();
    }

    private void initRecyclerView() {
        // A new adapter is made each time the view is created, so a rebuilt view starts empty
        // until getData answers.
        mAdapter = new WawaMasterAdapter<>(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        EmptyRecyclerView.bind(mRecyclerView, mEmptyView);
    }

    /**
     * Requests the board with the room id and the fixed string "10000". Success replaces every row
     * with the response data, and failure leaves the list as it was.
     */
    private void getData(){
        CommonProto.get().getRoomBillBoard(mRoomId, "10000", new HttpProtocol.Callback<RoomDoyenBean>() {
            @Override
            public void onSuccess(RoomDoyenBean roomDoyenBean) {
                mAdapter.setNewData(roomDoyenBean.data);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {

            }
        });
    }
}
