/*
 * Shows a two-column grid of entries fetched with getChildList, passing "4" as the first argument
 * and ten rows per page, and opens MyChildDetailActivity with an entry's w_id when it is tapped.
 * onViewCreated builds the adapter and refresh header and fetches page 1 once, then wires
 * pull-to-refresh and load-more. Both gestures wait 500 ms before calling refresh or loadMore. The
 * field loadmore is the next page to request: a successful first load or refresh leaves it at 2,
 * and each non-empty load-more moves it on by one.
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

public class GetChildFragment extends BaseFragment {

    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.refreshLayout)
    public TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;
    /**
     * Next page number for loadMore. It starts at 1, so if the first fetch fails, the first
     * load-more requests page 1 and appends it to the empty list.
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
     * Reads mRv, mEmptyView and refreshLayout, so it must run after view binding and before
     * initrefresh. The page-1 fetch here neither starts nor stops the refresh header; when it
     * succeeds it replaces the rows and moves loadmore from 1 to 2.
     */
    private void initData() {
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
                // The detail screen receives only the entry's w_id, under the key "w_id".
                intent.putExtra("w_id", data.w_id);
                startActivity(intent);
            }
        });
        MineNetWorkHttp.get().getChildList("4", 1, 10, new HttpProtocol.Callback<MyChildItemBean>() {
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
     * Refetches page 1 and replaces all rows, then sets loadmore to 2 outright instead of counting
     * up, so a refresh after several load-mores restarts paging at page 2. A failure stops the
     * header and shows the error text.
     */
    private void refresh() {
        MineNetWorkHttp.get().getChildList("4", 1, 10, new HttpProtocol.Callback<MyChildItemBean>() {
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
     * Requests page loadmore and appends it. Example: after the first load loadmore is 2; a
     * non-empty page 2 makes it 3; an empty page 3 shows the new_data string and keeps it at 3, so
     * the next pull asks for page 3 again. Every branch stops the load-more footer.
     */
    private void loadMore() {
        MineNetWorkHttp.get().getChildList("4", loadmore, 10, new HttpProtocol.Callback<MyChildItemBean>() {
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
                // The Handler is made on the thread running this callback, and the runnable is
                // posted to it 500 ms later; it calls startRefresh on the layout before fetching.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        refreshLayout.startRefresh();
                        refresh();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Load-more is deferred by the same 500 ms, and the page number is read only when
                // loadMore runs, not when the gesture starts.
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
