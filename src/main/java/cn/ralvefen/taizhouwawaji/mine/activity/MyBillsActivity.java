/*
 * Pages through the user's coin bills using the same scheme as the top-up record screen. A
 * pull-to-refresh asks for page 1, a load-more asks for mPage, and each non-empty page moves mPage
 * past the page it answered. Every reply also carries the current coin balance, which is written
 * to the header before the list is handled, so a load-more updates the balance as well. The first
 * page is loaded by starting a refresh at the end of initRefresh.
 */
package cn.ralvefen.taizhouwawaji.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;
import cn.ralvefen.commonlibrary.http.protocol.HttpProtocol;
import cn.ralvefen.commonlibrary.ui.widget.EmptyView;
import cn.ralvefen.commonlibrary.ui.widget.TitleBar;
import cn.ralvefen.commonlibrary.utils.rv_tool.EmptyRecyclerView;
import cn.ralvefen.taizhouwawaji.R;
import cn.ralvefen.taizhouwawaji.base.activity.BaseActivity;
import cn.ralvefen.taizhouwawaji.mine.adapter.MyBillsAdapter;
import cn.ralvefen.taizhouwawaji.mine.bean.MyBillBean;
import cn.ralvefen.taizhouwawaji.mine.network.MineNetWorkHttp;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

/**
 * Description:我的账单，金币收支明细，下拉刷新第一页、上拉加载下一页
 */
public class MyBillsActivity extends BaseActivity {

    /**
     * Rows asked for on every request.
     */
    private static final int PAGE_SIZE = 10;

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.tv_balance)
    TextView mTvBalance;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;

    private MyBillsAdapter mAdapter;
    /**
     * Next page for load-more; it advances only when a page brings rows.
     */
    private int mPage = 1;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_my_bills;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.leftExit(this);
        mAdapter = new MyBillsAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        // Shows mEmptyView in place of the list while the adapter has no rows.
        EmptyRecyclerView.bind(mRecyclerView, mEmptyView);
        initRefresh();
    }

    private void initRefresh() {
        ProgressLayout header = new ProgressLayout(this);
        header.setColorSchemeResources(R.color.end_pink_blue, R.color.start_pink);
        mRefreshLayout.setHeaderView(header);
        mRefreshLayout.setFloatRefresh(true);
        mRefreshLayout.setEnableOverScroll(false);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                getData(true);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                getData(false);
            }
        });
        // 首次进入通过刷新回调加载第一页
        mRefreshLayout.startRefresh();
    }

    private void getData(final boolean isPullDown) {
        // Example: after pages 1 to 3 have loaded, mPage is 4. A pull asks for page 1 and then
        // sets mPage to 2 if rows come back.
        final int page = isPullDown ? 1 : mPage;
        MineNetWorkHttp.get().getChildBills(page, PAGE_SIZE, new HttpProtocol.Callback<MyBillBean>() {
            @Override
            public void onSuccess(MyBillBean myBillBean) {
                // 余额与明细同在一个回复里，每页都带当前余额
                mTvBalance.setText(getString(R.string.yu_e) + myBillBean.data.coin);
                // data is used for the balance before this check, and only the list inside it is
                // tested. A null list and an empty list are treated alike.
                boolean empty = myBillBean.data.list == null || myBillBean.data.list.isEmpty();
                if (isPullDown) {
                    // Replaced even when empty, so stale rows disappear and the empty view can
                    // show.
                    mAdapter.setNewData(myBillBean.data.list);
                    mRefreshLayout.finishRefreshing();
                } else {
                    if (empty) {
                        // Nothing is appended and mPage is not advanced, so the next pull-up asks
                        // for the same page.
                        showOneToast(R.string.no_more_data);
                    } else {
                        mAdapter.appendData(myBillBean.data.list);
                    }
                    // Each branch ends only the animation its own gesture started.
                    mRefreshLayout.finishLoadmore();
                }
                if (!empty) {
                    // Counted from the page this request used, not from the current mPage.
                    mPage = page + 1;
                }
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                // Failure ends that gesture's animation and leaves mPage unchanged, so a retry
                // asks for the same page.
                if (isPullDown) {
                    mRefreshLayout.finishRefreshing();
                } else {
                    mRefreshLayout.finishLoadmore();
                }
                showToast(e.getMessage());
            }
        });
    }
}
