/*
 * Shows a doll's detail images in a list, with its coin value as text beside them. On view
 * creation, the data comes from the presenter's current room info. Later updates arrive through
 * setWawaDetail. Both paths go through loadRoomInfo, which applies data only while a view exists.
 * The fragment does its own field binding in onCreateView and releases it in onDestroyView.
 */
package cn.ralvefen.taizhouwawaji.game.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.base.fragment.BaseFragment;
import cn.ralvefen.taizhouwawaji.game.GameContract;
import cn.ralvefen.taizhouwawaji.game.adapter.WawaDetailAdapter;
import cn.ralvefen.taizhouwawaji.game.bean.RoomInfoBean;

/**
 * 娃娃详情界面
 */

public class WawaDetailFragment extends BaseFragment implements GameContract.WawaDetailView {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    private WawaDetailAdapter mAdapter;
    private GameContract.Presenter mGamePresenter;

    public static WawaDetailFragment newInstance() {
        return new WawaDetailFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
        // Needs setGamePresenter to have been called before the view is created; with a null
        // presenter this line throws.
        loadRoomInfo(mGamePresenter.getRoomInfo());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wawa_detail;
    }

    private void initRecyclerView() {
        ViewCompat.setNestedScrollingEnabled(mRecyclerView, true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mAdapter = new WawaDetailAdapter(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void setGamePresenter(GameContract.Presenter gamePresenter) {
        // Kept so onViewCreated can read the current room info each time the view is rebuilt.
        mGamePresenter = gamePresenter;
    }

    /**
     * Details may arrive again after the first load, and each call replaces the images and the
     * doll's value.
     */
    @Override
    public void setWawaDetail(RoomInfoBean.Info info) {
        loadRoomInfo(info);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated fields to the inflated view, so they are ready by the time
        // onViewCreated runs.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views. The getView check in loadRoomInfo keeps later updates
        // from reaching them.
        unbinder.unbind();
    }

    private void loadRoomInfo(RoomInfoBean.Info roomInfo) {
        // Does nothing while the fragment is detached or its view is destroyed (another tab is
        // shown), so updates that arrive then are dropped; onViewCreated loads the latest again.
        if (getActivity() != null && getView() != null) {
            mAdapter.setNewData(roomInfo.img);
            // String.valueOf turns the value into text; for example, a value of 20 shows as "20".
            mTvPrice.setText(String.valueOf(roomInfo.needcoin));
        }
    }


}
