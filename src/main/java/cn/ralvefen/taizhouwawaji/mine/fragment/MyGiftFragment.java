/*
 * Shows one status tab of the user's convertible gifts as a two-column grid, ten per page, and
 * reports the rows the user has checked to the hosting MyGiftActivity. The status string comes
 * from a GiftDataBean through newInstance, and onCreateView binds the views and sets up the
 * refresh layout and adapter. Each onVisible call starts a refresh, which resets page to 1 and
 * calls getData; load-more calls getData with the current page. Selection callbacks from the
 * adapter and each successful first-page load both run getChoose.
 */
package cn.ralvefen.taizhouwawaji.mine.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.EmptyView;
import cn.ralvefen.commonlibrary.utils.rv_tool.EmptyRecyclerView;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.mine.activity.MyGiftActivity;
import cn.ralvefen.taizhouwawaji.mine.adapter.MyGiftAdapter;
import cn.ralvefen.taizhouwawaji.mine.bean.ConvertListBean;
import cn.ralvefen.taizhouwawaji.mine.bean.GiftDataBean;
import cn.ralvefen.taizhouwawaji.mine.fragment.base.LazyFragment;
import cn.ralvefen.taizhouwawaji.mine.network.MineNetWorkHttp;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

public class MyGiftFragment extends LazyFragment {
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R.id.trflayout)
    public TwinklingRefreshLayout mTrflayout;
    MyGiftAdapter mAdapter;
    private static final String FLAG = "flag";
    /**
     * Gift status sent to getConvertList; when it is null, getData makes no request.
     */
    private String flag;
    /**
     * Next page to request, held as a number; getData receives it converted to a string.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_gift;
    }

    /**
     * Stores only titleData.status in the arguments; titleData itself is not kept.
     */
    public static MyGiftFragment newInstance(GiftDataBean titleData) {
        Bundle args = new Bundle();
        args.putString(FLAG, titleData.status);
        MyGiftFragment fragment = new MyGiftFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        flag = getArguments().getString(FLAG);
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Views are bound here on the inflated root, so mTrflayout and mRv are usable by the two
        // init calls that follow.
        ButterKnife.bind(this, rootView);
        initRefresh();
        initRecyclerView();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initRecyclerView() {
        mAdapter = new MyGiftAdapter(getActivity(), getContext());
        // Each selected callback from the adapter re-sends the whole checked list to the activity,
        // not just the change.
        mAdapter.setSelectedListener(new MyGiftAdapter.SelectedListener() {
            @Override
            public void selected() {
                getChoose();
            }
        });
        mRv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRv.setAdapter(mAdapter);
        EmptyRecyclerView.bind(mRv, mEmptyView);
    }

    private void initRefresh() {
        ProgressLayout header = new ProgressLayout(getActivity());
        header.setColorSchemeResources(R.color.end_pink_blue, R.color.start_pink);
        mTrflayout.setHeaderView(header);
        mTrflayout.setFloatRefresh(true);
        mTrflayout.setEnableOverScroll(false);
        mTrflayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Resetting page here makes the callback take the replace branch.
                page = 1;
                getData(String.valueOf(page));
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                getData(String.valueOf(page));
            }
        });
    }

    /**
     * mPage is the value that is sent, but the callback branches on the field page, which
     * onRefresh and load-more have just converted and passed in.
     */
    public void getData(String mPage) {
        if (flag != null) {
            MineNetWorkHttp.get().getConvertList(flag, mPage, "10", new HttpProtocol.Callback<ConvertListBean>() {
                @Override
                public void onSuccess(ConvertListBean convertListBean) {
                    // Page 1 is a refresh, or a load-more after a refresh that brought no rows or
                    // failed: the list is replaced, either indicator stops, and the selection is
                    // reported again from the new rows.
                    if (page == 1) {
                        mAdapter.setNewData(convertListBean.data);
                        mTrflayout.finishRefreshing();
                        mTrflayout.finishLoadmore();
                        getChoose();
                    } else {
                        mAdapter.appendData(convertListBean.data);
                        mTrflayout.finishLoadmore();
                    }
                    // Runs for both branches, so an empty refresh also shows no_more_data.
                    // Example: refresh with 10 rows sets page to 2; load-more appends and sets 3;
                    // an empty page 3 leaves it at 3 for a retry.
                    if (convertListBean.data.size() > 0) {
                        page++;
                    } else {
                        showToast(getResources().getString(R.string.no_more_data));
                    }
                }

                @Override
                public void onFailed(int code, ErrorMsgException e) {
                    // The error text is shown on both paths; page is unchanged, so the same page
                    // is asked for next time.
                    showToast(e.getMessage());
                    if (page == 1) {
                        mTrflayout.finishRefreshing();
                        mTrflayout.finishLoadmore();
                    } else {
                        mTrflayout.finishLoadmore();
                    }
                }
            });
        }
    }

    @Override
    protected void onVisible() {
        // Starting the refresh delivers onRefresh, which resets page to 1 and replaces the rows
        // with a fresh first page.
        mTrflayout.startRefresh();
    }

    /**
     * Collects the rows whose isCheck is set, in adapter order, and hands them to the host
     * activity. The cast requires the fragment to be hosted by MyGiftActivity. An empty list is
     * passed as well when nothing is checked.
     */
    public void getChoose() {
        List<ConvertListBean.DataBean> mList = new ArrayList<>();
        for (ConvertListBean.DataBean mBean : mAdapter.getData()) {
            if (mBean.isCheck) {
                mList.add(mBean);
            }
        }
        ((MyGiftActivity) getActivity()).getChoose(mList);
    }
}
