/*
 * Shows a two-column grid of items fetched by getChildList with the first argument "1" and ten
 * items per page, with pull-to-refresh and load-more. initData loads page 1 when the view is
 * created. refresh reloads page 1 and replaces the list, while loadMore requests the page held in
 * loadmore and appends it. loadmore is the shared next-page counter, and only successful fetches
 * move it, so page numbers follow the order of successful calls. A failure only shows a toast and
 * stops the running indicator.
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

public class WaitSendFragment extends BaseFragment {

    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R.id.refreshLayout)
    public TwinklingRefreshLayout refreshLayout;
    private AllChildAdapter mAdapter;
    /**
     * Next page to request. It becomes 2 once page 1 loads and rises by one for each non-empty
     * page appended, so after pages 1 and 2 have loaded it is 3.
     */
    private int loadmore = 1;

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

        // The adapter calls this on an item click, and it opens the detail screen for that item.
        mAdapter.setListener(new MyChildListener() {
            @Override
            public void MyChildItemClick(MyChildItemBean.DataBean data, int position) {
                Intent intent = new Intent(getActivity(), MyChildDetailActivity.class);
                // Only w_id goes to the detail screen; nothing else from the item is passed.
                intent.putExtra("w_id", data.w_id);
                startActivity(intent);
            }
        });

        // First load with page 1 and size 10. On success it replaces the adapter data and moves
        // loadmore from 1 to 2. On failure loadmore stays 1, so a later load-more asks for page 1
        // again.
        MineNetWorkHttp.get().getChildList("1", 1, 10, new HttpProtocol.Callback<MyChildItemBean>() {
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


    private void refresh() {
        MineNetWorkHttp.get().getChildList("1", 1, 10, new HttpProtocol.Callback<MyChildItemBean>() {
            @Override
            public void onSuccess(MyChildItemBean myChildItemBean) {
                mAdapter.setNewData(myChildItemBean.data);
                // Set to 2 rather than incremented, so after a refresh paging restarts right after
                // page 1, however many pages were loaded before.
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

    private void loadMore() {
        // Uses the current loadmore as the page number, so it relies on the earlier loads having
        // set it.
        MineNetWorkHttp.get().getChildList("1", loadmore, 10, new HttpProtocol.Callback<MyChildItemBean>() {
            @Override
            public void onSuccess(MyChildItemBean myChildItemBean) {
                // An empty page ends loading with a toast and leaves loadmore unchanged, so the
                // next pull asks for the same page again.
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
                // The indicator is finished on every outcome, success or failure, so the layout
                // does not stay stuck in its loading state.
                refreshLayout.finishLoadmore();
                showToast(e.getMessage());
            }

        });
    }

    private void initrefresh() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The Handler uses the looper of the thread that runs this callback. After 500 ms
                // it calls startRefresh and then fires the request, which is what later calls
                // finishRefreshing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.startRefresh();
                        refresh();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Same 500 ms delay as refresh, and loadMore's callbacks call finishLoadmore to
                // end this indicator.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.startLoadMore();
                        loadMore();
                    }
                }, 500);
            }
        });
    }
}
