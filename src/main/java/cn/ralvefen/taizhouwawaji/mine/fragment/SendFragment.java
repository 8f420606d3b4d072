/*
 * Same layout and behaviour as the grid in GetChildFragment, but every getChildList call here
 * passes "0" as the first argument. onViewCreated runs initData, which builds the grid, styles the
 * refresh header, sets the tap handler and fetches page 1 of ten, and then initrefresh, which
 * wires the gestures. Pull-to-refresh and load-more each wait 500 ms before fetching. loadmore
 * holds the next page to ask for and is the only state the fetches share.
 */
package cn.ralvefen.taizhouwawaji.mine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.EmptyView;
import cn.ralvefen.commonlibrary.utils.rv_tool.EmptyRecyclerView;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.base.fragment.BaseFragment;
import cn.ralvefen.taizhouwawaji.mine.activity.MyChildDetailActivity;
import cn.ralvefen.taizhouwawaji.mine.adapter.AllChildAdapter;
import cn.ralvefen.taizhouwawaji.mine.bean.MyChildItemBean;
import cn.ralvefen.taizhouwawaji.mine.interfaces.MyChildListener;
import cn.ralvefen.taizhouwawaji.mine.network.MineNetWorkHttp;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

public class SendFragment extends BaseFragment {
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.refreshLayout)
    public TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;
    /**
     * Starts at 1 and becomes 2 once the first load or any refresh succeeds; a failed first load
     * leaves it at 1, so load-more would then fetch page 1.
     */
    private int loadmore = 1;
    private AllChildAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_child;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initrefresh();
    }

    /**
     * Reads the bound views, so it needs onViewCreated to have bound them first; calling it again
     * makes a new adapter and fetches page 1 again.
     */
    public void initData() {
        mAdapter = new AllChildAdapter(getActivity());
        mRv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRv.setAdapter(mAdapter);
        EmptyRecyclerView.bind(mRv, mEmptyView);
        ProgressLayout header = new ProgressLayout(getActivity());
        header.setColorSchemeResources(R.color.end_pink_blue, R.color.start_pink);
        refreshLayout.setHeaderView(header);
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableOverScroll(false);
        mAdapter.setListener(new MyChildListener() {
            @Override
            public void MyChildItemClick(MyChildItemBean.DataBean data, int position) {
                Intent intent = new Intent(getActivity(), MyChildDetailActivity.class);
                // Only w_id is passed to the detail screen, under the key "w_id".
                intent.putExtra("w_id", data.w_id);
                startActivity(intent);
            }
        });
        MineNetWorkHttp.get().getChildList("0", 1, 10, new HttpProtocol.Callback<MyChildItemBean>() {
            @Override
            public void onSuccess(MyChildItemBean myChildItemBean) {
                mAdapter.setNewData(myChildItemBean.data);
                loadmore++;
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                showToast(e.getMessage());
            }
        });
    }

    /**
     * On success the list is replaced and loadmore is reset to 2 rather than counted up, since
     * page 1 is what was just shown.
     */
    private void refresh() {
        MineNetWorkHttp.get().getChildList("0", 1, 10, new HttpProtocol.Callback<MyChildItemBean>() {
            @Override
            public void onSuccess(MyChildItemBean myChildItemBean) {
                mAdapter.setNewData(myChildItemBean.data);
                loadmore = 2;
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                refreshLayout.finishRefreshing();
                showToast(e.getMessage());
            }
        });
    }

    /**
     * Example: with loadmore at 2 and a page of 10 rows, the rows are appended and loadmore
     * becomes 3. If page 3 is empty, the new_data string is shown and loadmore stays 3. Failures
     * show the error and also leave it unchanged. The footer is stopped in every case.
     */
    private void loadMore() {
        MineNetWorkHttp.get().getChildList("0", loadmore, 10, new HttpProtocol.Callback<MyChildItemBean>() {
            @Override
            public void onSuccess(MyChildItemBean myChildItemBean) {
                if (myChildItemBean.data.isEmpty()) {
                    showToast(getResources().getString(R.string.new_data));
                    refreshLayout.finishLoadmore();
                } else {
                    mAdapter.appendData(myChildItemBean.data);
                    loadmore++;
                    refreshLayout.finishLoadmore();
                }
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                refreshLayout.finishLoadmore();
                showToast(e.getMessage());
            }
        });
    }

    private void initrefresh() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Defers the refresh by 500 ms through a Handler bound to the current thread's
                // looper, then calls startRefresh and refresh.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        refreshLayout.startRefresh();
                        refresh();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Load-more is deferred the same way, and loadmore is read only when the delayed
                // loadMore runs.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        refreshLayout.startLoadMore();
                        loadMore();
                    }
                }, 500);
            }
        });
    }
}
